/*
 * Shows the splash screen's dialog with an info icon and a fixed message saying the server could
 * not be reached, then adds a retry button and an exit button.
 */
package app.listeners;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSplashNew;

public final class ConnectionErrorDialogTask implements Runnable {

	public final String exitLabel;
	public final String message;
	public final String retryLabel;
    public final int retryCode;
	public final ActSplashNew splash;

    public ConnectionErrorDialogTask(ActSplashNew actSplash) {
		this.splash = actSplash;
        message = "Desculpe, ainda não foi possível estabelecer comunicação com servidor!";
        retryLabel = "TENTE NOVAMENTE";
        // The same code is passed to both the primary and the secondary action.
        retryCode = 20;
        exitLabel = "SAIR";
    }

	public final void run() {
		splash.dialog.showWithIcon(R.drawable.ic_info, false, false);
		splash.dialog.setInfoText(message);

		// The constructor sets both labels to constants, so both checks always pass and both
		// buttons are always added.
		if (retryLabel != null)
			splash.dialog.showPrimaryAction(retryCode, retryLabel);

		if (exitLabel != null)
			splash.dialog.showSecondaryAction(retryCode, exitLabel);
	}
}
