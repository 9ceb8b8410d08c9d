// Stand-in for com.facebook.CallbackManager (facebook-core). The stand-in LoginManager answers its registered
// callbacks itself (no FacebookActivity is started), so no activity result is ever pending here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
