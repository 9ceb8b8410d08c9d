/*
 * On click, runs the solicitation screen's static validate with code 10 and the true flag,
 * whichever view was clicked.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActSolicitation;

public final class SolicitationClickListener2 implements View.OnClickListener {
    public final ActSolicitation activity;

    public SolicitationClickListener2(ActSolicitation actSolicitation) {
        this.activity = actSolicitation;
    }

    @Override
    public final void onClick(View view) {
        ActSolicitation.validate(10, this.activity, true);
    }
}
