/*
 * Holds the state shared by the Facebook login steps: the listener list that AuthCallback,
 * GraphCallback and the picture download all notify, the account being filled in and the access
 * token. fetch downloads the profile picture on a background thread and delivers it to the
 * listeners on the main thread.
 */
package app.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.facebook.AccessToken;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import app.model.ImageListener;
import app.model.UserAccount;

/**
 * The Facebook side of the login: the account being filled from Facebook, its access token, and the
 * download of the profile picture, handed to the listeners.
 */
public final class TokenFetcher {
    public final ArrayList<ImageListener> listeners = new ArrayList<ImageListener>();
    public UserAccount account;
    public AccessToken accessToken;

    public void fetch(String facebookId) {
        // Each call starts a new AsyncTask, so repeated calls download the picture again and each
        // success notifies the listeners again.
        new FetchTask(this).execute(new String[]{facebookId});
    }

    /**
     * Downloads the user's Facebook picture; a failed download gives no image.
     */
    public static class FetchTask extends AsyncTask<String, Void, Bitmap> {
        final TokenFetcher fetcher;

        public FetchTask(TokenFetcher fetcher) {
            this.fetcher = fetcher;
        }

        @Override
        protected Bitmap doInBackground(String... ids) {
            // Any failure, such as a bad id, no network or undecodable data, ends as null and
            // notifies no one.
            try {
                InputStream in = new URL("https://graph.facebook.com/" + ids[0] + "/picture?type=large").openStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    // Closed in finally so the stream is released even when decoding throws.
                    in.close();
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            // onPostExecute runs on the main thread, so listeners may update views directly.
            if (image != null) {
                for (ImageListener listener : fetcher.listeners) {
                    listener.onImage(image);
                }
            }
        }
    }
}
