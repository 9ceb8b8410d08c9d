/*
 * Delivers business search results to the search screen, and only onObject does any work. A String
 * is shown as an informational message. A list is shown in one of three modes, chosen by which
 * search fields carry tags, and the two tagged modes also show a footer when there are no results.
 * Every other callback is empty.
 */
package app.listeners;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSearchBusiness;
import app.model.ListItem;
import app.model.TaxiCallback;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultsListener implements TaxiCallback {
    public final ActSearchBusiness business;

    @Override
    public final void onObject(Object object) {
        if (object instanceof String) {
            // A String result is a message, not data, so it goes to the message dialog with an
            // info icon. The -1 and 3000 arguments are passed on to finishWithResult.
            this.business.messageDialog.showWithIcon(R.drawable.ic_info, false, false);
            this.business.messageDialog.finishWithResult((String)object, -1, 3000, null);
            return;
        }
        // Any object that is not a String must be an ArrayList, or the cast throws
        // ClassCastException.
        ArrayList arrayList = (ArrayList)object;
        // Mode 1 applies when the second field is tagged and the third is not. Example: tags "a"
        // and null with three results hide the footer and show the three businesses in mode 1.
        if (this.business.searchField2.getTag() != null && this.business.searchField3.getTag() == null) {
            // Visibility 0 is View.VISIBLE and 8 is View.GONE, so the footer appears only for an
            // empty list.
            if (arrayList.size() == 0) {
                this.business.findViewById(R.id.lytFooter).setVisibility(0);
            } else {
                this.business.findViewById(R.id.lytFooter).setVisibility(8);
            }
            this.business.showBusinesses(1, arrayList);
            return;
        }
        // Mode 2 needs both fields tagged, and the footer follows the same rule as in mode 1.
        if (this.business.searchField2.getTag() != null && this.business.searchField3.getTag() != null) {
            if (arrayList.size() == 0) {
                this.business.findViewById(R.id.lytFooter).setVisibility(0);
            } else {
                this.business.findViewById(R.id.lytFooter).setVisibility(8);
            }
            this.business.showBusinesses(2, arrayList);
            return;
        }
        // This branch runs whenever the second field has no tag, whatever the third holds, and it
        // leaves the footer as it was.
        this.business.showBusinesses(0, arrayList);
    }

    public SearchResultsListener(ActSearchBusiness activity) {
        this.business = activity;
    }

    @Override public final void onCancel() {}

    @Override public final void onResponse(CallbackResult result, String value) {}

    @Override public final void onAccepted(CallbackResult result) {}

    @Override public final void onMessage(String message) {}

    @Override public final void onDetails(CallbackResult result, String value, String value2) {}

    @Override public final void onCount(CallbackResult result, Integer count) {}

    @Override public final void onStatusChanged(CallbackResult result) {}

    @Override public final void onNoData() {}

    @Override public final void onAlert(CallbackResult result, String value, String value2) {}

    @Override public final void onDispatchList(CallbackResult result, ArrayList<ListItem> items) {}

    @Override public final void onRequested(CallbackResult result) {}

    @Override public final void onPayload(CallbackResult result, Object data) {}

    @Override public final void onFailed(CallbackResult result) {}

    @Override public final void onSucceeded(CallbackResult result) {}

    @Override public final void onLogout() {}

    @Override public final void onTimedOut(CallbackResult result) {}

    @Override public final void onRemoved(CallbackResult result) {}

    @Override public final void onRated(CallbackResult result) {}

    @Override public final void onReset() {}

    @Override public final void onList(List list) {}

    @Override public final void onHide() {}

    @Override public final void onSaved(CallbackResult result, Object data) {}

    @Override public final void onCleared(CallbackResult result) {}

    @Override public final void onProgress(CallbackResult result, int progress) {}

    @Override public final void onChanged(CallbackResult result, Object data) {}
}
