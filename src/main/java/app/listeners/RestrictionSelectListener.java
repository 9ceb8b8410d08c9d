/*
 * Copies the option tapped in a chooser dialog into the restriction screen's year field.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.ListAdapter;

import br.com.telletec.taxion.ui.ActRestriction;

import adapters.LanguageSpinnerAdapter;

public final class RestrictionSelectListener implements DialogInterface.OnClickListener {
	public final ActRestriction restriction;
	public final ListAdapter adapter;

	public RestrictionSelectListener(ActRestriction restriction, LanguageSpinnerAdapter adapter) {
		this.restriction = restriction;
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int index) {
		// The item at the tapped index is cast to String, so the adapter must hold String items.
		restriction.yearView.setText((String) adapter.getItem(index));
	}
}
