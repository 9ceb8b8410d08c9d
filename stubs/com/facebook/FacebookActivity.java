// Stand-in for com.facebook.FacebookActivity (facebook-core), the screen that the SDK's login opens for a result. No
// Facebook sign-in is rebuilt: it returns RESULT_OK when a test has set the user who signs in
// (LoginManager.setSignedInProfile), and RESULT_CANCELED otherwise, as when the user cancels there.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.login.LoginManager;

public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(LoginManager.getSignedInProfile() == null ? RESULT_CANCELED : RESULT_OK);
        finish();
    }
}
