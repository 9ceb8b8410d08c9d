/*
 * Runnable that sets the stage 3 title on the create-account screen to the text captured at
 * construction. This lets callers post it to the UI thread.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActCreateAccount;

public final class SetTextRunnable implements Runnable {
    private final ActCreateAccount account;
    private final String text;

    @Override
    public void run() {
        account.stage3Title.setText(text);
    }

    public SetTextRunnable(ActCreateAccount account, String text) {
        this.account = account;
        this.text = text;
    }
}
