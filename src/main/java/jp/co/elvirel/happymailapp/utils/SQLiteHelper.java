/*
 * Maps plain model classes to SQLite tables by reflection: the table name is the class's simple
 * name, and the columns are its public fields plus an autoincrement _id. A single shared instance
 * opens the writable database once. MySQLiteOpenHelper creates the tables, and insert, bulkInsert,
 * select and the ContentValues builder all read field values through the same getFields list.
 * transaction runs a listener's work inside a database transaction and then a follow-up step
 * outside it; the truncate methods use it to clear, create or drop a table. Values are written as
 * their String.valueOf text, so a null field is stored as the text null and select turns that back
 * into null.
 */
package jp.co.elvirel.happymailapp.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.model.AreaInfo;
import jp.co.elvirel.happymailapp.model.InterestBillBoardInfo;
import jp.co.elvirel.happymailapp.model.InterestProfileInfo;
import jp.co.elvirel.happymailapp.model.MyProfileInfo;
import jp.co.elvirel.happymailapp.model.OtherProfileInfo;
import jp.co.elvirel.happymailapp.model.OtherProfileInitialInfo;
import jp.co.elvirel.happymailapp.model.OtherProfileListInfo;
import jp.co.elvirel.happymailapp.model.ProfItemInfo;
import jp.co.elvirel.happymailapp.model.ProfLayoutInfo;

public class SQLiteHelper {

    private static final String DB = "happymailapp.db";
    /**
     * Raising this runs onUpgrade on existing databases, and onUpgrade switches on the new
     * version.
     */
    private static final int DB_VERSION = 2;

    private static SQLiteHelper mInstance;
    private static final Object lock = new Object();
    /**
     * Opened once in the constructor and shared with every caller, including TransactionListener
     * code through helper.mDb.
     */
    public final SQLiteDatabase mDb;

    /**
     * The lock makes concurrent first calls build a single instance. Only the first context passed
     * is used; later ones are ignored.
     */
    public static SQLiteHelper getInstance(Context context) {
        synchronized (lock) {
            if (mInstance == null) {
                mInstance = new SQLiteHelper(context);
            }
        }
        return mInstance;
    }

    private SQLiteHelper(Context context) {
        MySQLiteOpenHelper openHelper = new MySQLiteOpenHelper(context);
        // getWritableDatabase creates or upgrades the file here, so onCreate or onUpgrade runs
        // during the first getInstance call.
        mDb = openHelper.getWritableDatabase();
    }

    private class MySQLiteOpenHelper extends SQLiteOpenHelper {

        public MySQLiteOpenHelper(Context context) {
            super(context, DB, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db, AreaInfo.class);
            createTable(db, ProfLayoutInfo.class);
            createTable(db, ProfItemInfo.class);
            createTable(db, MyProfileInfo.class);
            createTable(db, OtherProfileInfo.class);
            createTable(db, OtherProfileListInfo.class);
            createTable(db, OtherProfileInitialInfo.class);
            createTable(db, InterestProfileInfo.class);
            createTable(db, InterestBillBoardInfo.class);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Switches on the target version only. Moving to version 2 creates every table that
            // onCreate makes except AreaInfo.
            switch (newVersion) {
                case DB_VERSION:
                    createTable(db, ProfLayoutInfo.class);
                    createTable(db, ProfItemInfo.class);
                    createTable(db, MyProfileInfo.class);
                    createTable(db, OtherProfileInfo.class);
                    createTable(db, OtherProfileListInfo.class);
                    createTable(db, OtherProfileInitialInfo.class);
                    createTable(db, InterestProfileInfo.class);
                    createTable(db, InterestBillBoardInfo.class);
                    break;
            }
        }
    }

    /**
     * setTransactionSuccessful is reached only if operateDB returns normally, so an exception
     * rolls back at endTransaction. onAfterEndTransaction still runs in the finally, after the
     * transaction has closed and before the exception propagates.
     */
    public void transaction(TransactionListener listener) {

        mDb.beginTransaction();

        try {
            listener.operateDB(this);
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
            // Runs outside the transaction, which is why truncateTable can issue VACUUM here:
            // SQLite rejects VACUUM inside a transaction.
            listener.onAfterEndTransaction(this);
        }
    }

    public <T> long insert(T data, String nullColumnHack) {
        ContentValues values = getContentValues(data);
        // The table is picked from the runtime class of data, and every public field goes in as
        // text.
        return mDb.insert(getTableName(data.getClass()), nullColumnHack, values);
    }

    public <T> long update(Class<T> clazz, ContentValues values, String whereClause, String[] whereArgs) {
        return mDb.update(getTableName(clazz), values, whereClause, whereArgs);
    }

