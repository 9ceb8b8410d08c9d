/*
 * Runnable that fills the message screen's list: when the ride has at least one message, it builds
 * a MessageAdapter over those items and the photo bytes, attaches it and scrolls to the newest
 * entry. With no ride message or an empty list, it changes nothing.
 */
package app.listeners;

import adapters.MessageAdapter;
import br.com.telletec.taxion.ui.ActMessage;

public final class MessageListSetup implements Runnable
{
	public final ActMessage message;

	//----------------------------------------------------------------------------------------------

	/** Constructor principal. */
	public MessageListSetup(ActMessage message)
	{
		this.message = message;
	}

	//----------------------------------------------------------------------------------------------

	@Override public final void run()
	{
		// se há mensagens
		ActMessage message = this.message;
		if (message.rideMessage != null && message.rideMessage.items.size() > 0)
		{
			message.messageAdapter = new MessageAdapter(message, message.rideMessage.items, message.photoBytes);
			message.businessList.setAdapter(message.messageAdapter);
			message.messageAdapter.notifyDataSetChanged();

			// rola até a última mensagem depois de montar a lista
			message.businessList.post(new ScrollToEndTask(message));
			} // if (message.rideMessage != null && message.rideMessage.items.size() > 0)
	}

}
