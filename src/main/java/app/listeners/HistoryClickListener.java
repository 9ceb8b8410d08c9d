package app.listeners;

import android.view.View;

import app.model.ScreenState;
import br.com.telletec.taxion.ui.ActDispatch;

/**
 * Abre a área de histórico do despacho.
 */
public final class HistoryClickListener implements View.OnClickListener {
    public final ActDispatch dispatch;

    public HistoryClickListener(ActDispatch dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public void onClick(View v) {
        // Muda os quatro estados da tela de despacho juntos, para que menu, layout, painel de
        // detalhes e rodapé fiquem coerentes com a área de histórico. A lista abre com as corridas
        // que o aparelho guarda agora (a corrida em tela inclusive).
        dispatch.loadRides();
        dispatch.historyAdapter.notifyDataSetChanged();
        dispatch.setMenuType(ScreenState.DispatchStatus.HISTORY);
        dispatch.setLayoutType(ScreenState.LoadState.HISTORY);
        dispatch.setDetailsType(ScreenState.PanelMode.GONE, false);
        dispatch.setFootType(ScreenState.ButtonType.GONE);
    }
}
