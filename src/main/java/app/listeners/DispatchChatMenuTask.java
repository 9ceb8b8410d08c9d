/*
 * Refreshes the chat icon in the dispatch screen's menu with the number of unread messages for the
 * current ride. It creates the controller's secondaryCache on first use and opens it, then counts
 * matching rows in the Message table through the static DatabaseHelper.database. It closes the
 * database and then draws the count onto a balloon bitmap.
 */
package app.listeners;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import app.login.ActionController;
import app.storage.DatabaseHelper;
import app.storage.FavoriteRouteDao;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.App;
import androidx.core.content.ContextCompat;
import app.util.UrlUtils;
import app.net.AppUtils;

public final class DispatchChatMenuTask implements Runnable {

	public final ActDispatch dispatch;

    public DispatchChatMenuTask(ActDispatch actDispatch) {
		this.dispatch = actDispatch;
    }

	public final void run() {
		// Stays 0 when there is no ride id, which leads to the no-unread icon below.
		int messages = 0;
		ActionController controller = dispatch.dispatchController;
		if (controller != null) {
			String rideId = dispatch.corridaId;
			if (rideId != null) {
				// Created once and kept on the controller, so later runs reuse the same instance.
				if (controller.secondaryCache == null) {
					controller.secondaryCache = new FavoriteRouteDao(0);
				}
				// Opened before the query reads DatabaseHelper.database and closed right after
				// counting. Only the row count is used, and a row counts only if it belongs to
				// this ride, is unread and has origin 2 or 3.
				controller.secondaryCache.open();
				// count unread messages of this ride
				messages = DatabaseHelper.database.query("Message", new String[]{"messageId"},
						UrlUtils.concat("corridaId = ", rideId, " AND read = 0 AND (origin = 2 OR origin = 3)"),
						null, null, null, "messageId DESC").getCount();
				DatabaseHelper.close();
			}
			// With zero unread, the text item is hidden and the blue balloon is drawn with empty
			// text. With 3 unread, for example, the text item is shown and the gray balloon gets
			// "3" drawn at 22 dp in the a_btn color.
			if (messages == 0) {
				// If the menu is still null, nothing is updated.
				if (dispatch.menu != null) {
					dispatch.menu.findItem(R.id.menu_text).setVisible(false);
					dispatch.menu.findItem(R.id.menu_chat).setIcon(new BitmapDrawable(dispatch.getResources(), 
							AppUtils.mergeBitmaps(BitmapFactory.decodeResource(dispatch.getResources(), R.drawable.ic_balloon_blue), 
								AppUtils.textToBitmap("", AppUtils.dpToPx(22), ContextCompat.getColor(App.instance, R.color.black)))));
				}
			} else if (dispatch.menu != null) {
				dispatch.menu.findItem(R.id.menu_text).setVisible(true);
				dispatch.menu.findItem(R.id.menu_chat).setIcon(new BitmapDrawable(dispatch.getResources(), 
						AppUtils.mergeBitmaps(BitmapFactory.decodeResource(dispatch.getResources(), R.drawable.ic_balloon_gray), 
								AppUtils.textToBitmap(String.valueOf(messages), AppUtils.dpToPx(22), ContextCompat.getColor(App.instance, R.color.a_btn)))));
			}
		}
	}
}
