/*
 * Callback receiving either a response text with a canceled flag, or an error code and reason.
 */
package app.model;

public interface ResultListener2 {
    void onDone(String response, boolean canceled);
    void onError(int code, String reason);
}
