/*
 * Restyles the destination field as it gains or loses focus and, on losing it, decides what the
 * solicitation screen shows next. Gaining focus saves the current text in strDestDefaultText and
 * shows the clear icon. If the clearEstimateOnFocus setting is on, it also wipes the previous
 * estimate. Losing focus hides the icon and compares the text with the saved copy to choose
 * between the promotional-code field and the payment choices.
 */
package br.com.telletec.taxion.ui;

import android.view.View;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;

import app.login.Helper;
import app.model.Identity;
import app.model.Session;

public final class DestinationFocusListener implements View.OnFocusChangeListener {
    public final ActSolicitation solicitation;

    public DestinationFocusListener(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        final ActSolicitation activity = this.solicitation;

        if (hasFocus) {
            // Remember the text to tell later whether it was changed
            activity.strDestDefaultText = activity.txtDestinationHere.getText().toString();

            final int fieldResource;
            final int textColor;

            textColor = R.color.black;
            if (activity.screenType == ActSolicitation.ScreenType.BASIC) {
                activity.ivClearDestination.setVisibility(View.VISIBLE);
                fieldResource = R.drawable.mol_middle_cornes_select;
            } else {
                activity.ivClearDestination.setVisibility(View.VISIBLE);
                fieldResource = R.drawable.mol_login_select;
            }

            activity.setFieldStyle(
                    R.id.lytDestination,
                    R.id.txtDestinationHere,
                    fieldResource,
                    textColor
            );

            if (App.appState.settings.clearEstimateOnFocus) {
                ((TextView) activity.findViewById(R.id.txtDistance)).setText(activity.getString(R.string.lbl_null));
                ((TextView) activity.findViewById(R.id.txtDuration)).setText(activity.getString(R.string.lbl_null));

                // The estimate resets to "R$ " followed by the lbl_null string, matching the reset
                // distance and duration.
                final String estimateText = "R$ " + activity.getString(R.string.lbl_null);
                activity.txtValueEstimated.setText(estimateText);

                // Replacing details with an empty Identity and setting the tag to 0 drops the
                // previously chosen destination.
                activity.endereco.details = new Identity();
                activity.txtDestination.setTag(0);

                activity.chkClosePrice.setChecked(false);
                boolean isVisible = false;
                activity.setEstimateVisibility(isVisible, isVisible);
            }

        } else {
            final int fieldResource;
            final int textColor = R.color.gray_dark;

            if (activity.screenType == ActSolicitation.ScreenType.BASIC) {
                activity.ivClearDestination.setVisibility(View.GONE);
                fieldResource = R.drawable.mol_middle_cornes;
            } else {
                activity.ivClearDestination.setVisibility(View.GONE);
                fieldResource = R.drawable.mol_login;
            }

            activity.setFieldStyle(R.id.lytDestination, R.id.txtDestinationHere, fieldResource, textColor);

            // An empty field gets the unselected style but no next step.
            if (activity.txtDestinationHere.getText().toString().equals("")) {
                return;
            }

            // Decide which field or list comes next after the destination
            final Session session = App.appState;
            // The special routing applies only when the session exists and promotions are off;
            // otherwise focus moves to the promotional-code field with true.
            if (session != null && !session.settings.promoEnabled) {

                // Text equal to the copy saved on focus gain means the destination was not
                // changed, so focus moves on with false. This relies on an earlier focus gain
                // having set strDestDefaultText.
                if (activity.strDestDefaultText.equals(activity.txtDestinationHere.getText().toString())) {
                    activity.focusNextField(R.id.txtPromotionalCode, false);
                    return;
                }

                if (!App.appState.settings.animate) {
                    activity.showPaymentList();
                    return;
                }

                // With animation on, the payment types open only while no payment method is filled
                // in; otherwise control falls through to the promotional-code field.
                if (Helper.textEquals(activity.txtFormaPGTO, "")) {
                    activity.showPaymentTypes();
                    return;
                }
            }
            activity.focusNextField(R.id.txtPromotionalCode, true);
        }
    }
}
