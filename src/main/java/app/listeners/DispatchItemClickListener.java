/*
 * Handles a pick in a dialog list backed by a DispatchAdapter: it reads the chosen ListItem's id
 * and posts a DispatchRetryTask for it to the dispatch activity's UI thread.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.ListAdapter;

import adapters.DispatchAdapter;

import app.model.ListItem;

import br.com.telletec.taxion.ui.ActDispatch;

public class DispatchItemClickListener
  implements DialogInterface.OnClickListener
{
  public final ListAdapter adapter;
  public final ActDispatch dispatch;
  
  public DispatchItemClickListener(ActDispatch activity, DispatchAdapter dispatchAdapter)
  {
    dispatch = activity;
    adapter = dispatchAdapter;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int position)
  {
    // The dialog's position argument is used directly as the adapter index.
    final int i = ((ListItem) adapter.getItem(position)).id;
    dispatch.runOnUiThread(new DispatchRetryTask(dispatch, i));
  }
}
