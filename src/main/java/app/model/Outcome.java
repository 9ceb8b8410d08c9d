/*
 * Two-valued result code: success or failure.
 */
package app.model;

public enum Outcome {
        SUCCESS,
        FAILURE
}
