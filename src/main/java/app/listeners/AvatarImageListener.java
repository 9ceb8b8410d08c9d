/*
 * Account callback for the main screen that reacts to one event only: when onTask reports AVATAR
 * with non-null data, the data is cast to a Bitmap and set as the user photo. Errors, refreshes
 * and session events are ignored.
 */
package app.listeners;

import android.graphics.Bitmap;

import br.com.telletec.taxion.ui.ActMainNew;
import app.model.AccountCallback;

public final class AvatarImageListener implements AccountCallback {

    public final ActMainNew mainNew;

    public AvatarImageListener(ActMainNew mainNew) {
        this.mainNew = mainNew;
    }

    @Override
    public final void onAccountError(AccountCallback.AccountResult errorCode, AccountCallback.AccountScreen screen, String message) {
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onSession(AccountCallback.SessionResult sessionResult) {
    }

    @Override
    public final void onTask(AccountCallback.AccountAction taskType, Object data) {
        // Null data is skipped, so a failed avatar load leaves the current photo; data that is not
        // a Bitmap would throw ClassCastException.
        if (taskType == AccountCallback.AccountAction.AVATAR && data != null) {
            ActMainNew.updateUserPhoto(this.mainNew, (Bitmap) data);
        }
    }
}
