/*
 * Runnable for the UI thread that waits 500 ms, replaces the owner's progress dialog with a new
 * SuspensionDialog, attaches a fresh LoginListener and starts a Facebook login for the given user
 * and screen.
 */
package app.login;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.SuspensionDialog;
import app.model.AccountCallback;
import app.model.UserAccount;

// Recreates the progress dialog and logs in with Facebook after 500 ms.
public final class FacebookLoginTask implements Runnable {

  public final LoginManager owner;

  public final UserAccount user;
  public final AccountCallback.AccountScreen callbackType;

  public FacebookLoginTask(LoginManager owner, UserAccount user, AccountCallback.AccountScreen callbackType) {

    this.owner = owner;

    this.callbackType = callbackType;
    this.user = user;
  }

  @Override
  public final void run() {

    // The Handler binds to the looper of the thread running this task, which is the UI thread when
    // it comes from LoginListener through runOnUiThread.
    new Handler().postDelayed(new Runnable() {

      @Override
      public final void run() {

        AppCompatActivity activity = owner.activity;
        owner.progressDialog = new SuspensionDialog(activity, activity);

        // The listener is attached before attemptLogin, so events from the new dialog reach a
        // LoginListener bound to this owner.
        owner.progressDialog.addListener(new LoginListener(owner));
        // The fourth argument is true here, while ProfileCallback.onNavigate passes false when it
        // logs in without a visible dialog.
        owner.attemptLogin(0, callbackType, user, true, LoginManager.LoginMethod.FACEBOOK);
      }

    }, 500);
  }
}
