/*
 * Restyles the custom destination field each time it gains or loses focus. It picks a background
 * drawable and a text color and passes both to ActSolicitation.setFieldStyle for lytDestination
 * and txtDestinationCustom. The drawable depends on focus and on the activity's screenType, which
 * is either BASIC or anything else. The color depends only on focus.
 */
package br.com.telletec.taxion.ui;

import android.view.View;

import br.com.telletec.taxion.gp.R;

public final class CustomDestinationFocusListener implements View.OnFocusChangeListener {

    public final ActSolicitation solicitationActivity;

    public CustomDestinationFocusListener(ActSolicitation solicitationActivity) {
        this.solicitationActivity = solicitationActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        int fieldStyle;
        int idColor;

        // On focus gain the select variant of the drawable and black text are used; on focus loss
        // the plain variant and gray_dark text are used.
        if (hasFocus) {
            if (solicitationActivity.screenType == ActSolicitation.ScreenType.BASIC) {
                fieldStyle = R.drawable.mol_middle_cornes_select;
            } else {
                fieldStyle = R.drawable.mol_login_select;
            }

            idColor = R.color.black;
        } else {
            if (solicitationActivity.screenType == ActSolicitation.ScreenType.BASIC) {
                fieldStyle = R.drawable.mol_middle_cornes;
            } else {
                fieldStyle = R.drawable.mol_login;
            }

            idColor = R.color.gray_dark;
        }

        // Both branches above assign fieldStyle and idColor, so there is exactly one setFieldStyle
        // call per focus change.
        solicitationActivity.setFieldStyle(R.id.lytDestination, R.id.txtDestinationCustom,
                fieldStyle, idColor);
    }
}
