/*
 * Switches the validation code field between the selected login background with black text and the
 * plain login background with dark gray text as focus changes, through ActValidation.setCodeStyle.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActValidation;

public final class ValidationFocusListener implements View.OnFocusChangeListener {
    public final ActValidation validation;

    public ValidationFocusListener(ActValidation activity) {
        this.validation = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            ActValidation.setCodeStyle(this.validation,
                    R.drawable.mol_login_select,
                    R.color.black);
        } else {
            ActValidation.setCodeStyle(this.validation,
                    R.drawable.mol_login,
                    R.color.gray_dark);
        }
    }
}
