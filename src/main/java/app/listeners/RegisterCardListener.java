/*
 * Result callback for the card registration screen that dismisses its dialog on updates and
 * results. An update with status 2 also opens the profile screen with type 1, and the other
 * callbacks are ignored.
 */
package app.listeners;

import android.content.Intent;

import br.com.telletec.taxion.ui.ActPerfil;
import br.com.telletec.taxion.ui.ActRegisterCard;

import app.model.ResultCallback;

public final class RegisterCardListener implements ResultCallback
{
    public final ActRegisterCard card;

    public RegisterCardListener(ActRegisterCard card)
    {
        this.card = card;
    }

    public void onUpdate(int status, Object data)
    {
        // The dialog is dismissed for every update status before the status check, so it closes
        // even when no screen follows.
        card.dialog.dismiss();
        if (status == 2)
        {
            Intent i = new Intent(card, ActPerfil.class);
            i.putExtra("type", 1);
            card.startActivity(i);
        }
    }

    @Override
    public void onResult(int status, Object data)
    {
        card.dialog.dismiss();
    }

    @Override
    public void onDetails(Object arg0, Object arg1, Object arg2, String arg3)
    {
        
    }

    @Override
    public void onChange(int status, Object data)
    {
        
    }

    @Override
    public void onError(int arg0)
    {
        
    }

    @Override
    public void onStatus(int arg0)
    {
        
    }
}
