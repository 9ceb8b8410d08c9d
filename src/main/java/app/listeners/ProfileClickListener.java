/*
 * Click handler that opens the profile screen, building the intent from the clicked view's context
 * and starting it from the main activity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActPerfil;

public final class ProfileClickListener implements View.OnClickListener {

    public final ActMainNew activity;

    public ProfileClickListener(ActMainNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent(v.getContext(), ActPerfil.class);
        activity.startActivity(i);
    }
}
