/*
 * Is a ResultCallback whose six methods all do nothing; registering it on a dialog consumes every
 * result, detail, change, error, update and status callback without effect.
 */
package app.listeners;

import app.model.ResultCallback;

public final class NoOpDialogListener2 implements ResultCallback
{
    @Override
    public final void onResult(int status, Object data) {}

    @Override
    public final void onDetails(Object province, Object city, Object area, String zipCode) {}

    @Override
    public final void onChange(int action, Object extra) {}

    @Override
    public final void onError(int errorCode) {}

    @Override
    public final void onUpdate(int action, Object extra) {}

    @Override
    public final void onStatus(int statusCode) {}
}
