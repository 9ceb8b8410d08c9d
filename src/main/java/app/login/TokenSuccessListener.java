package app.login;

import br.com.telletec.taxion.ui.App;

import j5.g_2;
import v6.a_2;

public final class TokenSuccessListener implements g_2 {

  public final LoginManager owner;

  public TokenSuccessListener(LoginManager owner) {

    this.owner = owner;
  }

  @Override
  public final void onSuccess(Object result) {

    a_2 tokenHolder = (a_2) result;
    final String token = tokenHolder.a();
    String status = App.appState.user.status;

    // The token is saved only when it differs from the stored one. This avoids redundant writes,
    // and a null status always counts as changed.
    boolean updated = (status == null || !status.equals(token));

    if (updated) {
      App.appState.user.status = token;
      owner.dataStore.saveToken(token);
    }
  }
}
