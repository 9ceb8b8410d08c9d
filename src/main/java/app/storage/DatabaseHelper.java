/*
 * Gives the app one SQLite file through a nested SQLiteOpenHelper, which builds seven tables on a
 * fresh install and steps older files forward to version 27. Subclasses call open() before
 * database work and close() afterwards, and the static counter lets several holders share the same
 * connection until the last matching close(). Fresh creation and the upgrade path have to agree,
 * so a column added to onCreate needs a matching branch in onUpgrade as well.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Every instance shares one OpenHelper and one database through static fields. openCount counts
 * open() calls not yet matched by close().
 */
public abstract class DatabaseHelper {
    /**
     * Replaced on each instance's first open(), because opened is tracked per instance. The field
     * then points at the newest helper, and close() shuts only that one.
     */
    public static OpenHelper helper;
    /**
     * Reassigned on every open(). close() dereferences it, so at least one open() must run first.
     */
    public static SQLiteDatabase database;
    /**
     * Static but set by every constructor, so any helper created later uses the context of the
     * most recently built instance.
     */
    public static Context context;
    public static int openCount;
    /**
     * Per instance, so a second instance creates its own OpenHelper even when another one already
     * exists.
     */
    public boolean opened = false;

    public DatabaseHelper(Context context) {
        this.context = context;
    }

    /**
     * Opens or creates the shared database. Pair each call with one later close(), or the helper
     * stays open.
     */
    public final void open() {
        if (!opened) {
            helper = new OpenHelper(context);
            opened = true;
        }
        // The count goes up before getWritableDatabase runs. If that call throws, the count stays
        // raised and still needs a matching close().
        this.openCount++;
        // The first call creates the file or upgrades it through onCreate or onUpgrade. Later
        // calls return the already open connection.
        database = helper.getWritableDatabase();
    }

    /**
     * Call once per earlier open(). The helper closes only when openCount comes back to exactly
     * zero. Calling this before any open() throws, because database is still null.
     */
    public static void close() {
        openCount--;
        // Example: two open() calls raise the count to 2. The first close() leaves 1 and keeps the
        // helper open, and the second reaches 0 and closes it. The isOpen check skips a connection
        // that was already shut.
        if (openCount == 0 && database.isOpen()) {
            helper.close();
        }
    }


