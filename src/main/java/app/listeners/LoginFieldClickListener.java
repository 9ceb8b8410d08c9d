/*
 * On click, moves focus to the login screen's number field and places the cursor after its last
 * character. It then opens the soft keyboard using the clicked view's context.
 */
package app.listeners;

import android.view.View;

import app.net.AppUtils;
import br.com.telletec.taxion.ui.ActLoginNew;

public final class LoginFieldClickListener implements View.OnClickListener
{
    public final ActLoginNew login;

    public void onClick(View v)
    {
        login.numberField.requestFocus();
        login.numberField.setSelection(login.numberField.getText().length());
        AppUtils.showKeyboard(v.getContext(), login.numberField);
    }

    public LoginFieldClickListener(ActLoginNew aln)
    {
        this.login = aln;
    }
}
