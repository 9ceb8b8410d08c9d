/*
 * On click, looks up the history entry for the dispatch screen's current ride id and opens the
 * rating screen for it, with 1 as the second argument.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActDispatch;

public final class DispatchClickListener2 implements View.OnClickListener
{
    public final ActDispatch dispatch;

    public void onClick(View v)
    {
        dispatch.openRating(dispatch.findHistory(dispatch.corridaId), 1);
    }

    public DispatchClickListener2(ActDispatch dispatch)
    {
        this.dispatch = dispatch;
    }
}
