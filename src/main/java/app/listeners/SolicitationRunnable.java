package app.listeners;

import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

public final class SolicitationRunnable implements Runnable {
    public final ActSolicitation solicitation;
    public final String code;

    public SolicitationRunnable(ActSolicitation solicitation, String code) {
        this.solicitation = solicitation;
        this.code = code;
    }

    @Override
    public final void run() {
        // The session coordinates are sent as strings, and String.valueOf turns a null into
        // "null".
        this.solicitation.ctrDisp.fetchRequiredFields(0, this.code, String.valueOf(App.session.getLatitude()), String.valueOf(App.session.getLongitude()));
    }
}
