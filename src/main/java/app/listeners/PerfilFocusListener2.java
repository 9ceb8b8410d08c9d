/*
 * Focus handler that restyles the cellphone row of the profile screen: black text on the selected
 * background when focused, dark gray text when not.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActPerfil;

public final class PerfilFocusListener2 implements View.OnFocusChangeListener
{
    public final ActPerfil perfil;

    public PerfilFocusListener2(ActPerfil perfil)
    {
        this.perfil = perfil;
    }

    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
            perfil.setRowStyle(R.id.lytCellphone, R.id.txtCellphone, R.drawable.mol_middle_cornes_select, R.color.black);
        else
            perfil.setRowStyle(R.id.lytCellphone, R.id.txtCellphone, perfil.mode == 0 ? R.drawable.mol_middle_cornes_enabled : R.drawable.mol_middle_cornes, R.color.gray_dark);
    }
}
