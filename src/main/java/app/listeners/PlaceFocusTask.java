/*
 * Timer job that focuses the place screen's search field and opens the keyboard for it on the UI
 * thread.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActAddressPlace;
import br.com.telletec.taxion.ui.App;

import app.net.AppUtils;

import java.util.TimerTask;

public final class PlaceFocusTask extends TimerTask {

	public final ActAddressPlace place;

    public PlaceFocusTask(ActAddressPlace actPlace) {
       this.place = actPlace;
    }

	public final void run() {     
        // TimerTask.run executes on the timer's thread, so the view work is posted to the UI
        // thread.
        place.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                place.searchText.requestFocus();
                AppUtils.showKeyboard(App.instance, place.searchText);
            }
        });
	}
}
