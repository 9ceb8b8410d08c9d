/*
 * Handles profile image and Facebook navigation events for a LoginManager. onImage encodes the
 * bitmap as PNG and writes the bytes into the photo column of the User table. It also copies them
 * to the logged-in user and notifies both the owner (AVATAR) and the main screens through a
 * PHOTO_PERFIL broadcast. The screen callbacks reuse the owner's progress dialog to show a
 * three-second message or to pass a Facebook user on. onNavigate logs in directly when no dialog
 * is showing.
 */
package app.login;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

import app.model.AccountCallback;
import app.model.ImageListener;
import app.model.UserAccount;
import app.net.AppUtils;
import app.storage.DatabaseHelper;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import java.io.ByteArrayOutputStream;

public final class ProfileCallback implements ImageListener {

  public final LoginManager owner;

  public ProfileCallback(LoginManager owner) {

    this.owner = owner;
  }

  @Override
  public final void onImage(Bitmap image) {

    byte[] photo = null;

    try {

      // Encode the image as PNG.
      ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

      // Any exception here, such as one from a null image, leaves photo null, and the steps below
      // still run and store that null.
      image.compress(Bitmap.CompressFormat.PNG, 100, byteBuffer);

      photo = byteBuffer.toByteArray();
    } catch (Exception e) {
    }
    owner.dataStore.open();

    // Store image into DataBase.
    ContentValues cv = new ContentValues();
    cv.put("photo", photo);

    // With no where clause, the update applies to every row of User.
    DatabaseHelper.database.update("User", cv, null, null);
    DatabaseHelper.close();

    UserAccount user = App.appState.user;

    if (user != null) {

      user.image = photo;

      // The avatar sent to the owner is decoded from the stored PNG bytes, not the bitmap that was
      // passed in.
      Bitmap photoBitmap = AppUtils.bytesToBitmap(photo);
      owner.notifyEvent(AccountCallback.AccountAction.AVATAR, photoBitmap);

      Intent intent = new Intent(ActMainNew.actionPrefix);
      intent.putExtra("type", ActMain.PushType.PHOTO_PERFIL);
      App.instance.sendBroadcast(intent);
    }
  }

  @Override
  public final void onScreen(AccountCallback.AccountScreen screen) {

    // Show Error.
    if (owner.progressDialog.isShowing()) {
      // Reported only while the dialog is already visible; otherwise the lost connection is not
      // shown here.
      owner.progressDialog.showResult("Sem conexão!", 3000, 1, AccountCallback.AccountResult.CANCELED_FACEBOOK, screen, null);
    }
  }

  // Shows the message in the progress dialog.
  @Override
  public final void onScreenMessage(AccountCallback.AccountScreen screen, String message) {

    owner.setProgressVisible(false);
    Dialog dialog = owner.progressDialog;

    try {
      // Any exception from show is ignored, and showResult below still runs.
      dialog.show();
    } catch (Exception e) {
    }
    owner.progressDialog.showResult(message, 3000, 1, AccountCallback.AccountResult.LOGOUT_FACEBOOK, screen, null);
  }

  // Facebook login: hands the user to the open dialog, or logs in directly.
  @Override
  public final void onNavigate(UserAccount user, AccountCallback.AccountScreen screen) {

    if (owner.progressDialog.isShowing()) {

      Dialog dialog = owner.progressDialog;

      try {
        dialog.show();
      } catch (Exception e) {
      }
      // The user goes to showResult with LOGIN_FACEBOOK, the result LoginListener.onDetails
      // handles by casting extra to UserAccount and running FacebookLoginTask.
      owner.progressDialog.showResult("", 0, user, AccountCallback.AccountResult.LOGIN_FACEBOOK, screen, null);
    } else {
      // With no dialog showing, the login starts at once and passes false as the fourth argument,
      // where FacebookLoginTask passes true.
      owner.attemptLogin(0, screen, user, false, LoginManager.LoginMethod.FACEBOOK);
    }
  }
}
