/*
 * Runnable that writes the stored string into the suspension dialog's info text as link text.
 */
package app.listeners;

public final class CallbackRunnable implements Runnable {

    public final SuspensionDialog target;
    public final String argument;

    public CallbackRunnable(SuspensionDialog target, String arg) {
        this.target = target;
        this.argument = arg;
    }

    @Override public final void run() {
        // Any exception from setLinkText, including one from a null target, is caught, so run
        // never throws.
        try {
            SuspensionDialog dialog = this.target;
            dialog.setLinkText(dialog.infoText, argument);
        } catch (Exception ignored) {
        }
    }
}
