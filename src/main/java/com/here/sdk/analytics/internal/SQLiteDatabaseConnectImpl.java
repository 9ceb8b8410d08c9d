/*
 * Wraps one Android SQLiteDatabase opened from a file path and runs SQL text on it. openDatabase
 * must succeed before executeStatement or executeStatementForResult do any work; before that, and
 * after closeDatabase, they log and return a failure value. executeStatement runs a script of
 * statements as one transaction. executeStatementForResult returns every cell as an OptionalString
 * that keeps the SQL NULL flag separate from the text. The listener is told when the open helper
 * creates a new database.
 */
package com.here.sdk.analytics.internal;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.here.sdk.analytics.util.SQLiteDatabaseConnectOpenHelper;

import java.io.File;
import java.util.ArrayList;

class SQLiteDatabaseConnectImpl extends SQLiteDatabaseConnect {

    private static final String TAG = LogHelpers.makeTag(SQLiteDatabaseConnectImpl.class);

    private final Context mContext;

    private final String mFilename;

    private final SQLiteDatabaseConnectListener mConnectListener;

    private SQLiteDatabase mDatabase;

    public SQLiteDatabaseConnectImpl(Context context, String filename, SQLiteDatabaseConnectListener listener) {
        mContext = context;
        mFilename = filename;
        mConnectListener = listener;
    }

    private String[] splitMultipleSqlStatements(String sql) {
        // Splits only on a semicolon directly followed by '\n': "A;\nB;" gives "A" and "B;", while
        // "A; B" or "A;\r\nB" stays one piece.
        return sql.split(";\n");
    }

    @Override
    public boolean closeDatabase() {

        if (mDatabase == null) {
            LogHelpers.w(TAG, "Database is already closed");
            return false;
        }

        LogHelpers.d(TAG, "Closing database");

        try {
            mDatabase.close();
            // The field is cleared only after close succeeds; if close throws, later calls still
            // treat the database as open.
            mDatabase = null;
            return true;
        } catch (SQLiteException exception) {
            LogHelpers.e(TAG, "Error closing database", exception);
            return false;
        }
    }

    @Override
    public boolean executeStatement(String sql) {

        LogHelpers.d(TAG, "executeStatement: sql: " + sql);

        if (mDatabase == null) {
            LogHelpers.w(TAG, "executeStatement: Failed to execute because database is not open");
            return false;
        }

        // All statements share one transaction: if the second of three fails, endTransaction runs
        // without setTransactionSuccessful and the first is rolled back too.
        mDatabase.beginTransaction();

        try {
            String[] statements = splitMultipleSqlStatements(sql);
            for (String statement : statements) {
                mDatabase.execSQL(statement);
            }
            mDatabase.setTransactionSuccessful();
        } catch (final SQLiteException exception) {
            LogHelpers.e(TAG, "Error executing statement: " + sql, exception);
            // The finally block still ends the transaction before this value is returned.
            return false;
        } finally {
            mDatabase.endTransaction();
        }
        return true;
    }

    @Override
    public SQLiteDatabaseStatementResult executeStatementForResult(String sql) {

        LogHelpers.d(TAG, "executeStatementForResult: sql: " + sql);

        if (mDatabase == null) {
            LogHelpers.w(TAG, "executeStatementForResult: Failed to execute because database is not open");
            // The first argument is true on every failure path and false on success, with empty
            // column and row lists here.
            return new SQLiteDatabaseStatementResult(true,
                    new ArrayList<String>(),
                    new ArrayList<RowWithColumns>());
        }

        mDatabase.beginTransaction();

        Cursor cursor;
        try {
            cursor = mDatabase.rawQuery(sql, null);
            mDatabase.setTransactionSuccessful();
        } catch (final SQLiteException exception) {
            LogHelpers.e(TAG, "Error executing statement: " + sql, exception);
            return new SQLiteDatabaseStatementResult(true,
                    new ArrayList<String>(),
                    new ArrayList<RowWithColumns>());
        } finally {
            mDatabase.endTransaction();
        }

        // A SQLiteException thrown while reading the cursor below is not caught here; it reaches
        // the caller after the cursor is closed.
        try {
            int columnCount = cursor.getColumnCount();
            ArrayList<String> columnNames = new ArrayList<>(columnCount);
            int[] columnIndices = new int[columnCount];
            for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
                String columnName = cursor.getColumnName(columnIndex);
                columnNames.add(columnName);
                // The index is kept by position, so duplicate column names each keep their own
                // column.
                columnIndices[columnIndex] = columnIndex;
            }

            ArrayList<RowWithColumns> rows = new ArrayList<>();

            while (cursor.moveToNext() != false) {

                ArrayList<OptionalString> rowColumns = new ArrayList<>(columnCount);

                for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {

                    // getString returns numbers as text and returns null for SQL NULL; a row (1,
                    // NULL) becomes [(true, "1"), (false, "")].
                    String str = cursor.getString(columnIndices[columnIndex]);

                    OptionalString column =
                            new OptionalString(str != null, (str != null) ? str : "");

                    rowColumns.add(column);
                }

                RowWithColumns rowWithColumns = new RowWithColumns(rowColumns);

                rows.add(rowWithColumns);
            }

            // Column names are returned even when the query produced no rows.
            return new SQLiteDatabaseStatementResult(false, columnNames, rows);
        } finally {
            cursor.close();
        }
    }

    @Override
    public boolean openDatabase(boolean create) {

        if (mDatabase != null) {
            LogHelpers.w(TAG, "Database is already open");
            return false;
        }

        LogHelpers.i(TAG, "Opening sqlite database");

        // Without create, a missing file fails at once, before any helper is made; with create,
        // the helper may create the file and call onCreate.
        if (create == false && new File(mFilename).exists() == false) {
            LogHelpers.w(TAG, "Database does not exist and cannot be open");
            return false;
        }

        SQLiteOpenHelper openHelper =
                new SQLiteDatabaseConnectOpenHelper(
                        mContext, mFilename, new SQLiteDatabaseConnectOpenHelper.OnCreateListener() {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        // Setting the field here means code run from onDatabaseCreated sees an
                        // open database, before getWritableDatabase has returned and set it below.
                        mDatabase = db;
                        mConnectListener.onDatabaseCreated();
                    }
                });

        try {
            mDatabase = openHelper.getWritableDatabase();
            LogHelpers.i(TAG, "Writable instance of database has been retrieved: " + mDatabase);
            return true;
        } catch (SQLiteException exception) {
            LogHelpers.e(TAG, "Error opening database", exception);
            return false;
        }
    }

    @Override
    public String sqlEscapeString(String value) {
        // Wraps the value in single quotes and doubles any quote inside it, so O'Neil becomes
        // 'O''Neil'.
        return DatabaseUtils.sqlEscapeString(value);
    }
}
