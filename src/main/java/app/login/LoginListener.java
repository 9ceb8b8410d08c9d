/*
 * Listens to the owner's progress dialog, where FacebookLoginTask attaches it, and relays its
 * events to the LoginManager. Update IDs 1 to 7 and result codes 3 and 7 mark the owner busy and
 * dismiss the dialog. onDetails routes Facebook account results, session results and account
 * actions to owner methods. A Facebook login is restarted on the UI thread through
 * FacebookLoginTask, which builds a fresh dialog with a new LoginListener. onStatus, onChange and
 * onError ignore their input.
 */
package app.login;

import androidx.appcompat.app.AppCompatActivity;

import app.model.AccountCallback;
import app.model.ResultCallback;
import app.model.UserAccount;
import br.com.telletec.taxion.ui.App;

public final class LoginListener implements ResultCallback {

  public final LoginManager owner;

  public LoginListener(LoginManager owner) {

    this.owner = owner;
  }

  // Listeners callbacks

  @Override
  public final void onStatus(int status) {

  }

  @Override
  public final void onUpdate(int resultID, Object extra) {

    // ID 1 also sets App.appState.retries to 4. IDs 2 through 7 only mark busy and dismiss. Zero,
    // negatives and values above 7 are ignored.
    if (resultID == 1) {
      owner.busy = true;
      owner.progressDialog.dismiss();
      App.appState.retries = 4;
    } else if (resultID >= 2 && resultID <= 7) {
      owner.busy = true;
      owner.progressDialog.dismiss();
    }
  }

  @Override
  public final void onChange(int changeID, Object extra) {

  }

  @Override
  public final void onDetails(Object extra, Object sender, Object screen, String details) {

    // Facebook callbacks

    if (sender instanceof AccountCallback.AccountResult) {

      AccountCallback.AccountResult result = (AccountCallback.AccountResult) sender;

      if (result == AccountCallback.AccountResult.LOGIN_FACEBOOK) {

        // extra must be a UserAccount and screen an AccountScreen, or these casts throw
        // ClassCastException.
        UserAccount user = (UserAccount) extra;
        AccountCallback.AccountScreen callbackType = (AccountCallback.AccountScreen) screen;

        AppCompatActivity activity = owner.activity;
        // Posted to the UI thread because FacebookLoginTask creates a Handler and a new dialog.
        activity.runOnUiThread(new FacebookLoginTask(owner, user, callbackType));
      }
      else if (result == AccountCallback.AccountResult.LOGOUT_FACEBOOK) {

        // The logout is posted only while a user is logged in, but LOGOUT_FACEBOOK is notified
        // either way.
        if (App.appState.user != null) {

          owner.postLogoutWithDialog(0, (AccountCallback.AccountScreen) screen, true, false);
        }
        owner.notifyEvent(AccountCallback.AccountAction.LOGOUT_FACEBOOK, null);
      }
      // Nothing to do. Continue.
      else if (result != AccountCallback.AccountResult.CANCELED_FACEBOOK) {

        if (result == AccountCallback.AccountResult.CONFIRM_SMS) {
          owner.notifyEvent(AccountCallback.AccountAction.CONFIRM_SMS, extra);
        } else {
          // Every other account result goes to notifyResult with extra cast to String, so such
          // senders must pass a String or null.
          owner.notifyResult(result, (AccountCallback.AccountScreen) screen, (String) extra, null);
        }
      }
    }
    else if (sender instanceof AccountCallback.SessionResult) {

      AccountCallback.SessionResult result = (AccountCallback.SessionResult) sender;
      // Session results take the static dispatchResult path, the same one onResult uses for
      // FORCE_LOGOUT.
      LoginManager.dispatchResult(owner, result);
    }
    else if (sender instanceof AccountCallback.AccountAction) {

      AccountCallback.AccountAction action = (AccountCallback.AccountAction) sender;
      owner.notifyEvent(action, extra);
    }
  }

  @Override
  public final void onResult(int resultCode, Object extra) {

    // Code 3 forces a logout and code 7 reports an invalid password with extra passed on. Any
    // other code is ignored.
    if (resultCode == 3) {

      owner.busy = true;
      owner.progressDialog.dismiss();
      LoginManager.dispatchResult(owner, AccountCallback.SessionResult.FORCE_LOGOUT);
    }
    else if (resultCode == 7) {

      owner.busy = true;
      owner.progressDialog.dismiss();
      owner.notifyEvent(AccountCallback.AccountAction.PASSWORD_INVALID, extra);
    }
  }

  @Override
  public final void onError(int resultCode) {

  }
}
