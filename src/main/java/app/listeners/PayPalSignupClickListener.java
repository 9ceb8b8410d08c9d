/*
 * Opens a fixed account signup web page in whatever app handles ACTION_VIEW for that link.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import br.com.telletec.taxion.ui.ActConfig;

public final class PayPalSignupClickListener implements View.OnClickListener {
	public final ActConfig config;

	@Override
	public final void onClick(View view) {
		int i = ActConfig.DEFAULT_VALUE;
		// If no app can handle the link, startActivity throws ActivityNotFoundException, and
		// nothing here catches it.
		this.config.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.paypal.com/signup/account?country.x=BR&locale.x=pt_BR")));
	}

	public PayPalSignupClickListener(ActConfig actConfig) {
		this.config = actConfig;
	}
}
