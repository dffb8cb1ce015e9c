/*
 * Keeps analytics event records in a local SQLite table so they can be uploaded in batches and
 * then removed. One lazily created shared instance opens a writable database in its constructor
 * through the nested helper, which creates the table on first use. Every public operation is
 * synchronized on that instance and first checks that the database is still open. Callers insert a
 * batch, read pages ordered by row id, and delete the sent rows by id; old rows can be purged by
 * timestamp. After the database is closed, later calls return their failure values.
 */
package com.ss.union.game.sdk.core.base.event;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

class EventStore {

    private static final String DB_NAME = "lg_light_game_log.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "lg_event";

    // EventRecord 字段
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_SESSION_ID = "session_id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_TIMESTAMP = "e_timestamp";
    private static final String COLUMN_EXT_JSON = "ext_json";

    /**
     * queryEvents looks up each column by name, so the order of this projection does not affect
     * how rows are read.
     */
    private static final String[] PROJECTION = new String[]{COLUMN_ID, COLUMN_NAME, COLUMN_TIMESTAMP, COLUMN_EXT_JSON};

    /**
     * The field is volatile so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile EventStore INSTANCE;

    /**
     * This is cleared by closeDatabase, which is why every operation checks for null as well as
     * for an open database.
     */
    private SQLiteDatabase database;

