/*
 * Shows a confirmation dialog for the current ride on ActDispatch, or a short alert when there is
 * no ride.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActDispatch;

/**
 * Pede confirmação para a corrida atual; sem corrida, avisa que nenhuma OS foi encontrada.
 */
public final class DispatchNoticeClickListener implements View.OnClickListener {
    public final ActDispatch dispatch;

    public DispatchNoticeClickListener(ActDispatch dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public void onClick(View v) {
        // The confirmation needs a ride that is non-null with a non-empty id. Anything else goes
        // to the "no OS found" alert.
        if (dispatch.ride != null && !dispatch.ride.id.equals("")) {
            // The id is captured here so the "yes" button carries it as its payload.
            final String code = dispatch.ride.id;
            dispatch.dialog.showWithIcon(R.drawable.ic_notice, false, true);
            dispatch.dialog.setInfoText(dispatch.getString(R.string.msg_dispatch_10));
            dispatch.dialog.showPrimaryAction(9, dispatch.getString(R.string.lbl_no));
            dispatch.dialog.setButtonAction(dispatch.getString(R.string.lbl_yes), 9, 2, code);
        } else {
            dispatch.dialog.showWithIcon(R.drawable.ic_alert, false, false);
            // The alert closes on its own after 3000 ms with result 1.
            dispatch.dialog.finishWithResult(dispatch.getString(R.string.lbl_no_os_found), 1, 3000, null);
        }
    }
}
