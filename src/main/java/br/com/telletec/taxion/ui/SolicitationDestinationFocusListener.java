/*
 * Reacts to focus changes on the ActSolicitation destination field. Gaining focus records the
 * current text, shows the clear icon and applies the selected style. When settings.focusDefaults
 * is set, it also resets the distance, duration, estimate, address and close-price state. Losing
 * focus hides the icon and restores the plain style. For a non-empty destination it then moves
 * focus to the promotional code field or opens a payment chooser.
 */
package br.com.telletec.taxion.ui;

import android.view.View;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;

import app.login.Helper;
import app.model.Identity;
import app.net.AppUtils;

public final class SolicitationDestinationFocusListener implements View.OnFocusChangeListener {

    public final ActSolicitation solicitationActivity;

    public SolicitationDestinationFocusListener(ActSolicitation solicitationActivity) {
        this.solicitationActivity = solicitationActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Saved here so the focus-loss branch can tell whether the destination was edited;
            // that branch depends on an earlier focus gain having set it.
            solicitationActivity.strDestDefaultText = solicitationActivity.txtDestination.getText().toString();

            if (solicitationActivity.screenType == ActSolicitation.ScreenType.BASIC) {
                solicitationActivity.ivClearDestination.setVisibility(View.VISIBLE);

                solicitationActivity.setFieldStyle(R.id.lytDestination, R.id.txtDestination,
                        R.drawable.mol_middle_cornes_select, R.color.black);
            } else {
                solicitationActivity.ivClearDestination.setVisibility(View.VISIBLE);

                solicitationActivity.setFieldStyle(R.id.lytDestination, R.id.txtDestination,
                        R.drawable.mol_login_select, R.color.black);
            }

            if (App.appState.settings.focusDefaults) {
                //distance defaults
                TextView tvDistance = (TextView) solicitationActivity.findViewById(R.id.txtDistance);
                tvDistance.setText(solicitationActivity.getString(R.string.lbl_null));
                //duration defaults
                TextView tvDuration = (TextView) solicitationActivity.findViewById(R.id.txtDuration);
                tvDuration.setText(solicitationActivity.getString(R.string.lbl_null));
                //values defaults
                solicitationActivity.txtValueEstimated.setText("R$ " + solicitationActivity.getString(R.string.lbl_null));
                //clean address
                solicitationActivity.endereco.details = new Identity();
                solicitationActivity.txtDestination.setTag(0);
                //clean checkbox
                solicitationActivity.chkClosePrice.setChecked(false);
                solicitationActivity.setEstimateVisibility(false, false);
            }
        } else {
            int fieldStyle;
            int idColor;

            if (solicitationActivity.screenType == ActSolicitation.ScreenType.BASIC) {
                solicitationActivity.ivClearDestination.setVisibility(View.GONE);

                fieldStyle = R.drawable.mol_middle_cornes;
                idColor = R.color.gray_dark;
            } else {
                solicitationActivity.ivClearDestination.setVisibility(View.GONE);

                fieldStyle = R.drawable.mol_login;
                idColor = R.color.gray_dark;
            }

            solicitationActivity.setFieldStyle(R.id.lytDestination, R.id.txtDestination,
                    fieldStyle, idColor);

            // For an empty destination only the restyling above happens.
            if (!Helper.textEquals(solicitationActivity.txtDestination, "")) {
                if (App.appState != null && !App.appState.settings.promoEnabled) {
                    // Unchanged text moves focus to the promo code field with false. Edited text
                    // opens the payment list when animate is off, or the payment types when no
                    // payment form is filled. Both of those return before the keyboard is hidden;
                    // otherwise focus moves with true.
                    if (solicitationActivity.strDestDefaultText.equals(solicitationActivity.txtDestination.getText().toString())) {
                        solicitationActivity.focusNextField(R.id.txtPromotionalCode, false);
                    } else {
                        if (!App.appState.settings.animate) {
                            solicitationActivity.showPaymentList();
                            return;
                        } else if (Helper.textEquals(solicitationActivity.txtFormaPGTO, "")) {
                            solicitationActivity.showPaymentTypes();
                            return;
                        }

                        solicitationActivity.focusNextField(R.id.txtPromotionalCode, true);
                    }
                } else {
                    // Reached when appState is null or promos are enabled, and always moves focus
                    // with true.
                    solicitationActivity.focusNextField(R.id.txtPromotionalCode, true);
                }
                // Runs on every path above that does not return early.
                AppUtils.hideKeyboard(App.instance, solicitationActivity.txtDestination);
            }
        }
    }
}
