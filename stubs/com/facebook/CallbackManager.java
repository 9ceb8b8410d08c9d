// Stand-in for com.facebook.CallbackManager (facebook-core): the activity that started the login hands it its
// results, and the login's result (LoginManager.REQUEST_CODE) goes to the stand-in LoginManager's callback.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // This stub ignores data and routes only the login's code, while the SDK
                    // dispatches to callbacks registered for any request code.
                    return requestCode == LoginManager.REQUEST_CODE && LoginManager.getInstance().onActivityResult(resultCode);
                }
            };
        }
    }
}
