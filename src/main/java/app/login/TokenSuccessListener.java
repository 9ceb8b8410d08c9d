/*
 * On a successful instance-id lookup, stores the returned token in the logged-in user's status
 * field and persists it through dataStore.updateGcmId, but only when it differs from the stored
 * value.
 */
package app.login;

import br.com.telletec.taxion.ui.App;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

public final class TokenSuccessListener implements OnSuccessListener<InstanceIdResult> {

  public final LoginManager owner;

  public TokenSuccessListener(LoginManager owner) {

    this.owner = owner;
  }

  @Override
  public final void onSuccess(InstanceIdResult result) {

    InstanceIdResult tokenHolder = result;
    final String token = tokenHolder.getToken();
    // App.appState.user must be set before this runs, or this line throws.
    String status = App.appState.user.status;

    boolean updated = (status == null || !status.equals(token));

    if (updated) {
      App.appState.user.status = token;
      owner.dataStore.updateGcmId(token);
    }
  }
}
