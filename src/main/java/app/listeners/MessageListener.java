/*
 * Callback for the message screen that acts only in onSucceeded; every other TaxiCallback method
 * has an empty body. On SUCCESS it closes the loading dialog and reloads the ride's messages from
 * the dispatcher by ride id. It then posts a MessageListSetup on the UI thread and clears the
 * message input.
 */
package app.listeners;

import app.model.ListItem;
import app.model.TaxiCallback;
import br.com.telletec.taxion.ui.ActMessage;

import java.util.ArrayList;
import java.util.List;

public final class MessageListener implements TaxiCallback
{
    public final ActMessage message;

    public void onSucceeded(CallbackResult result)
    {
        // Any other result leaves the loading dialog showing and the input text unchanged.
        if (result == CallbackResult.SUCCESS)
        {
            message.loadingDialog.dismiss();
            // The whole message list is reloaded and replaces rideMessage before the list setup
            // task is posted.
            message.rideMessage = message.dispatcher
                    .loadMessages(message.rideId);
            message.runOnUiThread(new MessageListSetup(message));
            // Clearing happens only after a successful send result, so a failed send keeps the
            // typed text.
            message.messageInput.setText("");
        }
    }

    /**
     * None of the remaining callbacks changes this screen.
     */
    public void onResponse(CallbackResult result, String extra)
    {
    }

    public void onAccepted(CallbackResult result)
    {
    }

    public void onCancel()
    {
    }

    public void onMessage(String message)
    {
    }

    public void onDetails(CallbackResult result, String dispatchId, String dispatchStatus)
    {
    }

    public void onCount(CallbackResult result, Integer extra)
    {
    }

    public void onStatusChanged(CallbackResult result)
    {
    }

    public void onFailed(CallbackResult result)
    {
    }

    public void onNoData()
    {
    }

    public void onAlert(CallbackResult result, String title, String message)
    {
    }

    public void onObject(Object object)
    {
    }

    public void onDispatchList(CallbackResult result, ArrayList<ListItem> list)
    {
    }

    public void onRequested(CallbackResult result)
    {
    }

    public void onPayload(CallbackResult result, Object object)
    {
    }

    public void onLogout()
    {
    }

    public void onTimedOut(CallbackResult result)
    {
    }

    public void onRemoved(CallbackResult result)
    {
    }

    public void onRated(CallbackResult result)
    {
    }

    public void onReset()
    {
    }

    public void onList(List list)
    {
    }

    public void onHide()
    {
    }

    public void onSaved(CallbackResult result, Object object)
    {
    }

    public void onCleared(CallbackResult result)
    {
    }

    public void onProgress(CallbackResult result, int p)
    {
    }

    public void onChanged(CallbackResult result, Object object)
    {
    }

    public MessageListener(ActMessage message)
    {
        this.message = message;
    }
}
