/*
 * Reads the push token on a background thread, then on the UI thread compares it with the
 * logged-in user's status field and, when they differ, posts it to the setUpdateDeviceToken
 * endpoint. doInBackground hands the token to onPostExecute. onPostExecute builds a JSON body with
 * the session token, the device token and an sSO value of 0. The response goes to a
 * TokenResponseHandler that carries the same token.
 */
package app.login;

import android.os.AsyncTask;
import android.util.Log;

import app.api.RideApiClient;
import app.api.TokenResponseHandler;
import br.com.telletec.taxion.ui.App;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceTokenUpdateTask extends AsyncTask<Void, Void, String> {

  public final LoginManager owner;

  public DeviceTokenUpdateTask(LoginManager owner) {

    this.owner = owner;
  }

  @Override
  protected final String doInBackground(Void... params) {

    // The value "-1" is returned if the read fails.
    String status = "-1";
    try {
      // Any exception here, such as a null pushInfo, leaves the default in place, and
      // onPostExecute then compares and may send it like any real token.
      status = App.appState.pushInfo.token;
    } catch (Exception e) {}
    return status;
  }

  @Override
  protected final void onPostExecute(String deviceToken) {

    // With nobody logged in there is no session to register the token with: nothing is sent.
    if (App.appState.user == null) {
      return;
    }
    String status = App.appState.user.status;

    // A null status or one different from the token triggers the post. An equal status sends
    // nothing.
    if (status == null || !status.equals(deviceToken)) {

      try {

        Log.i(owner.logTag, "setUpdateDeviceToken: 0|" + deviceToken);
        JSONObject request = new JSONObject();
        request.put("sToken", App.appState.history.token);
        request.put("sDeviceToken", deviceToken);
        request.put("sSO", 0);

        RideApiClient apiClient = owner.apiClient;
        ByteArrayEntity entity = null;
        try {
          // If encoding fails, entity stays null and postBytes is still called with it.
          entity = new ByteArrayEntity(request.toString().getBytes("UTF-8"));
        } catch (Exception e) {}
        apiClient.postBytes("setUpdateDeviceToken", entity, new TokenResponseHandler(apiClient, deviceToken));
      } catch (JSONException e) {}
    }
  }
}
