/*
 * Runs when the profile request started by AuthCallback returns. It fills in the account held by
 * the shared TokenFetcher and notifies that fetcher's listener list, the same one the cancel and
 * error paths use.
 */
package app.net;

import com.facebook.GraphResponse;
import com.facebook.GraphRequest;

import org.json.JSONObject;

import app.model.AccountCallback;
import app.model.ImageListener;
import app.model.UserAccount;

/**
 * Receives the Facebook profile (id, email, name), puts it into the fetcher's account and hands that account
 * to the listeners; no profile means no connection.
 */
public final class GraphCallback implements GraphRequest.GraphJSONObjectCallback {
    final TokenFetcher fetcher;
    final AccountCallback.AccountScreen screen;

    public GraphCallback(TokenFetcher fetcher, AccountCallback.AccountScreen screen) {
        this.fetcher = fetcher;
        this.screen = screen;
    }

    @Override
    public void onCompleted(JSONObject profile, GraphResponse response) {
        if (profile == null) {
            for (ImageListener listener : fetcher.listeners) {
                listener.onScreen(screen);
            }
            return;
        }
        // fetcher.account must be set before the profile arrives; the fields are written into that
        // same object, not into a copy.
        UserAccount account = fetcher.account;
        // optString returns an empty string rather than null for a field missing from the profile.
        account.facebook = profile.optString("id");
        account.email = profile.optString("email");
        account.name = profile.optString("name");
        for (ImageListener listener : fetcher.listeners) {
            listener.onNavigate(account, screen);
        }
    }
}
