/*
 * Runnable that sets the validation screen's timer label to a fixed text.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActValidation;

/**
 * Atualiza o texto do temporizador.
 */
public final class ValidationTextRunnable implements Runnable {
    public final ActValidation validation;
    public final String text;

    public ValidationTextRunnable(ActValidation validation, String text) {
        this.validation = validation;
        this.text = text;
    }

    @Override
    public void run() {
        // The text is captured at construction, so each update posts its own instance.
        validation.timerLabel.setText(text);
    }
}
