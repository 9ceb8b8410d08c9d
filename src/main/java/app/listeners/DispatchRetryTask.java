/*
 * Runnable that resends the radio request for the dispatch screen's current ride id at the index
 * given when the task was built. Any exception is swallowed, so a failed send does not escape to
 * the thread that runs the task.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActDispatch;

public final class DispatchRetryTask implements Runnable
{
    public final ActDispatch dispatch;
    public final int requestIndex;

    public DispatchRetryTask(ActDispatch dispatch, int requestIndex)
    {
        this.dispatch = dispatch;
        this.requestIndex = requestIndex;
    }

    public void run()
    {
        try
        {
            dispatch.dispatchController.sendRadio(dispatch.corridaId, requestIndex);
        }
        catch (Exception e)
        {
        	//erro na solicitacao de corrida
        }
    }
}
