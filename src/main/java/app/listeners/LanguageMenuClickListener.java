/*
 * On click, hides the keyboard for the language field and shows a dialog that lists the language
 * menu strings through a LanguageSpinnerAdapter.
 */
package app.listeners;

import android.view.View;

import adapters.LanguageSpinnerAdapter;
import androidx.appcompat.app.AlertDialog;
import app.model.AppConfig;
import app.net.AppUtils;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActConfig;
import br.com.telletec.taxion.ui.App;

public final class LanguageMenuClickListener implements View.OnClickListener {
    public final ActConfig config;

    @Override
    public final void onClick(View view) {
        ActConfig config = this.config;
        AppUtils.hideKeyboard(config, config.languageField);
        AlertDialog.Builder builder = new AlertDialog.Builder(config);
        String[] stringArray = AppConfig.languages;
        LanguageSpinnerAdapter languageSpinnerAdapter = new LanguageSpinnerAdapter(config, App.instance.getResources().getStringArray(R.array.menu_language));
        // The same adapter instance goes to the LanguageClickListener, so the chosen item can be
        // looked up in the list the dialog was shown from.
        builder.setAdapter(languageSpinnerAdapter, new LanguageClickListener(config, languageSpinnerAdapter));
        builder.create().show();
    }

    public LanguageMenuClickListener(ActConfig config) {
        this.config = config;
    }
}
