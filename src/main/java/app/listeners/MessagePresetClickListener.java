/*
 * Fills the message input with the preset chosen in a dialog list, taking the text from the
 * menu_pre_message string array.
 */
package app.listeners;

import android.content.DialogInterface;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActMessage;
import br.com.telletec.taxion.ui.App;

public final class MessagePresetClickListener implements DialogInterface.OnClickListener {
    public final ActMessage message;

    public MessagePresetClickListener(ActMessage messageActivity) {
        this.message = messageActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int position) {
        this.message.messageInput.setText(
                App.instance.getResources()
                        .getStringArray(R.array.menu_pre_message)[position]);
        // Setting both selection ends to the text length puts the cursor after the inserted
        // preset.
        this.message.messageInput.setSelection(
                this.message.messageInput.length(),
                this.message.messageInput.length());
    }
}