    public static final class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context) {
            // A null cursor factory gives default cursors. Raising the version number makes
            // onUpgrade run on existing files, so it needs a new branch there and the same change
            // in onCreate.
            super(context, "taxion.db", (SQLiteDatabase.CursorFactory) null, 27);
        }

        /**
         * Runs only when no database file exists yet, so it builds the latest schema directly
         * instead of replaying the upgrades.
         */
        @Override
        public final void onCreate(SQLiteDatabase sQLiteDatabase) {
            sQLiteDatabase.execSQL("CREATE TABLE User (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, email TEXT, password TEXT, cellphone TEXT, fbid TEXT, photo BLOB, registerGCM TEXT, guid TEXT, address TEXT, addressNumber TEXT, neighborhood TEXT, city TEXT, state TEXT, zipCode TEXT, country TEXT);");
            sQLiteDatabase.execSQL("CREATE TABLE Config (_id INTEGER PRIMARY KEY AUTOINCREMENT, iv TEXT, lat TEXT, lng TEXT, dateSyncFavorite TEXT, language INTEGER, payment TEXT, business TEXT, discount INTEGER);");
            sQLiteDatabase.execSQL("CREATE TABLE Ride (_id INTEGER PRIMARY KEY AUTOINCREMENT, corridaId INTEGER, os TEXT, businessName TEXT, coopName TEXT, passenger TEXT, address TEXT, addressNumber TEXT, addressComplement TEXT, neighborhood TEXT, city TEXT, state TEXT, reference TEXT, phone_1 TEXT, phone_2 TEXT, cellphone TEXT, userName TEXT, destiny TEXT, voucher TEXT, payment TEXT, cc TEXT, registration TEXT, flgStatus TEXT, previsionDate TEXT, solicityDate TEXT, pa TEXT, time TEXT, error TEXT, errorNumber TEXT, lat TEXT, lng TEXT, vtr TEXT, driversName TEXT, placa TEXT, coopPhone TEXT, formaPGTO TEXT, code TEXT, codeName TEXT, m_phone_1 TEXT, prog TEXT, rating INTEGER, driverProfile TEXT, photo BLOB, price TEXT, latDestiny TEXT, lngDestiny TEXT, mark TEXT, model TEXT, ratingMotorista TEXT, cardUserID TEXT, latDestinyRide TEXT, lngDestinyRide TEXT);");
            sQLiteDatabase.execSQL("CREATE TABLE Route (_id INTEGER PRIMARY KEY AUTOINCREMENT, corridaId INTEGER, date TEXT, lat TEXT, lng TEXT, status TEXT);");
            sQLiteDatabase.execSQL("CREATE TABLE Favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, favoriteId INTEGER, name TEXT, address TEXT, addressNumber TEXT, Complement TEXT, neighborhood TEXT, city TEXT, state TEXT, reference TEXT, lat TEXT, lng TEXT, active INTEGER, formaPGTO TEXT, code TEXT, codeName TEXT, type INTEGER);");
            sQLiteDatabase.execSQL("CREATE TABLE Message (_id INTEGER PRIMARY KEY AUTOINCREMENT, messageId INTEGER, corridaId INTEGER, message TEXT, date TEXT, origin INTEGER, read INTEGER);");
            sQLiteDatabase.execSQL("CREATE TABLE Recent (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, name TEXT, address TEXT, addressNumber TEXT, Complement TEXT, neighborhood TEXT, city TEXT, state TEXT, reference TEXT, lat TEXT, lng TEXT, date LONG);");
            // Seeds two Recent rows of types 1 and 2 with zero coordinates and the current time in
            // milliseconds. The version-20 upgrade inserts the same two rows.
            sQLiteDatabase.execSQL("INSERT INTO Recent (type,name, lat, lng, date) VALUES (1,'Casa', '0', '0', "+System.currentTimeMillis()+");");
            sQLiteDatabase.execSQL("INSERT INTO Recent (type,name, lat, lng, date) VALUES (2,'Trabalho', '0', '0', "+System.currentTimeMillis()+");");
        }

        /**
         * i is the old version and i2, which is never read, the new one. Branches are guarded by i
         * below a version and run top to bottom. Example: a file at version 19 runs every block
         * from the one for 20 through the one for 27, while a file at 26 runs only the last.
         */
        @Override
        public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
            if (i < 2) {
                sQLiteDatabase.execSQL("ALTER TABLE Config ADD COLUMN dateSyncFavorite TEXT;");
                sQLiteDatabase.execSQL("ALTER TABLE Favorite ADD COLUMN favoriteId INTEGER;");
                sQLiteDatabase.execSQL("ALTER TABLE Favorite ADD COLUMN reference TEXT;");
                sQLiteDatabase.execSQL("ALTER TABLE Favorite ADD COLUMN active INTEGER;");
            }
            if (i < 3) {
                sQLiteDatabase.execSQL("ALTER TABLE Ride ADD COLUMN formaPGTO TEXT;");
                sQLiteDatabase.execSQL("ALTER TABLE Ride ADD COLUMN code TEXT;");
                sQLiteDatabase.execSQL("ALTER TABLE Ride ADD COLUMN codeName TEXT;");
                sQLiteDatabase.execSQL("ALTER TABLE Favorite ADD COLUMN formaPGTO TEXT;");
                sQLiteDatabase.execSQL("ALTER TABLE Favorite ADD COLUMN code TEXT;");
                sQLiteDatabase.execSQL("ALTER TABLE Favorite ADD COLUMN codeName TEXT;");
            }
            if (i < 4) {
                sQLiteDatabase.execSQL("ALTER TABLE User ADD COLUMN photo BLOB;");
            }
            if (i < 5) {
                sQLiteDatabase.execSQL("ALTER TABLE Ride ADD COLUMN m_phone_1 TEXT;");
            }
            if (i < 6) {
                sQLiteDatabase.execSQL("ALTER TABLE User ADD COLUMN registerGCM TEXT;");
            }
            if (i < 7) {
                sQLiteDatabase.execSQL("ALTER TABLE Ride ADD COLUMN prog TEXT;");
            }
            if (i < 8) {
                sQLiteDatabase.execSQL("ALTER TABLE Ride ADD COLUMN rating INTEGER;");
                // ALTER TABLE ADD COLUMN leaves the new column NULL in existing rows, so rides
                // already stored get an explicit 0.
                sQLiteDatabase.execSQL("UPDATE Ride SET rating = 0");
            }
            if (i < 9) {
                sQLiteDatabase.execSQL("ALTER TABLE Config ADD COLUMN language INTEGER;");
                sQLiteDatabase.execSQL("UPDATE Config SET language = 0");
            }
            if (i < 11) {
                // No branch is guarded by i < 10 or i < 12, so files at 9 or 10 go from the
                // language block to this one. Any exception here, such as the table already
                // existing, is caught so later branches still run. If CREATE throws, the UPDATE is
                // skipped too.
                try {
                    sQLiteDatabase.execSQL("CREATE TABLE Message (_id INTEGER PRIMARY KEY AUTOINCREMENT, messageId INTEGER, corridaId INTEGER, message TEXT, date TEXT, origin INTEGER, read INTEGER);");
                    sQLiteDatabase.execSQL("UPDATE Message SET read = 1");
                }catch (Exception e){}
            }
            if (i < 13) {
                // Unlike the Message block, these ALTERs are not caught. Adding a column that
                // already exists makes execSQL throw and stops the upgrade.
                sQLiteDatabase.execSQL("ALTER TABLE Ride ADD COLUMN driverProfile TEXT;");
                sQLiteDatabase.execSQL("ALTER TABLE Ride ADD COLUMN photo BLOB;");
            }
            if (i < 14) {
                sQLiteDatabase.execSQL("ALTER TABLE Ride ADD COLUMN price TEXT;");
            }
            if (i < 15) {
                sQLiteDatabase.execSQL("ALTER TABLE Ride ADD COLUMN latDestiny TEXT;");
                sQLiteDatabase.execSQL("ALTER TABLE Ride ADD COLUMN lngDestiny TEXT;");
            }
            if (i < 16) {
                sQLiteDatabase.execSQL("ALTER TABLE Ride ADD COLUMN mark TEXT;");
                sQLiteDatabase.execSQL("ALTER TABLE Ride ADD COLUMN model TEXT;");
            }
            if (i < 17) {
                sQLiteDatabase.execSQL("ALTER TABLE Ride ADD COLUMN ratingMotorista TEXT;");
            }
            if (i < 18) {
                sQLiteDatabase.execSQL("ALTER TABLE Ride ADD COLUMN cardUserID TEXT;");
            }
            if (i < 19) {
                sQLiteDatabase.execSQL("ALTER TABLE Ride ADD COLUMN latDestinyRide TEXT;");
                sQLiteDatabase.execSQL("ALTER TABLE Ride ADD COLUMN lngDestinyRide TEXT;");
            }
            if (i < 20) {
                // Builds Recent with the same columns and seed rows as onCreate, and gives Config
                // payment and business, with payment set to 'D' on every existing row.
                sQLiteDatabase.execSQL("CREATE TABLE Recent (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, name TEXT, address TEXT, addressNumber TEXT, Complement TEXT, neighborhood TEXT, city TEXT, state TEXT, reference TEXT, lat TEXT, lng TEXT, date LONG);");
                sQLiteDatabase.execSQL("INSERT INTO Recent (type,name, lat, lng, date) VALUES (1,'Casa', '0', '0', "+System.currentTimeMillis()+");");
                sQLiteDatabase.execSQL("INSERT INTO Recent (type,name, lat, lng, date) VALUES (2,'Trabalho', '0', '0', "+System.currentTimeMillis()+");");
                sQLiteDatabase.execSQL("ALTER TABLE Config ADD COLUMN payment TEXT;");
                sQLiteDatabase.execSQL("ALTER TABLE Config ADD COLUMN business TEXT;");
                sQLiteDatabase.execSQL("UPDATE Config SET payment = 'D' ");
            }
            if (i < 21) {
                sQLiteDatabase.execSQL("ALTER TABLE User ADD COLUMN guid TEXT;");
            }
            if (i < 22) {
                sQLiteDatabase.execSQL("ALTER TABLE Config ADD COLUMN discount INTEGER;");
                // Every existing Config row gets -1, not NULL.
                sQLiteDatabase.execSQL("UPDATE Config SET discount = -1");
            }
            if (i < 23) {
                // Turns any stored 0 into -1. Because the version-22 block runs just before,
                // upgrades from below 22 already hold -1 here.
                sQLiteDatabase.execSQL("UPDATE Config SET discount = -1  WHERE discount = 0");
            }
            if (i < 24) {
                sQLiteDatabase.execSQL("ALTER TABLE Favorite ADD COLUMN type INTEGER;");
            }
            if (i < 25) {
                // Overwrites payment with an empty string and discount with -1 on every Config
                // row. For files below version 20, this replaces the 'D' written by the version-20
                // block.
                sQLiteDatabase.execSQL("UPDATE Config SET payment = ''");
                sQLiteDatabase.execSQL("UPDATE Config SET discount = -1");
            }
            if (i < 26) {
                // Clears dateSyncFavorite on every Config row, with no condition.
                sQLiteDatabase.execSQL("UPDATE Config SET dateSyncFavorite = NULL");
            }
            if(i < 27){
                // Adds the seven address columns that onCreate also declares on User, so fresh and
                // upgraded installs end with the same User table.
                sQLiteDatabase.execSQL("ALTER TABLE User ADD COLUMN address TEXT;");
                sQLiteDatabase.execSQL("ALTER TABLE User ADD COLUMN addressNumber TEXT;");
                sQLiteDatabase.execSQL("ALTER TABLE User ADD COLUMN neighborhood TEXT;");
                sQLiteDatabase.execSQL("ALTER TABLE User ADD COLUMN city TEXT;");
                sQLiteDatabase.execSQL("ALTER TABLE User ADD COLUMN state TEXT;");
                sQLiteDatabase.execSQL("ALTER TABLE User ADD COLUMN zipCode TEXT;");
                sQLiteDatabase.execSQL("ALTER TABLE User ADD COLUMN country TEXT;");
            }
        }
    }
}
