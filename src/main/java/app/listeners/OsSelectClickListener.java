/*
 * Handles the OS button on the dispatch screen. It offers a list of entries from the app settings,
 * or a confirm dialog when there are none.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.App;

import java.util.ArrayList;

import adapters.DispatchListAdapter;
import app.model.LabeledCode;

public final class OsSelectClickListener implements View.OnClickListener {
	public final ActDispatch dispatch;

	public OsSelectClickListener(ActDispatch dispatch) {
		this.dispatch = dispatch;
	}

	@Override
	public void onClick(View view) {
		ActDispatch instance = dispatch;
		// A missing ride, or one with an empty OS number, shows an alert for 3000 ms instead of the
		// list.
		if (instance.ride == null || instance.ride.os.equals("")) {
            instance.dialog.showWithIcon(R.drawable.ic_alert, false, false);
            instance.dialog.finishWithResult(instance.getString(R.string.lbl_no_os_found), 1, 3000, null);
			return;
		}
		// When the settings list has entries, a chooser dialog is built from them. Each tap is
		// handled by DispatchItemClickListener2 with the same adapter.
		if (App.appState.settings.listeners.size() > 0) {
            ArrayList<LabeledCode> items = App.appState.settings.listeners;
			AlertDialog.Builder builder = new AlertDialog.Builder(instance);
            DispatchListAdapter adapter = new DispatchListAdapter(instance, items);
			DispatchItemClickListener2 listener = new DispatchItemClickListener2(instance, adapter);
			builder.setAdapter(adapter, listener);
			// The dialog is kept on the activity, so it can be reached there after it is shown.
			instance.alertDialog = builder.create();
			instance.alertDialog.show();
			return;
		}
        // With an empty list, the confirm dialog opens directly with argument 0.
        ActDispatch.showConfirmDialog(instance, 0);
	}
}
