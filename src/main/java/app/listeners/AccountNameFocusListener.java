/*
 * Switches the name field's look when its focus changes. On focus it passes the selected
 * top-corner background with black text to the account-creation screen, and on blur it passes the
 * plain background with dark gray text.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActCreateAccount;

public final class AccountNameFocusListener implements View.OnFocusChangeListener
{
    public final ActCreateAccount account;

    public void onFocusChange(View view, boolean hasFocus)
    {
        int drawable;
        int textColor;
        if (hasFocus)
        {
            drawable = R.drawable.mol_top_cornes_select;
            textColor = R.color.black;
        }
        else
        {
            drawable = R.drawable.mol_top_cornes;
            textColor = R.color.gray_dark;
        }

        // Both branches pass the same layout and text view ids, so only the drawable and the color
        // differ between focus and blur.
        account.setStageBackground(R.id.lytNome, R.id.txtName, drawable, textColor);
    }

    public AccountNameFocusListener(ActCreateAccount account)
    {
        this.account = account;
    }
}
