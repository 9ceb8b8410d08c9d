/*
 * Builds a year list for a dialog: an "all" entry first, then every year from the current one down
 * to a minimum. It shows the list with LanguageSpinnerAdapter, and the pick is handled by
 * RestrictionSelectListener.
 */
package app.listeners;

import android.view.View;

import java.util.ArrayList;
import java.util.Date;

import adapters.LanguageSpinnerAdapter;
import androidx.appcompat.app.AlertDialog;
import app.net.AppUtils;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActRestriction;
import br.com.telletec.taxion.ui.App;

/**
 * Abre a lista de anos, do atual até o mínimo configurado.
 */
public final class RestrictionYearClickListener implements View.OnClickListener {
    public final ActRestriction restriction;

    public RestrictionYearClickListener(ActRestriction restriction) {
        this.restriction = restriction;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(restriction);
        String[] years;
        ArrayList<String> temp = new ArrayList<String>();
        // The minimum year comes from settings.mapType, or 2000 when that value is 0.
        int minYear = App.appState.settings.mapType == 0 ? 2000 : App.appState.settings.mapType;
        // The current year is parsed from the date formatted with "yyyy".
        int currentYear = Integer.parseInt(AppUtils.formatDate(new Date(), "yyyy"));
        // The "all" label always sits at position 0, so year rows start at position 1.
        temp.add(restriction.getString(R.string.lbl_all));
        // The list counts down. With current year Y and minimum Y-2, the entries are "all", Y,
        // Y-1, Y-2. If the minimum is above Y, only "all" is listed.
        for (int i = currentYear; i >= minYear; i--) {
            temp.add(String.valueOf(i));
        }
        years = temp.toArray(new String[temp.size()]);
        LanguageSpinnerAdapter adapter = new LanguageSpinnerAdapter(restriction, years);
        // The listener gets the adapter so it can read the chosen entry by position.
        builder.setAdapter(adapter, new RestrictionSelectListener(restriction, adapter));
        builder.create().show();
    }
}
