/*
 * Runnable that scrolls the message list to its last row by selecting index count minus one;
 * MessageListSetup posts it after attaching an adapter with at least one item, so there the index
 * is at least 0.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActMessage;

public final class ScrollToEndTask implements Runnable
{
	public final ActMessage message;

	//----------------------------------------------------------------------------------------------

	/** Constructor principal. */
	public ScrollToEndTask(ActMessage message)
	{
		this.message = message;
	}

	//----------------------------------------------------------------------------------------------

	@Override public final void run()
	{
		// exibe a última mensagem
		ActMessage message = this.message;
		message.businessList.setSelection(message.messageAdapter.getCount() - 1);
	}

}
