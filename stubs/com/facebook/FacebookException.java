// Stand-in for com.facebook.FacebookException (facebook-core).
package com.facebook;

public class FacebookException extends RuntimeException {

    /**
     * The only constructor in this stub.
     */
    public FacebookException(String message) {
        super(message);
    }
}
