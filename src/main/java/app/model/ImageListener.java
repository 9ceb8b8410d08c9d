/*
 * Listener for navigation to an account screen, a delivered bitmap, and screen changes with or
 * without a message.
 */
package app.model;

import android.graphics.Bitmap;

public interface ImageListener {
    void onNavigate(UserAccount account, AccountCallback.AccountScreen screen);
    void onImage(Bitmap image);
    void onScreen(AccountCallback.AccountScreen screen);
    void onScreenMessage(AccountCallback.AccountScreen screen, String message);
}
