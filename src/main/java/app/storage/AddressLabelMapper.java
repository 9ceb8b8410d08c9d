/*
 * Maps a home or work label to one stored spelling, Casa or Trabalho, by matching three spellings
 * for each; any other label comes back unchanged.
 */
package app.storage;

import android.content.Context;

public final class AddressLabelMapper extends DatabaseHelper {
	
	public AddressLabelMapper(Context context) {
		super(context);
	}

	// Maps home/work labels in any supported language to the stored names
	public final String translateLabel(String str) {
		String translatedLabel;
		// toUpperCase makes the match ignore case, so "home", "Home" and "HOME" all give Casa; a
		// null str throws NullPointerException.
		if(str.toUpperCase().equals("CASA") || 
				str.toUpperCase().equals("HOME") || 
				str.toUpperCase().equals("INICIO")) {
			translatedLabel = "Casa";
		}
		else if (str.toUpperCase().equals("TRABALHO") ||
				str.toUpperCase().equals("WORK") ||
				str.toUpperCase().equals("TRABAJO")){
			translatedLabel = "Trabalho";
		}
		else {
			translatedLabel = str;
		}
		return translatedLabel;
	}
}
