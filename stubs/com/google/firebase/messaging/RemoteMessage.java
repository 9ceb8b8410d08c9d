// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging): a push as its data pairs.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The data pairs of the push. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        // Every key of the bundle becomes a data pair, while the real class leaves out its
        // reserved keys such as from and those starting with google.
        for (String key : bundle.keySet()) {
            data.put(key, bundle.getString(key));
        }
        return data;
    }

    public static class Builder {

        private final Bundle bundle = new Bundle();

        /** The recipient only matters to FCM, which a run stands in for. */
        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(new Bundle(bundle));
        }
    }
}