    /**
     * Opening the writable database here may create the file and run onCreate, so the first
     * getInstance call does disk work on the calling thread.
     */
    private EventStore(Context context) {
        EventDbHelper dbHelper = new EventDbHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * The null check runs twice, once outside and once inside the class lock, so two threads
     * racing here still build only one instance.
     */
    public static EventStore getInstance() {
        if (INSTANCE == null) {
            synchronized (EventStore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EventStore(GlobalApplicationUtils.getContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Close errors are swallowed so that a failed close in a finally block cannot replace the
     * query result or its exception.
     */
    private static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 保存事件
     */
    synchronized boolean insertEvents(EventBatch batch) {
        boolean result = false;
        // An empty batch returns false without opening a transaction.
        if (batch.size() <= 0) {
            EventLogger.logError("appEvent less than 0,skip", null);
            return result;
        }

        if (database == null || !database.isOpen()) {
            EventLogger.logError("db not establish and open", null);
            return result;
        }

        // The result starts as true and any row that fails sets it to false, but the rows that did
        // insert are still committed.
        result = true;
        database.beginTransaction();
        try {

            StringBuilder succeed = new StringBuilder();
            StringBuilder fail = new StringBuilder();
            for (EventRecord record : batch.getEvents()) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME, record.getName());
                values.put(COLUMN_TIMESTAMP, record.getTimestamp());
                values.put(COLUMN_EXT_JSON, record.getExtJson());
                // insert returns -1 on failure rather than throwing, so a failed row is counted
                // here while the loop continues.
                long rowId = database.insert(TABLE_NAME, null, values);
                if (rowId > 0) {
                    succeed.append(record.getName()).append("\n");
                } else {
                    fail.append(record.getName()).append("\n");
                    result = false;
                }
                PageStater.onEventInserted(rowId > 0, record.getName(), -1L);
            }
            EventLogger.log("插入事件数目总和: " + batch.size());
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            // An exception skips setTransactionSuccessful, so endTransaction rolls back every row
            // in the batch, including rows already reported to PageStater as inserted.
            result = false;
            e.printStackTrace();
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 不关心删除结果
     */
    public synchronized void deleteExpiredEvents() {
        if (database == null || !database.isOpen()) {
            EventLogger.logError("db not establish and open", null);
            return;
        }

        // The product is 864,000,000 ms (10 days), which still fits in an int; rows stamped at or
        // before now minus 10 days are deleted.
        long expiredTimeStamp = System.currentTimeMillis() - 10 * 24 * 60 * 60 * 1000;
        String expiredTime = String.valueOf(expiredTimeStamp);
        String whereArgs[] = {expiredTime};
        try {
            database.delete(TABLE_NAME, COLUMN_TIMESTAMP + " <= ?",
                    whereArgs);
        } catch (Exception e) {
            EventLogger.log("清除过期日志失败");
        }
    }

    synchronized boolean checkFlush(long flushCount, boolean ensureRealTime) {
        return false;
    }

    /**
     * 删除
     */
    synchronized int deleteEventsByIds(long[] eventIds, boolean sendRealtime) {
        // The return value is the total number of deleted rows, or -1 if the database is closed,
        // the id array is null or empty, or a delete throws.
        int row = 0;
        if (database == null || !database.isOpen()) {
            EventLogger.logError("db not establish and open", null);
            return -1;
        }

        if (eventIds == null || eventIds.length == 0) {
            return -1;
        }

        try {
            database.beginTransaction();
            for (long id : eventIds) {
                String whereArgs[] = {String.valueOf(id)};
                // Deleting each id inside one transaction means that a failure part way through
                // rolls back the earlier deletes as well.
                row += database.delete(TABLE_NAME, COLUMN_ID + " = ?", whereArgs);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logError("onLogSent :", e);
            return -1;
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
            }
        }

        return row;
    }

    /**
     * 查总事件数
     */
    synchronized long getEventCount() {
        long appEventCount = -1;
        if (database == null || !database.isOpen()) {
            EventLogger.logError("db not establish and open", null);
            return appEventCount;
        }

        Cursor cursor = null;

        try {
            String sql = "select count(*) from " + TABLE_NAME;
            cursor = database.rawQuery(sql, null);
            if (cursor == null) {
                return appEventCount;
            }

            // count(*) always yields exactly one row, so this moves onto the count itself; an
            // empty table gives 0.
            cursor.moveToFirst();
            appEventCount = cursor.getLong(0);
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logError("queryEventCount fail:", e);
        } finally {
            closeCursor(cursor);
        }

        return appEventCount;


    }

    /**
     * 查询限制事件
     */
    synchronized EventBatch queryEvents(int allowedCount, long after) {
        EventBatch batch = new EventBatch();
        if (database == null || !database.isOpen()) {
            EventLogger.logError("db not establish and open", null);
            return batch;
        }

        // Reading is paged by row id: for ids 1 to 10 with after = 3 and allowedCount = 4, the
        // query returns ids 4, 5, 6 and 7, and passing 7 next time continues from 8.
        String[] whereArgs = {String.valueOf(after)};
        String where = COLUMN_ID + " > ?";
        String orderBy = COLUMN_ID + " " + "ASC ";
        String limit = String.valueOf(allowedCount);

        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_NAME, PROJECTION, where, whereArgs, null, null, orderBy, limit);
            while (cursor.moveToNext()) {
                int columnIndexId = cursor.getColumnIndex(COLUMN_ID);
                int columnIndexEventName = cursor.getColumnIndex(COLUMN_NAME);
                int columnIndexEventJson = cursor.getColumnIndex(COLUMN_EXT_JSON);
                int columnIndexEventCreateTime = cursor.getColumnIndex(COLUMN_TIMESTAMP);
                long id = cursor.getLong(columnIndexId);
                long createTime = cursor.getLong(columnIndexEventCreateTime);
                String eventName = cursor.getString(columnIndexEventName);
                String extJson = cursor.getString(columnIndexEventJson);
                batch.add(new EventRecord(id, createTime, eventName, extJson));
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logError("queryEvents fail:", e);
        } finally {
            closeCursor(cursor);
        }
        return batch;
    }

    synchronized void closeDatabase() {
        try {
            if (database != null && database.isOpen()) {
                database.close();
                // After the null is set here, the later guard checks make every operation on this
                // instance return its failure value.
                database = null;
            }
        } catch (Throwable throwable) {
            EventLogger.log("closeDatabase error: ", throwable);
        }
    }

    private static class EventDbHelper extends SQLiteOpenHelper {

        static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * The AUTOINCREMENT primary key gives each row a rising id, and queryEvents depends on
         * that order for paging.
         */
        static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME
                + " ( " + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_NAME
                + " VARCHAR, "
                + COLUMN_TIMESTAMP + " INTEGER, " + COLUMN_EXT_JSON + " VARCHAR  )";

        EventDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(CREATE_TABLE_SQL);
            } catch (Exception e) {
                EventLogger.log("fail to create event table", e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            EventLogger.logError("onUpgrade: oldVersion =" + oldVersion + "  newVersion =" + newVersion, null);
        }
    }


}
