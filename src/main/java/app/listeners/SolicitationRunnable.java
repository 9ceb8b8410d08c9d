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
        // The session id and token are sent as strings, and String.valueOf turns a null into
        // "null".
        this.solicitation.dispatchController.fetchBusinessName(0, this.code, String.valueOf(App.session.getId()), String.valueOf(App.session.getToken()));
    }
}
