/*
 * Saves ride details and reads the stored user account. saveRide flattens a Ride into one row of
 * the Ride table, replacing most null text with empty strings, and loadRide rebuilds the object
 * from the same columns, so the two must keep the same column-to-field mapping. loadUser decrypts
 * several User columns through the ApiClient held in context, and updateGcmId writes the value
 * that loadUser returns as status. The instance methods call open() and close() around their work;
 * loadRide is static and calls neither.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.ui.App;

import app.model.Identity;
import app.model.Ride;
import app.model.UserAccount;

import app.net.ApiClient;

public final class RideUserDao extends DatabaseHelper {
	/**
	 * Holds the application context, or the ApiClient passed to the third constructor. loadUser
	 * casts it to ApiClient to decrypt columns, so only an instance whose context is an ApiClient
	 * can call it, and the third constructor is what sets one.
	 */
	public final Object context;

	public RideUserDao() {
		super(App.instance);

		this.context = App.instance;
	}

	/**
	 * The helper and context both take the application context, so the instance keeps no reference
	 * to the activity itself.
	 */
	public RideUserDao(AppCompatActivity activity) {
		super(activity.getApplicationContext());
		this.context = activity.getApplicationContext();
	}

	public RideUserDao(AppCompatActivity activity, ApiClient api) {
		// This constructor passes the activity itself, not its application context, to the base
		// helper.
		super((activity));
		this.context = api;
	}

	/**
	 * Returns null when no row has this corridaId. Because every pass of the loop overwrites the
	 * same Ride, the last row the cursor yields wins when there are several. The cursor is closed
	 * before returning.
	 */
	public static Ride loadRide(String corridaId) {
		Ride ride = null;
		Cursor cursor = database.query("Ride", new String[] { "corridaId",
				"os", "businessName", "coopName", "passenger", "address",
				"addressNumber", "addressComplement", "neighborhood", "city",
				"state", "reference", "phone_1", "phone_2", "cellphone",
				"userName", "destiny", "voucher", "payment", "cc",
				"registration", "flgStatus", "previsionDate", "solicityDate",
				"pa", "time", "error", "errorNumber", "vtr", "lat", "lng",
				"driversName", "placa", "coopPhone", "m_phone_1", "prog",
				"rating", "driverProfile", "photo", "price", "latDestiny",
				"lngDestiny", "mark", "model", "formaPGTO", "ratingMotorista",
				"cardUserID", "latDestinyRide", "lngDestinyRide", "codeName" },
				"corridaId=?", new String[] { corridaId }, null, null, null);
		if (cursor.getCount() > 0) {
			ride = new Ride();

			if (cursor.moveToFirst()) {
				do {

					// corridaId is read as an integer, so the id comes back as its decimal text;
					// saveRide stores it with Integer.parseInt(ride.id).
					ride.id = String.valueOf(cursor.getInt(cursor
							.getColumnIndex("corridaId")));
					ride.os = cursor.getString(cursor.getColumnIndex("os"));
					ride.businessName = cursor.getString(cursor
							.getColumnIndex("businessName"));
					ride.coopName = cursor.getString(cursor
							.getColumnIndex("coopName"));
					ride.passenger = cursor.getString(cursor
							.getColumnIndex("passenger"));
					ride.address = cursor.getString(cursor
							.getColumnIndex("address"));
					ride.addressNumber = cursor.getString(cursor
							.getColumnIndex("addressNumber"));
					ride.addressComplement = cursor.getString(cursor
							.getColumnIndex("addressComplement"));
					ride.neighborhood = cursor.getString(cursor
							.getColumnIndex("neighborhood"));
					ride.city = cursor.getString(cursor.getColumnIndex("city"));
					ride.state = cursor
							.getString(cursor.getColumnIndex("state"));
					ride.reference = cursor.getString(cursor
							.getColumnIndex("reference"));
					ride.setPhone1(cursor.getString(cursor
							.getColumnIndex("phone_1")));
					ride.setPhone2(cursor.getString(cursor
							.getColumnIndex("phone_2")));
					ride.setCellphone(cursor.getString(cursor
							.getColumnIndex("cellphone")));
					ride.userName = cursor.getString(cursor
							.getColumnIndex("userName"));
					
					ride.voucher = cursor.getString(cursor
							.getColumnIndex("voucher"));
					ride.payment = cursor.getString(cursor
							.getColumnIndex("payment"));
					ride.cc = cursor.getString(cursor.getColumnIndex("cc"));
					ride.registration = cursor.getString(cursor
							.getColumnIndex("registration"));
					// The flgStatus column becomes status, which saveRide writes back to the same
					// column.
					ride.status = cursor.getString(cursor
							.getColumnIndex("flgStatus"));
					ride.previsionDate = cursor.getString(cursor
							.getColumnIndex("previsionDate"));
					ride.solicityDate = cursor.getString(cursor
							.getColumnIndex("solicityDate"));
					ride.pa = cursor.getString(cursor.getColumnIndex("pa"));
					ride.time = cursor.getString(cursor.getColumnIndex("time"));
					ride.error = cursor
							.getString(cursor.getColumnIndex("error"));
					ride.errorNumber = cursor.getString(cursor
							.getColumnIndex("errorNumber"));
					ride.latitude = cursor.getString(cursor.getColumnIndex("lat"));
					ride.longitude = cursor.getString(cursor.getColumnIndex("lng"));
					ride.vtr = cursor.getString(cursor.getColumnIndex("vtr"));
					ride.driversName = cursor.getString(cursor
							.getColumnIndex("driversName"));
					ride.plate = cursor
							.getString(cursor.getColumnIndex("placa"));
					ride.setCoopPhone(cursor.getString(cursor
							.getColumnIndex("coopPhone")));
					ride.mPhone1 = cursor.getString(cursor
							.getColumnIndex("m_phone_1"));

					// codeName holds the status title, as saveRide writes it.
					ride.title = cursor.getString(cursor.getColumnIndex("codeName"));
					ride.prog = cursor.getString(cursor.getColumnIndex("prog"));

					ride.rating = cursor
							.getInt(cursor.getColumnIndex("rating"));

					ride.driverProfile = cursor.getString(cursor
							.getColumnIndex("driverProfile"));

					// photo is a blob, read back as raw bytes; saveRide does not write it.
					ride.photo = cursor
							.getBlob(cursor.getColumnIndex("photo"));

					ride.price = cursor
							.getString(cursor.getColumnIndex("price"));

					ride.brand = cursor.getString(cursor.getColumnIndex("mark"));
					ride.model = cursor
							.getString(cursor.getColumnIndex("model"));

					// The destination is rebuilt from three columns. saveRide writes them back
					// from the Identity's name, email and phone, so those fields carry the
					// destination name and its two coordinates.
					ride.destiny = new Identity(cursor.getString(cursor
							.getColumnIndex("destiny")),
							cursor.getString(cursor
									.getColumnIndex("latDestiny")),
							cursor.getString(cursor
									.getColumnIndex("lngDestiny")));
					ride.paymentType = cursor.getString(cursor
							.getColumnIndex("formaPGTO"));

					ride.averageRating = cursor.getString(cursor
							.getColumnIndex("ratingMotorista"));

					ride.userCardIdentifier = cursor.getString(cursor
							.getColumnIndex("cardUserID"));

					ride.latDestiny = cursor.getString(cursor
							.getColumnIndex("latDestinyRide"));

					ride.lngDestiny = cursor.getString(cursor
							.getColumnIndex("lngDestinyRide"));

				} while (cursor.moveToNext());
			}
		}

		cursor.close();
		return ride;
	}

	/**
	 * True when any Ride row has this corridaId; unlike loadRide it calls open() itself and closes
	 * its cursor.
	 */
	public final boolean hasRide(String corridaId) {
		open();
		Cursor cursor = database.query("Ride", new String[] { "corridaId" },
				"corridaId=?", new String[] { corridaId }, null, null, null);

		int count = cursor.getCount();
		cursor.close();
		close();

		return count > 0;
	}

	/**
	 * Returns null when the User table is empty; with more rows, each pass builds a new
	 * UserAccount and the last one is returned. The name, email, password, cellphone, fbid and
	 * guid columns pass through decrypt, while the address columns, photo and registerGCM are
	 * returned as stored.
	 */
	public final UserAccount loadUser() {
		Cursor cursor = null;
		UserAccount user = null;

		open();
		cursor = database
				.query("User",
						new String[] { "name", "email", "password",
								"cellphone", "fbid", "photo", "registerGCM",
								"guid", "address", "addressNumber",
								"neighborhood", "city", "state", "zipCode",
								"country" }, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				user = new UserAccount();
				user.name = ((ApiClient) context).decrypt(cursor.getString(cursor
						.getColumnIndexOrThrow("name")));

				user.email = ((ApiClient) context).decrypt(cursor.getString(cursor
						.getColumnIndexOrThrow("email")));
				// Two columns are copied into fields with other names: password goes to birthday and
				// addressNumber to password. Whatever writes the User table must follow the same
				// mapping.
				user.birthday = ((ApiClient) context).decrypt(cursor.getString(cursor
						.getColumnIndexOrThrow("password")));
				user.cellphone = ((ApiClient) context).decrypt(cursor.getString(cursor
						.getColumnIndexOrThrow("cellphone")));
				user.address = cursor.getString(cursor
						.getColumnIndexOrThrow("address"));
				user.password = cursor.getString(cursor
						.getColumnIndexOrThrow("addressNumber"));
				user.neighborhood = cursor.getString(cursor
						.getColumnIndexOrThrow("neighborhood"));
				user.city = cursor.getString(cursor
						.getColumnIndexOrThrow("city"));
				user.state = cursor.getString(cursor
						.getColumnIndexOrThrow("state"));
				user.zip = cursor.getString(cursor
						.getColumnIndexOrThrow("zipCode"));
				user.country = cursor.getString(cursor
						.getColumnIndexOrThrow("country"));
				user.facebook = ((ApiClient) context).decrypt(cursor.getString(cursor
						.getColumnIndexOrThrow("fbid")));
				user.image = cursor.getBlob(cursor
						.getColumnIndexOrThrow("photo"));
				// registerGCM is the value updateGcmId writes, and it is returned here as status.
				user.status = cursor.getString(cursor
						.getColumnIndexOrThrow("registerGCM"));
				user.guid = ((ApiClient) context).decrypt(cursor.getString(cursor
						.getColumnIndexOrThrow("guid")));

			} while (cursor.moveToNext());
		}

		cursor.close();
		close();

		return user;
	}

	/**
	 * Requires ride.id to be numeric text, since parseInt throws otherwise, and ride.destiny to be
	 * non-null. Most text fields turn null into "" and many are trimmed, so a null passenger is
	 * stored as "" and " 42 " as "42".
	 */
	public final void saveRide(Ride ride) {
		ContentValues values = new ContentValues();

		values.put("corridaId", Integer.parseInt(ride.id));
		values.put("os", ride.os);
		values.put("businessName",
				ride.businessName == null ? "" : ride.businessName.trim());
		values.put("coopName", ride.coopName == null ? "" : ride.coopName.trim());
		values.put("passenger", ride.passenger == null ? "" : ride.passenger.trim());
		values.put("address", ride.address == null ? "" : ride.address.trim());
		values.put("addressNumber",
				ride.addressNumber == null ? "" : ride.addressNumber.trim());
		values.put("addressComplement",
				ride.addressComplement == null ? "" : ride.addressComplement);
		values.put("neighborhood",
				ride.neighborhood == null ? "" : ride.neighborhood.trim());
		values.put("city", ride.city == null ? "" : ride.city.trim());
		values.put("state", ride.state == null ? "" : ride.state);
		values.put("reference", ride.reference == null ? "" : ride.reference);
		values.put("phone_1", ride.phone1);
		values.put("phone_2", ride.phone2);
		// Unlike most fields, cellphone stays null when it is absent rather than becoming "".
		values.put("cellphone", ride.cellphone != null ? ride.cellphone.trim() : ride.cellphone);
		values.put("userName", ride.userName == null ? "" : ride.userName.trim());
		values.put("voucher", ride.voucher == null ? "" : ride.voucher);
		values.put("payment", ride.payment == null ? "" : ride.payment);
		values.put("cc", ride.cc == null ? "" : ride.cc);
		values.put("registration", ride.registration == null ? ""
				: ride.registration);
		values.put("flgStatus", ride.status);
		values.put("previsionDate", ride.previsionDate == null ? ""
				: ride.previsionDate);
		values.put("solicityDate", ride.solicityDate == null ? ""
				: ride.solicityDate);
		values.put("pa", ride.pa == null ? "" : ride.pa.trim());
		// time, lat, lng, vtr and the phone fields are stored as given, null included.
		values.put("time", ride.time);
		values.put("error", ride.error == null ? "" : ride.error.trim());
		values.put("errorNumber", ride.errorNumber == null ? ""
				: ride.errorNumber.trim());
		values.put("lat", ride.latitude);
		values.put("lng", ride.longitude);
		values.put("vtr", ride.vtr);
		values.put("driversName", ride.driversName == null ? ""
				: ride.driversName.trim());
		values.put("placa", ride.plate == null ? "" : ride.plate.trim());
		values.put("coopPhone", ride.coopPhone == null ? "" : ride.coopPhone.trim());
		values.put("m_phone_1", ride.mPhone1);
		values.put("prog", ride.prog);
		// the status title (titulo) goes in the table's otherwise unused codeName column
		values.put("codeName", ride.title);
		// a polled ride carries no rating (0): its row keeps the one the history brought
		if (ride.rating > 0)
			values.put("rating", ride.rating);

		values.put("driverProfile", ride.driverProfile);

		values.put("price", ride.price);
		
		values.put("mark", ride.brand == null ? "" : ride.brand);
		values.put("model", ride.model);
		values.put("ratingMotorista", ride.averageRating);
		
		values.put("destiny", ride.destiny.name);
		values.put("latDestiny", ride.destiny.email);
		values.put("lngDestiny", ride.destiny.phone);
		values.put("formaPGTO", ride.paymentType);
		
		values.put("cardUserID", ride.userCardIdentifier);
		
		values.put("latDestinyRide", ride.latDestiny);
		
		values.put("lngDestinyRide", ride.lngDestiny);
		open();

		// A stored ride is updated in its row, so it keeps its _id (the history's order). Two
		// workers may poll the same ride at once: one looks for the row and writes it at a time,
		// so the ride gets one row.
		synchronized (RideUserDao.class) {
			// update returns the number of rows changed; 0 means no row has this corridaId yet, so
			// the insert creates the row.
			if (database.update("Ride", values, "corridaId=?", new String[] { ride.id }) == 0)
				database.insert("Ride", null, values);
		}

		close();
	}

	/**
	 * Writes the registration id into every User row, because the update has no where clause;
	 * loadUser returns it as status.
	 */
	public final void updateGcmId(String gcmId) {
		
		open();
		ContentValues values = new ContentValues();
		values.put("registerGCM", gcmId);
		database.update("User", values, null, null);
		close();
	}

}
