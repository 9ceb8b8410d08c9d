// Stand-in for com.google.firebase.iid.InstanceIdResult (firebase-iid): the instance id and its push token.
package com.google.firebase.iid;

/**
 * Only getToken is declared here; the real interface also has getId.
 */
public interface InstanceIdResult {

    String getToken();
}
