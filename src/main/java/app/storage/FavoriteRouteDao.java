/*
 * Stores and looks up the latest route for a ride, a ride's chat messages and favorite places.
 * Routes and messages are keyed by corridaId and favorites by name. The static methods use the
 * shared database handle without calling open(), while the instance methods call open() and
 * close() around their own work. Favorite names pass through normalizeLabel before they are saved
 * or searched, so "home", "Inicio" and "CASA" all become "Casa" and count as one name.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.App;

import java.util.Date;

import app.model.ChatMessage;
import app.model.Favorite;
import app.model.ItemList;
import app.model.Record;

import app.net.AppUtils;

public final class FavoriteRouteDao extends DatabaseHelper {

	/**
	 * The int argument is not used; the helper is built on App.instance.
	 */
	public FavoriteRouteDao(int i) {
		super(App.instance);
	}

	public FavoriteRouteDao(Context context) {
		super(context);
	}

	/**
	 * Returns the newest Route row for the ride (highest _id, limit 1), or null when there is none
	 * or any step throws; the exception message is printed to standard output. The coordinates go
	 * into amount and rating and the status into comment, so callers read them from those fields.
	 */
	public static Record loadRoute(String corridaId) {
		Record route = null;
		
		try{
			Cursor cursor = database.query("Route", new String[] { "corridaId",
					"date", "lat", "lng", "status" }, "corridaId=?", new String[] { corridaId }, null,
					null, "_id DESC", "1");
	
			if (cursor.getCount() > 0) {
				
				route = new Record();
	
				if (cursor.moveToFirst()) {
					do {
	
						route.title = String.valueOf(cursor.getInt(cursor
								.getColumnIndex("corridaId")));
						route.createdAt = AppUtils.parseDate(cursor.getString(cursor
								.getColumnIndex("date")),
								"dd/MM/yyyy HH:mm:ss");
						route.amount = Double.parseDouble(cursor.getString(cursor
								.getColumnIndex("lat")));
						route.rating = Double.parseDouble(cursor.getString(cursor
								.getColumnIndex("lng")));
						
						route.comment = cursor
								.getString(cursor.getColumnIndex("status"));
						
					} while (cursor.moveToNext());
				}
			}
		}catch(Exception ex){
			System.out.println(ex.getMessage());
		}
		return route;
	}

	
	/**
	 * Returns null, not an empty list, when the ride has no messages. timestamp ends as the
	 * messageId of the last row the cursor yields, and no ORDER BY is given.
	 */
	public static ItemList loadMessages(String corridaId) {
		ItemList messages = null;
		Cursor cursor = database.query("Message", new String[] { "messageId",
				"corridaId", "message", "date", "origin" },
				"corridaId=?", new String[] { corridaId }, null, null, null);

		if (cursor.getCount() > 0) {
			messages = new ItemList();

			if (cursor.moveToFirst()) {
				do {
					ChatMessage msg = new ChatMessage();

					msg.messageId = cursor.getInt(cursor.getColumnIndex("messageId"));
					msg.corridaId = cursor.getInt(cursor.getColumnIndex("corridaId"));
					msg.message = cursor.getString(cursor.getColumnIndex("message"));
					msg.date = AppUtils.parseDate(cursor.getString(cursor
							.getColumnIndex("date")), "dd/MM/yyyy HH:mm:ss");
					msg.origin = cursor.getInt(cursor.getColumnIndex("origin"));

					messages.timestamp = msg.messageId;
					messages.items.add(msg);
					
				} while (cursor.moveToNext());
			}
		}

		return messages;
	}
	/**
	 * Reverses normalizeLabel for display: any of the six home or work spellings, in any case,
	 * becomes the lbl_home or lbl_work resource text, so the result follows the device language.
	 * Other labels come back unchanged.
	 */
	public String localizeLabel(String label) {
		String str;
		if(!label.toUpperCase().equals("CASA") && 
				!label.toUpperCase().equals("HOME") && 
				!label.toUpperCase().equals("INICIO")) {
			if(!label.toUpperCase().equals("TRABALHO") &&
					!label.toUpperCase().equals("WORK") &&
					!label.toUpperCase().equals("TRABAJO")) {
				str = label;
			}
			else {
				str = App.instance.getString(R.string.lbl_work);
			}
		}
		else {
			str = App.instance.getString(R.string.lbl_home);
		}
		return str;
	}
	
	/**
	 * Returns the row id from insert, or -1 when anything throws. A favoriteId of 0 is stored as
	 * null, and the name is normalized so that favoriteExists finds it under the same key.
	 */
	public long saveFavorite(Favorite favorite){
		long retValue = 0;
		try {
			
			open();
			ContentValues values = new ContentValues();
			values.put("favoriteId", favorite.favoriteId == 0 ? null : favorite.favoriteId);
			values.put("name", normalizeLabel(favorite.name));
			values.put("address", favorite.street);
			values.put("addressNumber", favorite.number);
			values.put("Complement", favorite.complement);
			values.put("neighborhood", favorite.neighborhood);
			values.put("city", favorite.city);
			values.put("state", favorite.state);
			values.put("reference", favorite.reference);
			values.put("lat", favorite.latitude);
			values.put("lng", favorite.longitude);
			values.put("active", favorite.active);
			values.put("type", favorite.type);
			retValue = database.insert("favorite", null, values);
			
			close();
		} catch (Exception ex) {
			retValue = -1;
		}
		return retValue;
	}
	
	
	/**
	 * Matches on _id, not favoriteId, and is true when at least one row was removed.
	 */
	public static boolean deleteFavorite(int favoriteId) {
		return database.delete("favorite", "_id=" + favoriteId, null) > 0;
	}
	
	/**
	 * Normalizes the lookup name the same way saveFavorite does, so favoriteExists("home") is true
	 * after a favorite named "Casa" is saved.
	 */
	public boolean favoriteExists(String name) {
		open();

		Cursor cursor = database.query("favorite",
				new String[] { "favoriteId" }, "name= ?", new String[] { normalizeLabel(name) },
				null, null, null);
		int count = cursor.getCount();
		close();

		return count > 0;
	}
	
	public boolean messageExists(long messageID) {
		open();

		Cursor cursor = database.query("Message",
				new String[] { "corridaId" }, "messageId=" + messageID, null,
				null, null, null, "1");
		int count = cursor.getCount();
		close();

		return count > 0;
	}

	/**
	 * The date is formatted with the same pattern that routes and messages are stored with, so the
	 * match holds to the second.
	 */
	public boolean routeExists(Date date, String corridaId) {
		open();

		Cursor cursor = database.query("Route",
				new String[] { "corridaId" }, "corridaId=? and date=?",
				new String[] { corridaId, AppUtils.formatDate(date, "dd/MM/yyyy HH:mm:ss") },
				null, null, null);
		int count = cursor.getCount();
		close();

		return count > 0;
	}
	
	/**
	 * Inserts only messages whose messageId is not stored yet, each with read set to 0. With three
	 * messages of which two exist, one is added and the result is true; an empty list, or one with
	 * only duplicates, gives false.
	 */
	public boolean saveMessages(ItemList messages){
		
		boolean retValue = false;
		
		try{
			for (ChatMessage msg : messages.items) {
				
				open();
				
				if(!messageExists(msg.messageId)){
					ContentValues values = new ContentValues();
					values.put("messageId", msg.messageId);
					values.put("corridaId", msg.corridaId);
					values.put("message", msg.message);
					values.put("date", AppUtils.formatDate(msg.date, "dd/MM/yyyy HH:mm:ss"));
					values.put("origin", msg.origin);
					
					values.put("read", 0);
					
					database.insert("Message", null, values);
					
					retValue = true;
					
				}
				
				close();
			}
			
		}catch(Exception ex){
			// messages saved before the failure still count
		}
		
		return retValue;
	}
	
	// Doubles each single quote so the text can stand inside a quoted SQL literal
	public String escape(String text) {
		return text.replace("'", "''");
	}

	// Maps home/work labels in any supported language to the stored names
	public String normalizeLabel(String label) {
		String str;
		if(label.toUpperCase().equals("CASA") || 
				label.toUpperCase().equals("HOME") || 
				label.toUpperCase().equals("INICIO")) {
			str = "Casa";
		}
		else if (label.toUpperCase().equals("TRABALHO") ||
				label.toUpperCase().equals("WORK") ||
				label.toUpperCase().equals("TRABAJO")){
			str = "Trabalho";
		}
		else {
			str = label;
		}
		return str;
	}
		
}
