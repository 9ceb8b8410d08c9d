/*
 * Shows the dispatch message dialog, with type 5, when the cooperated phone field has text. If the
 * field is empty, the click does nothing.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActDispatch;

public final class DispatchSearchClickListener implements View.OnClickListener {
    private final ActDispatch dispatch;

    @Override
    public void onClick(View view) {
        if (!dispatch.cooperatedPhoneText.getText().toString().equals("")) {
            ActDispatch.showMessageDialog(dispatch, dispatch.getString(R.string.msg_dispatch_6), 5);
        }
    }

    public DispatchSearchClickListener(ActDispatch dispatch) {
        this.dispatch = dispatch;
    }
}
