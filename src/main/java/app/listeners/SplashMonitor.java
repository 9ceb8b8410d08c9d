/*
 * Taxi callback for the splash screen in which only onProgress acts; every other callback is
 * empty. onProgress repeats the navigation step of SplashListener's config branch. When the
 * activity's authorization is 2, it opens login, dispatch or main based on App.appState, and then
 * sets authorization to 1.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.App;

import java.util.ArrayList;
import java.util.List;

import app.model.ListItem;
import app.model.TaxiCallback;

public final class SplashMonitor implements TaxiCallback {

    public final ActSplashNew activity;

    public SplashMonitor(ActSplashNew activity)
    {
        this.activity = activity;
    }

    public void onPayload(CallbackResult result, Object data)
    {

    }

    @Override
    public void onObject(Object arg0) {
        
    }

    @Override
    public void onList(List arg0) {
        
    }

    @Override
    public void onStatusChanged(CallbackResult arg0) {
        
    }

    @Override
    public void onSaved(CallbackResult arg0, Object arg1) {
        
    }

    @Override
    public void onCleared(CallbackResult arg0) {
        
    }

    @Override
    public void onChanged(CallbackResult arg0, Object arg1) {
        
    }

    @Override
    public void onAlert(CallbackResult arg0, String arg1, String arg2) {
        
    }

    @Override
    public void onFailed(CallbackResult arg0) {
        
    }

    @Override
    public void onResponse(CallbackResult arg0, String arg1) {

    }

    @Override
    public void onDetails(CallbackResult result, String message, String data) {
        
    }

    @Override
    public void onDispatchList(CallbackResult arg0, ArrayList<ListItem> arg1) {
        
    }

    @Override
    public void onAccepted(CallbackResult arg0) {
        
    }

    /**
     * The result and the progress value are both ignored; only the activity's state decides what
     * happens.
     */
    @Override
    public void onProgress(CallbackResult result, int arg1) {
        // Tracing authorization 2: completed true with timeout 2 opens dispatch, and completed
        // false opens login whatever the timeout. Afterwards the flag is 1, so a later call here
        // or in SplashListener opens nothing until it is set back to 2.
        if (activity.authorization == 2)
        {
            if (App.appState.settings.completed)
            {
                if (App.appState.timeout == 2)
                    activity.openDispatch();
                else
                    activity.openMain();
            }
            else
            {
                activity.openLogin();
            }
        }
        activity.authorization = 1;
    }

    @Override
    public void onRequested(CallbackResult arg0) {
        
    }

    @Override
    public void onRated(CallbackResult arg0) {
        
    }

    @Override
    public void onLogout()
    {
        
    }

    @Override
    public void onMessage(String message)
    {
        
    }

    @Override
    public void onHide()
    {
        
    }

    @Override
    public void onReset()
    {
        
    }

    @Override
    public void onCancel()
    {
        
    }

    @Override
    public void onTimedOut(CallbackResult result)
    {

    }

    @Override
    public void onCount(CallbackResult result, Integer count)
    {

    }

    @Override
    public void onNoData()
    {
        
    }

    @Override
    public void onRemoved(CallbackResult arg0)
    {
        
    }

    @Override
    public void onSucceeded(CallbackResult arg0)
    {
        
    }
}
