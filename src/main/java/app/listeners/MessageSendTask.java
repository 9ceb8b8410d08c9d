/*
 * Sends a chat message for the message screen's ride through its controller after showing a
 * "sending" progress text. The reference id is the timestamp of the screen's ride message, or 0
 * when there is none.
 */
package app.listeners;

import android.util.Log;

import app.login.ActionController;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActMessage;

public final class MessageSendTask implements Runnable {

	public final String text;
	public final ActMessage message;
	
	public MessageSendTask(ActMessage actMessage, String text) {
		this.message = actMessage;
		this.text = text;
	}

	@Override
	public void run() {
        ActionController dispatcher = message.dispatcher;
        String rideId = message.rideId;
        long messageId = message.rideMessage != null ? message.rideMessage.timestamp : 0;
        String msg = text;

		try {
			// Progress is shown and its text set before the post, so the sending state is visible
			// while the request is made.
			dispatcher.showProgress();
			dispatcher.busy = false;
			dispatcher.dialog.setInfoText(dispatcher.activity.getString(R.string.lbl_sending));
			dispatcher.postDispatchMessage(0, rideId, messageId, msg);
		} catch (Exception e) {
			// Failures are only logged with the ride id, message id and text; nothing is rethrown
			// and nothing is retried.
			Log.e(dispatcher.tag, "setDispatchMessage: 0|" + rideId + "|" + messageId + "|" + msg + "|true|Message: " + e.getMessage());
		}
		
	}

}