    public <T> long delete(Class<T> clazz, String whereClause, String[] whereArgs) {
        // A null whereClause deletes every row, as SQLiteDatabase.delete does.
        return mDb.delete(getTableName(clazz), whereClause, whereArgs);
    }

    public <T> void bulkInsert(List<T> elememts) {

        // An empty list writes nothing. Otherwise every element is bound with the fields of the
        // first element's class, so the list must hold a single class.
        if (elememts.isEmpty()) { return; }

        final Class<?> clazz = elememts.get(0).getClass();
        final Field[] fields = getFields(clazz);

        String sql = createStatementInsertSql(clazz, fields);
        // One compiled statement is reused for all rows, and clearBindings resets it between rows.
        // No transaction is opened here; running this inside transaction() commits the rows
        // together.
        SQLiteStatement statement = mDb.compileStatement(sql);

        for (T data : elememts) {

            bindFields(statement, fields, data);

            statement.executeInsert();
            statement.clearBindings();
        }
        statement.close();
    }

    /**
     * For a class Foo with fields a and b, this builds Insert into Foo(a, b) values (?, ?); the
     * placeholders follow the fields array order so bindFields can bind by position.
     */
    private String createStatementInsertSql(Class<?> clazz, Field[] fields) {

        StringBuilder insertSql = new StringBuilder()
                .append("Insert into ").append(clazz.getSimpleName());

        StringBuffer tempColumns = new StringBuffer();
        StringBuffer tempValues = new StringBuffer();

        for (Field field : fields) {

            if (tempColumns.length() > 0) {
                tempColumns.append(", ");
                tempValues.append(", ");
            }

            tempColumns.append(field.getName());
            tempValues.append("?");
        }

        String sql = insertSql
                .append( "(" + tempColumns.toString() + ") " )
                .append( "values (" + tempValues.toString() + ")" )
                .append( ";" )
                .toString();

        return sql;
    }

    private <T> void bindFields(SQLiteStatement statement, Field[] fields, T data) {

        // SQLite bind indexes start at 1.
        int index = 1;
        for (Field field : fields) {
            try {
                // A null field becomes the text null; for an int field, the text is parsed back
                // into a long.
                String value = String.valueOf(field.get(data));

                if (isTypeInteger(field)) {
                    statement.bindLong(index, Long.valueOf(value));
                } else {
                    statement.bindString(index, value);
                }

            } catch (IllegalAccessException e) {
            }
            index++;
        }
    }

    private boolean isTypeInteger(Field field) {
        // Compares getName(): a primitive int gives int, while a boxed Integer gives its full
        // class name, so Integer fields take the text route.
        String type = field.getType().getName();
        return (TextUtils.equals(type, "int") || TextUtils.equals(type, "Integer"));
    }

    /**
     * whereClause is appended as is after the table name, so it must carry its own WHERE; for
     * example, select(Foo.class, "WHERE a = ?", "1").
     */
    public <T> ArrayList<T> select(Class<T> clazz, String whereClause, String... whereArgs) {

        ArrayList<T> resultList = new ArrayList<>();

        Field[] fileds = getFields(clazz);

        StringBuilder query = new StringBuilder();

        query.append("SELECT ");

        for (Field field : fileds) {
            query.append(field.getName());
            query.append(", ");
        }
        // _id is selected last and is never read, because the cursor index only walks the fields.
        query.append(" _id ");
        query.append(" FROM ");

        query.append(getTableName(clazz));
        query.append(" ");
        if (!TextUtils.isEmpty(whereClause)) {
            query.append(whereClause);
        }
        query.append(";");

        Cursor cursor = mDb.rawQuery(query.toString(), whereArgs);

        try {
        while (cursor.moveToNext()) {
            try {
                // newInstance needs a public no-argument constructor. A row whose object cannot be
                // built or filled is skipped.
                T vo = clazz.newInstance(); // create vo

                int index = 0;

                for (Field field : fileds) {

                    Object value;

                    if (isTypeInteger(field)) {
                        value = cursor.getInt(index++);
                    } else {
                        value = cursor.getString(index++);
                        // Undoes the String.valueOf(null) text written on insert, so a null field
                        // reads back as null.
                        if (TextUtils.equals((String)value, "null")) {
                            value = null;
                        }
                        // Integer fields were stored as text, so they are parsed here; for
                        // example, the text 7 becomes Integer 7.
                        if (value != null && field.getType() == Integer.class) {
                            value = Integer.valueOf((String) value);
                        }
                    }
                    field.set(vo, value);
                }

                resultList.add(vo);
            } catch (InstantiationException | IllegalAccessException ignore) {

            }
        }
        } finally {
            cursor.close();
        }

        return resultList;
    }

