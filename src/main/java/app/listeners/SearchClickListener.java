package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.util.ClsCustomAutoCompleteTextView;

import java.util.Timer;

/**
 * Guarda o texto do campo de endereço na tag, limpa o campo e, após um breve atraso, mostra o teclado.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final ActMain main;

    public SearchClickListener(ActMain main) {
        this.main = main;
    }

    @Override
    public void onClick(final View v) {
        if (App.appState.settings.ready) {
            // Só age quando o campo tem texto; com o campo vazio o clique não altera nada.
            if (!main.txtBoxAddressHere.getText().toString().equals("")) {
                ClsCustomAutoCompleteTextView temp = main.txtBoxAddressHere;
                // Guarda o texto na tag antes de limpar o campo, para que o valor digitado ainda
                // possa ser lido depois.
                temp.setTag(temp.getText().toString());
                main.txtBoxAddressHere.setText("");
                main.txtBoxAddressHere.requestFocus();
                // O teclado só é mostrado após 500 ms, vindo de uma thread do Timer.
                Timer timer = new Timer();
                timer.schedule(new MainSearchTimerTask(main, main.txtBoxAddressHere), 500);
            }
        }
    }
}
