/*
 * Builds the required-fields adapter from the screen's field list, installs an empty listener on
 * it and attaches it to the screen's list view.
 */
package app.listeners;

import android.util.Log;

import adapters.RequiredFieldsAdapter;
import br.com.telletec.taxion.ui.ActRequiredFields;

public final class LoadRestrictionsRunnable implements Runnable {
    public final ActRequiredFields requiredFields;

    public LoadRestrictionsRunnable(ActRequiredFields requiredFields) {
        this.requiredFields = requiredFields;
    }

    @Override
    public final void run() {
        // Any exception while building or attaching is logged under the screen's tag and
        // swallowed.
        try {
            this.requiredFields.adapter = new RequiredFieldsAdapter(this.requiredFields, this.requiredFields.requiredFields);
            // The listener field is static, so this empty listener applies to every
            // RequiredFieldsAdapter, not just this one.
            RequiredFieldsAdapter.listener = new RequiredFieldsAdapter.RequiredFieldsListener() {
            };
            this.requiredFields.listView.setAdapter(this.requiredFields.adapter);
        } catch (Exception e) {
            Log.e(this.requiredFields.tag, "loadDataRestriction: " + e.getMessage());
        }
    }
}
