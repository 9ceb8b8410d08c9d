/*
 * Handles the outcome of a Facebook login for one account screen. A success keeps the access token
 * on the shared TokenFetcher and starts an asynchronous profile request, whose answer goes to
 * GraphCallback. A cancel or an error goes straight to every listener registered on that same
 * fetcher.
 */
package app.net;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import app.model.AccountCallback;
import app.model.ImageListener;

/**
 * Result of the Facebook login: on success the profile is requested (id, email, name); a cancel reports
 * "no connection", an error shows its message.
 */
public final class AuthCallback implements FacebookCallback<LoginResult> {
    final TokenFetcher fetcher;
    final AccountCallback.AccountScreen screen;

    public AuthCallback(TokenFetcher fetcher, AccountCallback.AccountScreen screen) {
        this.fetcher = fetcher;
        this.screen = screen;
    }

    @Override
    public void onSuccess(LoginResult result) {
        // Kept on the fetcher, whose account and listener list GraphCallback then uses for the
        // rest of this login.
        fetcher.accessToken = result.getAccessToken();
        GraphRequest request = GraphRequest.newMeRequest(fetcher.accessToken, new GraphCallback(fetcher, screen));
        Bundle parameters = new Bundle();
        // Only these three fields are requested, and GraphCallback reads exactly id, email and
        // name.
        parameters.putString("fields", "id, email, name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        for (ImageListener listener : fetcher.listeners) {
            listener.onScreen(screen);
        }
    }

    @Override
    public void onError(FacebookException error) {
        for (ImageListener listener : fetcher.listeners) {
            listener.onScreenMessage(screen, error.getMessage());
        }
    }
}
