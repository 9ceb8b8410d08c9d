/*
 * Runnable that fills a SuspensionDialog's value field with the given text and focuses it, after
 * first setting the field's input type from the dialog state's value kind.
 */
package app.listeners;

public final class DelayedTextSetter implements Runnable {
    public final SuspensionDialog holder;

    public final String text;

    @Override
    public final void run() {
        try {
            // The value kind decides which keyboard the field offers.
            switch (this.holder.state.valueKind.ordinal()) {
                case 0:
                    // In Android's InputType, 1 is the plain text class and 2 the number class. An
                    // ordinal above 2 leaves the current input type unchanged.
                    this.holder.valueText.setInputType(1);
                    break;
                case 1:
                case 2:
                    this.holder.valueText.setInputType(2);
                    break;
            }
            this.holder.valueText.setText(this.text);
            this.holder.valueText.requestFocus();
        } catch (Exception exception) {
            return;
        }
    }

    public DelayedTextSetter(SuspensionDialog suspensionDialog, String text) {
        this.holder = suspensionDialog;
        this.text = text;
    }
}
