/*
 * Opens the restriction screen for a result. It passes the current restrictions from the options
 * button's tag, along with the year and evaluation values of the solicitation screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActRestriction;
import br.com.telletec.taxion.ui.ActSolicitation;

public final class RestrictionOpenClickListener implements View.OnClickListener {
	public final ActSolicitation solicitation;

	public RestrictionOpenClickListener(ActSolicitation solicitation) {
		this.solicitation = solicitation;
	}

	@Override
	public void onClick(View view) {
		final ActSolicitation instance = solicitation;
        Intent intent = new Intent(instance, ActRestriction.class);
		intent.setFlags(android.R.id.background);
		// A tag of "A|B" sends "A". Split drops trailing empty parts, so "A|" gives one part and
		// sends the whole "A|". The tag must be set, or toString() throws.
		String restrictions = instance.btnOptions.getTag().toString().split("\\|").length > 1
				? instance.btnOptions.getTag().toString().split("\\|")[0]
				: instance.btnOptions.getTag().toString();
		intent.putExtra("restricoes", restrictions);
		intent.putExtra("year", instance.anoValidadeBandeira);
		intent.putExtra("evaluation", instance.evaModelo);
		// Request code 103 identifies this launch when the result comes back to onActivityResult.
		instance.startActivityForResult(intent, 103);
	}
}