    public <T> ContentValues getContentValues(T data) {

        ContentValues values = new ContentValues();

        Field[] fields = getFields(data.getClass());

        for (Field field : fields) {
            try {
                // Every value goes in as a string, so integer columns rely on SQLite type affinity
                // to store them as numbers.
                values.put(field.getName(), String.valueOf(field.get(data)));
            } catch (IllegalAccessException e) {
            }
        }

        return values;
    }

    public void truncateTable(Class clazz) {

        // Empties the table inside a transaction, then runs VACUUM after it ends to shrink the
        // file.
        transaction(new TransactionListener() {
            @Override
            public void operateDB(SQLiteHelper helper) {

                StringBuffer sbSql = new StringBuffer();
                sbSql.append("DELETE FROM ");
                sbSql.append(" ");
                sbSql.append(clazz.getSimpleName());
                sbSql.append(";");
                helper.mDb.execSQL(sbSql.toString());
            }

            @Override
            public void onAfterEndTransaction(SQLiteHelper helper) {

                String sql = "VACUUM";
                helper.mDb.execSQL(sql);
            }
        });
    }

    public void truncateCreateTable(Class clazz) {
        // Creates the class's table inside a transaction; no follow-up step runs afterwards.
        transaction(new TransactionListener() {
            @Override
            public void operateDB(SQLiteHelper helper) {
                createTable(helper.mDb, clazz);
            }

            @Override
            public void onAfterEndTransaction(SQLiteHelper helper) {

            }
        });
    }

    public void truncateDeleateTable(Class clazz) {
        // Drops the class's table inside a transaction.
        transaction(new TransactionListener() {
            @Override
            public void operateDB(SQLiteHelper helper) {
                deleateTable(helper.mDb, clazz);
            }

            @Override
            public void onAfterEndTransaction(SQLiteHelper helper) {

            }
        });
    }

    /**
     * operateDB runs inside the transaction, and its work commits only if it returns normally.
     * onAfterEndTransaction runs after the commit or rollback.
     */
    public interface TransactionListener {

        public void operateDB(SQLiteHelper helper);

        public void onAfterEndTransaction(SQLiteHelper helper);
    }

    /**
     * テーブル情報から カラム取得
     */
    public ArrayList<String> getColumn(Class cls) {
        ArrayList<String> list = new ArrayList<>();
        String tablename = getTableName(cls);

        String query = "PRAGMA table_info(" + tablename + ")";

        Cursor c = mDb.rawQuery(query, null);
        if (c.moveToFirst()) {
            int i = 0;
            do {
                String columnName = c.getString(1);
                list.add(i, columnName);
                i++;
            } while (c.moveToNext());
        }
        c.close();

        return list;
    }

    /**
     * Issues create table Name ( _id integer primary key autoincrement, ... ); there is no IF NOT
     * EXISTS, so the table must not exist yet.
     */
    private <T> void createTable(SQLiteDatabase db, Class<?> clazz) {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("create table ");
        sbSql.append(getTableName(clazz));
        sbSql.append(" (");
        sbSql.append(getCreateTableValues(clazz));
        sbSql.append(" );");

        db.execSQL(sbSql.toString());
    }

    private <T> void deleateTable(SQLiteDatabase db, Class<?> clazz) {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("drop table ");
        sbSql.append(getTableName(clazz));
        sbSql.append(";");

        db.execSQL(sbSql.toString());
    }

    /**
     * テーブル名取得
     */
    private String getTableName(Class<?> cls) {
        return cls.getSimpleName();
    }

    /**
     * For example, fields a (int) and b (String) give _id integer primary key autoincrement, a
     * integer, b text.
     */
    private String getCreateTableValues(Class<?> clazz) {

        StringBuffer values = new StringBuffer();
        values.append(" _id integer primary key autoincrement");

        Field[] fields = getFields(clazz);

        for (Field field : fields) {
            values.append(", ");
            values.append(field.getName());

            if (isTypeInteger(field)) {
                values.append(" integer");
            } else {
                values.append(" text");
            }
        }

        return values.toString();
    }

    private Field[] getFields(Class<?> clazz) {

        List<Field> fields = new ArrayList<>();

        // Class.getFields returns public fields, inherited ones included. Names starting with $
        // are dropped here so they never become columns.
        for (Field field : clazz.getFields()) {
            String name = field.getName();
            // "$" で始まる合成フィールドを除く
            if (name.startsWith("$")) {
                continue;
            }
            fields.add(field);
        }

        return fields.toArray(new Field[fields.size()]);
    }
}
