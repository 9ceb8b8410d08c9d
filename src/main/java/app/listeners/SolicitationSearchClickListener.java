/*
 * Search click on the solicitation screen: unless a code is typed while lytCodeName is hidden, it
 * opens ActSearchBusiness for result 101 with a search term and the session's coordinates.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActSearchBusiness;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

import app.net.AppUtils;

final public class SolicitationSearchClickListener implements View.OnClickListener {
    final ActSolicitation solicitation;

    public SolicitationSearchClickListener(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public final void onClick(View v) {
        // Example: txtCode "Hotel" with lytCodeName gone only hides the keyboard; "Hotel" with it
        // visible, or an empty field, opens the search.
        if (!(solicitation.txtCode.getText().toString().trim().length() > 0 && solicitation.lytCodeName.getVisibility() == View.GONE)) {
            Intent it = new Intent(v.getContext(), ActSearchBusiness.class);
            // Numeric input such as "123" is sent as an empty search, so only non-numeric text
            // prefills the query.
            if (!AppUtils.isNumeric(solicitation.txtCode.getText().toString())) {
                it.putExtra("search", solicitation.txtCode.getText().toString());
            } else {
                it.putExtra("search", "");
            }
            // Coordinates travel as strings from String.valueOf, not as doubles.
            it.putExtra("lat", String.valueOf(App.session.getLatitude()));
            it.putExtra("lng", String.valueOf(App.session.getLongitude()));
            solicitation.startActivityForResult(it, 101);
        } else {
            AppUtils.hideKeyboard(solicitation, solicitation.txtCode);
        }
    }
}
