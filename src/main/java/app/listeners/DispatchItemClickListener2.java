/*
 * Dialog list click handler for the dispatch screen. It reads the numeric code of the chosen row
 * and opens the activity's confirmation dialog for that code.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.ListAdapter;

import adapters.DispatchListAdapter;
import app.model.LabeledCode;
import br.com.telletec.taxion.ui.ActDispatch;

public final class DispatchItemClickListener2 implements DialogInterface.OnClickListener {
   public final ActDispatch dispatch;
   public final ListAdapter adapter;

   public DispatchItemClickListener2(ActDispatch activity, DispatchListAdapter adapter) {
      this.dispatch = activity;
      this.adapter = adapter;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The which argument is the tapped row's position, and the adapter item at that position is
      // cast to LabeledCode.
      int adapterCode = ((LabeledCode)this.adapter.getItem(which)).code;
      ActDispatch.showConfirmDialog(this.dispatch, adapterCode);
   }
}
