/*
 * Text watcher for the SMS code field that, once the field holds exactly six characters, hides the
 * keyboard and moves focus to the confirm button.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.telletec.taxion.ui.ActSolicitation;

import app.net.AppUtils;

public final class SmsCodeWatcher implements TextWatcher
{
    public final ActSolicitation solicitation;

    public SmsCodeWatcher(ActSolicitation solicitation)
    {
        this.solicitation = solicitation;
    }

    public void afterTextChanged(Editable s)
    {
        // The length is read from the field itself; a seventh character gives length 7, so nothing
        // happens again.
        if (solicitation.txtCode.getText().length() == 6)
        {
            AppUtils.hideKeyboard(solicitation, solicitation.txtCode);
            solicitation.btnConfirm.requestFocus();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if (s.equals(""))
        {

        }
    }
}
