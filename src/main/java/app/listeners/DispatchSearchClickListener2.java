/*
 * On click, shows a message dialog on the dispatch screen only when the coopPhoneText field is not
 * empty; with an empty field the click does nothing.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActDispatch;

public final class DispatchSearchClickListener2 implements View.OnClickListener {
    public final ActDispatch dispatch;

    @Override
    public final void onClick(View view) {
        if (!this.dispatch.coopPhoneText.getText().toString().equals("")) {
            // The dialog is opened through the static helper with the msg_dispatch_3 text and code
            // 2.
            ActDispatch.showMessageDialog(this.dispatch, this.dispatch.getString(R.string.msg_dispatch_3), 2);
        }
    }

    public DispatchSearchClickListener2(ActDispatch actDispatch) {
        this.dispatch = actDispatch;
    }
}
