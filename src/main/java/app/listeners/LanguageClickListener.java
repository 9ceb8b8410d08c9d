/*
 * Handles a language pick from a dialog: saves the chosen Language ordinal on ActConfig and in the
 * Config table, then updates the language text and flag.
 */
package app.listeners;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.ListAdapter;

import adapters.LanguageSpinnerAdapter;
import app.model.AppConfig;
import app.storage.ConfigDao;
import app.storage.DatabaseHelper;
import br.com.telletec.taxion.ui.ActConfig;
import br.com.telletec.taxion.ui.App;

public final class LanguageClickListener implements DialogInterface.OnClickListener {
		public final ListAdapter adapter;
		public final ActConfig owner;
		public LanguageClickListener(final ActConfig owner,
				final LanguageSpinnerAdapter adapter) {
			this.owner = owner;
			this.adapter = adapter;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			DatabaseHelper dao = new ConfigDao(App.instance);
			// The ordinal of values()[which] equals which, so an index past the enum throws here.
			final int value = AppConfig.Language.values()[which].ordinal();
			this.owner.language = value;
			ContentValues values = new ContentValues();
			values.put("language", value);
			dao.open();
			// A null where clause updates every Config row; the open call above must come first.
			DatabaseHelper.database.update("Config", values, null, null);
			DatabaseHelper.close();
			// The adapter item at which must be a String.
			this.owner.languageField.setText((String) this.adapter.getItem(which));
			this.owner.showLanguageFlag(which);
		}
	}
