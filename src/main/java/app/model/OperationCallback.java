/*
 * Callback with one method per outcome path, finished, retry or aborted, each passed a result
 * code.
 */
package app.model;

public interface OperationCallback {
    void onFinished(OperationCallback.OperationResult result);

    void onRetry(OperationCallback.OperationResult result);

    void onAborted(OperationCallback.OperationResult result);


    enum OperationResult {
        FAILURE,
        SUCCESS,
        CANCELED
    }


}
