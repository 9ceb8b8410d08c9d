/*
 * Restyles the promotional code field when its focus changes. Gaining focus gives it the selected
 * background and black text. Losing focus restores the normal background and dark gray text.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public final class PromoCodeFocusListener implements View.OnFocusChangeListener {
    public final ActSolicitation solicitation;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ActSolicitation actSolicitation = this.solicitation;
        int background = hasFocus ? R.drawable.mol_login_promo_select : R.drawable.mol_login_promo;
        int textColor = hasFocus ? R.color.black : R.color.gray_dark;
        // The background and the text colour are chosen from the same hasFocus flag, so they
        // always switch together.
        actSolicitation.setFieldStyle(R.id.lytPromotionalCode, R.id.txtPromotionalCode, background, textColor);
    }

    public PromoCodeFocusListener(ActSolicitation actSolicitation) {
        this.solicitation = actSolicitation;
    }
}
