/*
 * Stores a named set of preferences in a SQLite key-value table and exposes them through the
 * SharedPreferences interface. getInstance gives one shared instance per name. Reads must run on a
 * worker thread and take the read lock. Each read first checks the in-memory overlay in
 * pendingChanges, then the database. An editor stages changes in its own map. applyAsync merges
 * them into the overlay under the write lock and queues a CommitCallable on a single background
 * thread. Once the newest commit finishes, the overlay is dropped and reads again come only from
 * the database.
 */
package app.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.common.AppRuntime;
import app.concurrent.FutureUtils;
import com.google.gson.Gson;
import app.thread.NamedThreadFactory;
import app.thread.ThreadChecks;
import com.google.common.collect.ImmutableSet;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

public final class DatabaseSharedPreferences implements CacheSharedPreferences {

    /**
     * Builds at most one instance per name, on first request, and no eviction is configured. Every
     * caller that uses the same name therefore shares one lock, one overlay and one helper.
     */
    private static final LoadingCache<String, DatabaseSharedPreferences> CACHE = CacheBuilder.newBuilder().build(new DatabaseSharedPreferencesLoader());

    /**
     * A single thread runs commits one at a time in the order they were submitted. applyAsync
     * submits while it holds the write lock, so that order matches the order of commitVersion
     * values.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(NamedThreadFactory.newFixedNameFactory("DatabaseSharedPreferences"));

    /** Marks a key that a pending edit removes. */
    private static final Object ABSENT = new Object();

    /**
     * Returns the same object on every call with an equal name; a null name is rejected by the
     * constructor's checkNotNull.
     */
    public static DatabaseSharedPreferences getInstance(String name) {
        return CACHE.getUnchecked(name);
    }

    /**
     * Fair mode lets waiting threads acquire the lock roughly in arrival order. Only applyAsync
     * and resetState take the write lock; every read takes the read lock.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock(true);
    private final Lock readLock = lock.readLock();
    private final Lock writeLock = lock.writeLock();
    private final DatabaseHelper dbHelper;

    /**
     * The overlay of values that have been applied but whose commit may not have reached the
     * database yet; ABSENT marks a removal. Entries from earlier commits stay here until the
     * latest commit's resetState clears the whole map.
     */
    private final Map<String, Object> pendingChanges = new HashMap<>();
    /**
     * True if an editor cleared the preferences and that commit has not finished yet; the database
     * is then ignored and only {@link #pendingChanges} is read.
     */
    private boolean cleared;
    /** What version of the edit we're on. */

    private long commitVersion;

    /**
     * The name becomes the database name used by DatabaseHelper; a null name throws before the
     * helper is built.
     */
    DatabaseSharedPreferences(String name) {
        dbHelper = new DatabaseHelper(AppRuntime.getAppContext(), Preconditions.checkNotNull(name));
    }

    /**
     * Each call returns a fresh editor with its own staging map. Nothing it stages is visible to
     * readers until apply or commit merges it.
     */
    public final CacheSharedPreferences.CacheEditor createEditor() {
        return new PrefsEditor();
    }

    @Override
    public final boolean contains(String key) {
        // A miss in the overlay goes to disk, so the call is restricted to worker threads.
        ThreadChecks.assertWorkerThread();
        key = Preconditions.checkNotNull(key);

        readLock.lock();
        try {
            // While a clear is in flight the database is treated as empty. A key counts only if it
            // was set again after the clear.
            if (cleared) {
                return pendingChanges.containsKey(key) && pendingChanges.get(key) != ABSENT;
            }

            if (pendingChanges.containsKey(key)) {
                return pendingChanges.get(key) != ABSENT;
            }

            return dbHelper.containsKey(key);
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public SharedPreferences.Editor edit() {
        return createEditor();
    }

    @Override
    public final Map<String, ?> getAll() {
        ThreadChecks.assertWorkerThread();
        readLock.lock();

        try {
            // Copies the overlay and drops the removal markers. removeAll removes every value
            // equal to ABSENT, which for a plain Object means the marker itself.
            if (cleared) {
                final Map<String, Object> result = new HashMap<>(pendingChanges);
                result.values().removeAll(Collections.singleton(ABSENT));
                return result;
            }

            // Starts from a snapshot of the database and applies the overlay on top. For example,
            // database {a=1, b=2} with overlay {b=ABSENT, c=3} gives {a=1, c=3}.
            final Map<String, Object> result = new HashMap<>(dbHelper.getAll2());

            for (Map.Entry<String, Object> item : pendingChanges.entrySet()) {
                final String key = item.getKey();
                final Object value = item.getValue();

                if (value == ABSENT) {
                    result.remove(key);
                } else {
                    result.put(key, value);
                }
            }

            return result;
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        ThreadChecks.assertWorkerThread();
        key = Preconditions.checkNotNull(key);

        readLock.lock();
        try {
            // The lookup order is: during a clear, unknown keys give the default; then the overlay
            // decides; only then is the database asked. If the overlay holds a value of another
            // type, the cast throws ClassCastException.
            if (cleared && !pendingChanges.containsKey(key)) {
                return defValue;
            }

            if (pendingChanges.containsKey(key)) {
                final Object value = pendingChanges.get(key);

                return value != ABSENT ? (Boolean) Preconditions.checkNotNull(value) : defValue;
            }

            // If the stored row has a different type tag, queryValue throws TypeMismatchException
            // instead of returning the default.
            return dbHelper.getBoolean2(key, defValue);
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public final float getFloat(String key, float defValue) {
        ThreadChecks.assertWorkerThread();
        key = Preconditions.checkNotNull(key);

        readLock.lock();
        try {
            if (cleared && !pendingChanges.containsKey(key)) {
                return defValue;
            }

            if (pendingChanges.containsKey(key)) {
                final Object value = pendingChanges.get(key);

                return value != ABSENT ? (Float) Preconditions.checkNotNull(value) : defValue;
            }

            return dbHelper.getFloat2(key, defValue);
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public final int getInt(String key, int defValue) {
        ThreadChecks.assertWorkerThread();
        key = Preconditions.checkNotNull(key);

        readLock.lock();
        try {
            if (cleared && !pendingChanges.containsKey(key)) {
                return defValue;
            }

            if (pendingChanges.containsKey(key)) {
                final Object value = pendingChanges.get(key);

                return value != ABSENT ? (Integer) Preconditions.checkNotNull(value) : defValue;
            }

            return dbHelper.getInt2(key, defValue);
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public final long getLong(String key, long defValue) {
        ThreadChecks.assertWorkerThread();
        key = Preconditions.checkNotNull(key);

        readLock.lock();
        try {
            if (cleared && !pendingChanges.containsKey(key)) {
                return defValue;
            }

            if (pendingChanges.containsKey(key)) {
                final Object value = pendingChanges.get(key);

                return value != ABSENT ? (Long) Preconditions.checkNotNull(value) : defValue;
            }

            return dbHelper.getLong2(key, defValue);
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public final String getString(String key, String defValue) {
        ThreadChecks.assertWorkerThread();
        key = Preconditions.checkNotNull(key);

        readLock.lock();
        try {
            if (cleared && !pendingChanges.containsKey(key)) {
                return defValue;
            }

            if (pendingChanges.containsKey(key)) {
                final Object value = pendingChanges.get(key);

                // The overlay never holds null for a string, because stageString turns null into
                // ABSENT.
                return value != ABSENT ? (String) value : defValue;
            }

            return dbHelper.getString2(key, defValue);
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public final Set<String> getStringSet(String key, Set<String> defValues) {
        ThreadChecks.assertWorkerThread();
        key = Preconditions.checkNotNull(key);

        readLock.lock();
        try {
            if (cleared && !pendingChanges.containsKey(key)) {
                return defValues;
            }

            if (pendingChanges.containsKey(key)) {
                final Object value = pendingChanges.get(key);

                // The overlay returns the ImmutableSet made at staging time, which callers cannot
                // modify. The database path returns a set freshly parsed by Gson.
                return value != ABSENT ? (Set<String>) value : defValues;
            }

            return dbHelper.getStringSet2(key, defValues);
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Change listeners are not supported; registering or unregistering one throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException();
    }

    /**
     * Collects changes under its own monitor, so one editor can be filled from several threads.
     * Staged state is emptied on each apply, so the same editor can be reused for a later batch.
     */
    private final class PrefsEditor implements CacheEditor {

        private final Map<String, Object> pending = new HashMap<>();
        private final Object monitor = new Object();
        /**
         * When set, the next apply empties the overlay and the database before writing this
         * editor's staged values. A clear and puts in the same batch therefore keep the puts,
         * whatever order they were called in.
         */
        private boolean clearRequested;

        public CacheEditor stageBoolean(String key, boolean value) {
            key = Preconditions.checkNotNull(key);
            synchronized (monitor) {
                pending.put(key, value);
                return this;
            }
        }

        public CacheEditor stageFloat(String key, float value) {
            key = Preconditions.checkNotNull(key);
            synchronized (monitor) {
                pending.put(key, value);
                return this;
            }
        }

        public CacheEditor stageInt(String key, int value) {
            key = Preconditions.checkNotNull(key);
            synchronized (monitor) {
                pending.put(key, value);
                return this;
            }
        }

        public CacheEditor stageLong(String key, long value) {
            key = Preconditions.checkNotNull(key);
            synchronized (monitor) {
                pending.put(key, value);
                return this;
            }
        }

        public CacheEditor stageString(String key, String value) {
            key = Preconditions.checkNotNull(key);
            synchronized (monitor) {
                // A null string is staged as a removal, the same as calling remove.
                pending.put(key, value == null ? ABSENT : value);
                return this;
            }
        }

        public CacheEditor stageStringSet(String key, Set<String> values) {
            key = Preconditions.checkNotNull(key);
            synchronized (monitor) {
                // The set is copied, so later changes to the caller's set do not alter what gets
                // committed.
                pending.put(key, values != null ? ImmutableSet.copyOf(values) : ABSENT);
                return this;
            }
        }

        public CacheEditor markClear() {
            synchronized (monitor) {
                clearRequested = true;
                return this;
            }
        }

        public CacheEditor markRemove(String key) {
            key = Preconditions.checkNotNull(key);
            synchronized (monitor) {
                pending.put(key, ABSENT);
                return this;
            }
        }

        /**
         * Returns without waiting. The returned future is dropped, so a failed write is only
         * logged by CommitCallable.
         */
        @Override
        public void apply() {
            applyAsync();
        }

        @Override
        public SharedPreferences.Editor putBoolean(String key, boolean value) {
            return stageBoolean(key, value);
        }

        @Override
        public SharedPreferences.Editor putFloat(String key, float value) {
            return stageFloat(key, value);
        }

        @Override
        public SharedPreferences.Editor putInt(String key, int value) {
            return stageInt(key, value);
        }

        @Override
        public SharedPreferences.Editor putLong(String key, long value) {
            return stageLong(key, value);
        }

        @Override
        public SharedPreferences.Editor putString(String key, String value) {
            return stageString(key, value);
        }

        @Override
        public SharedPreferences.Editor putStringSet(String key, Set values) {
            return stageStringSet(key, values);
        }

        @Override
        public SharedPreferences.Editor remove(String key) {
            return markRemove(key);
        }

        @Override
        public SharedPreferences.Editor clear() {
            return markClear();
        }

        @Override
        public boolean commit() {
            ThreadChecks.assertWorkerThread();
            // Returns the Boolean from the background write as fetched by
            // FutureUtils.getUnchecked, so false means the transaction was not marked successful.
            return FutureUtils.getUnchecked(applyAsync());
        }

        /**
         * Readers cannot see a half-merged overlay because the whole merge runs under the write
         * lock. The clear is applied before the puts, so this batch's values survive its own
         * clear. The task is submitted before the lock is released, which keeps executor order
         * equal to version order.
         */
        private ListenableFuture<Boolean> applyAsync() {
            writeLock.lock();
            final boolean clearRequested;
            final ImmutableMap pending;
            final long version;
            final ListenableFutureTask<Boolean> result;

            try {
                synchronized (monitor) {
                    clearRequested = this.clearRequested;

                    if (clearRequested) {
                        pendingChanges.clear();
                        cleared = true;
                        this.clearRequested = false;
                    }

                    // The immutable snapshot gives the callable data that the editor can no longer
                    // change once its map is cleared. No null value can reach copyOf here: boxed
                    // primitives are never null, and null strings and sets were stored as ABSENT.
                    pending = ImmutableMap.copyOf(this.pending);
                    pendingChanges.putAll(pending);
                    this.pending.clear();

                    // For example, if two applies get versions 1 and 2 and version 1 finishes
                    // first, commitVersion is already 2. The overlay is then kept until version 2
                    // runs resetState.
                    ++commitVersion;

                    version = commitVersion;
                }
                result = ListenableFutureTask.create(new CommitCallable(clearRequested, pending, version));
                EXECUTOR.execute(result);
            } finally {
                writeLock.unlock();
            }

            return result;
        }
    }

    /**
     * One batch of work for the background thread: an optional clear followed by the staged
     * entries, all written in a single transaction.
     */
    private final class CommitCallable implements Callable<Boolean> {

        private final boolean clearFirst;
        private final Map<String, Object> changes;
        private final long version;

        CommitCallable(boolean clearFirst, Map<String, Object> changes, long version) {
            this.clearFirst = clearFirst;
            this.changes = changes;
            this.version = version;
        }

        @Override
        public Boolean call() {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The helper's save, remove and clear calls open nested transactions on the same
            // database. On Android, if any nested level is not marked successful, the outer
            // transaction rolls back as well.
            db.beginTransaction();

            try {
                final boolean result = commitChanges();

                if (result) {
                    db.setTransactionSuccessful();
                }

                return result;
            } catch (Throwable error) {
                Logger.error("DatabaseSharedPreferences", "CommitCallable#call()", error);
                return false;
            } finally {
                db.endTransaction();
                // Runs on success and on failure alike. After the latest commit ends either way,
                // reads fall back to whatever the database holds.
                resetState();
            }
        }

        private void resetState() {
            writeLock.lock();
            try {
                // Only the newest commit may drop the overlay. An older one leaves it in place,
                // because it still holds changes not yet written.
                if (version == commitVersion) {
                    pendingChanges.clear();
                    cleared = false;
                }
            } finally {
                writeLock.unlock();
            }
        }

        /**
         * The clear runs before any entry is written. The method stops at the first step that
         * reports false, and the caller then leaves the transaction unmarked.
         */
        private boolean commitChanges() {
            if ((clearFirst && !dbHelper.clear2())) {
                return false;
            }

            for (Map.Entry<String, Object> pendingChange : changes.entrySet()) {
                if (!writeEntry(dbHelper, pendingChange)) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Picks the helper call from the runtime type of the value, with ABSENT meaning delete.
         * The staging methods produce no other types, so the AssertionError is reached only if a
         * value of another type is put into the map.
         */
        private boolean writeEntry(DatabaseHelper helper, Map.Entry<String, ?> entry) {
            final String key = entry.getKey();
            final Object value = entry.getValue();

            if (value == ABSENT) {
                return helper.removeKey(key);
            } else if (value instanceof String) {
                return helper.saveString(key, (String) value);
            } else if (value instanceof Set) {
                return helper.saveStringSet(key, (Set<String>) value);
            } else if (value instanceof Integer) {
                return helper.saveInt(key, (Integer) value);
            } else if (value instanceof Long) {
                return helper.saveLong(key, (Long) value);
            } else if (value instanceof Float) {
                return helper.saveFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                return helper.saveBoolean(key, (Boolean) value);
            }

            throw new AssertionError();
        }
    }

    /**
     * The message names both type tags, for example "int cannot be converted to String" when a row
     * stored as int is read with getString.
     */
    public static final class TypeMismatchException extends UnsupportedOperationException {

        TypeMismatchException(String actualType, String expectedType) {
            super(actualType + " cannot be converted to " + expectedType);
        }
    }

    /**
     * Keeps every preference as one row of text: the key, the value written out as a string, and a
     * tag naming its Java type. The tag is checked on every typed read.
     */
    private static final class DatabaseHelper extends SQLiteOpenHelper {

        private static final Gson GSON = new Gson();
        /**
         * A Type that keeps the generic Set<String> parameter, so Gson can turn string sets into
         * JSON and back.
         */
        private static final Type SET_STRING_TYPE = new SetStringType().getType();

        private static final String COLUMN_KEY_STRING = "KeyString";
        private static final String COLUMN_KEY_VALUE = "ValueString";
        private static final String COLUMN_KEY_TYPE = "ValueType";
        private static final String TABLE_KEY_VALUE_PAIR = "KeyValuePair";
        private static final String[] ALL_COLUMNS = {COLUMN_KEY_STRING, COLUMN_KEY_VALUE, COLUMN_KEY_TYPE};
        private static final String[] KEY_COLUMNS = {COLUMN_KEY_STRING};
        private static final String[] VALUE_COLUMNS = {COLUMN_KEY_VALUE, COLUMN_KEY_TYPE};

        DatabaseHelper(Context context, String name) {
            // Opens a database file named after the preferences, with the default cursor factory
            // and schema version 1.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The key is the primary key, so each key has at most one row, and both value and tag
            // are required.
            db.execSQL("CREATE TABLE " + TABLE_KEY_VALUE_PAIR + "("
                    + COLUMN_KEY_STRING + " TEXT PRIMARY KEY NOT NULL,"
                    + COLUMN_KEY_VALUE + " TEXT NOT NULL,"
                    + COLUMN_KEY_TYPE + " TEXT NOT NULL"
                    + ");");
            db.execSQL("CREATE INDEX " + COLUMN_KEY_STRING + "Index ON " + TABLE_KEY_VALUE_PAIR + "(" + COLUMN_KEY_STRING + ")");
        }

        /**
         * Returns the value text when a row exists and its type tag matches. A different tag
         * throws TypeMismatchException. NullPointerException and the mismatch are rethrown; any
         * other error is logged and yields absent, so the caller falls back to its default.
         */
        private Optional<String> queryValue(String key, String type) {
            final SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.query(TABLE_KEY_VALUE_PAIR, VALUE_COLUMNS, COLUMN_KEY_STRING + "=?", new String[]{key}, null, null, null, null);
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    final String valueType = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_KEY_TYPE));
                    if (type.equals(valueType)) {
                        return Optional.of(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_KEY_VALUE)));
                    }
                    throw new TypeMismatchException(valueType, type);
                }
            } catch (NullPointerException | TypeMismatchException error) {
                throw error;
            } catch (Throwable e) {
                Logger.error("DatabaseSharedPreferences", "getValueString key=" + key + ", type=" + type, e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return Optional.absent();
        }

        boolean saveFloat(String key, float value) {
            // The value is stored as text, for example 1.5f becomes "1.5" with tag "float".
            return putDataToDb(key, Float.toString(value), "float");
        }

        /**
         * CONFLICT_REPLACE overwrites any existing row with the same key. A result of -1 from
         * insertWithOnConflict counts as failure. Any exception is logged and also returns false.
         */
        private boolean putDataToDb(String key, String value, String type) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_KEY_STRING, key);
            contentValues.put(COLUMN_KEY_VALUE, value);
            contentValues.put(COLUMN_KEY_TYPE, type);
            final SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            boolean result;
            try {
                result = -1 != db.insertWithOnConflict(TABLE_KEY_VALUE_PAIR, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                result = false;
                Logger.error("DatabaseSharedPreferences", "putDataToDb key=" + key + ", value=" + value + ", type=" + type, e);
            } finally {
                db.endTransaction();
            }
            return result;
        }

        boolean saveInt(String key, int value) {
            return putDataToDb(key, Integer.toString(value), "int");
        }

        boolean saveLong(String key, long value) {
            return putDataToDb(key, Long.toString(value), "long");
        }

        boolean saveBoolean(String key, boolean value) {
            return putDataToDb(key, Boolean.toString(value), "boolean");
        }

        /**
         * A null set deletes the key; otherwise the set is stored as a JSON array of strings.
         */
        boolean saveStringSet(String key, Set<String> value) {
            if (value == null) {
                return removeKey(key);
            } else {
                return putDataToDb(key, GSON.toJson(value, SET_STRING_TYPE), "Set<String>");
            }
        }

        boolean saveString(String key, String value) {
            if (value == null) {
                return removeKey(key);
            }
            return putDataToDb(key, value, "String");
        }

        float getFloat2(String key, float defValue) {
            final Optional<String> value = queryValue(key, "float");
            // Parsing happens outside queryValue's catch blocks, so a malformed value throws
            // NumberFormatException to the caller.
            return value.isPresent() ? Float.parseFloat(value.get()) : defValue;
        }

        int getInt2(String key, int defValue) {
            final Optional<String> value = queryValue(key, "int");
            return value.isPresent() ? Integer.parseInt(value.get()) : defValue;
        }

        long getLong2(String key, long defValue) {
            final Optional<String> value = queryValue(key, "long");
            return value.isPresent() ? Long.parseLong(value.get()) : defValue;
        }

        String getString2(String key, String defValue) {
            final Optional<String> value = queryValue(key, "String");
            return value.isPresent() ? value.get() : defValue;
        }

        /**
         * Reads the whole table and converts each row back to its typed value. An empty table
         * gives an empty map. Any error other than NullPointerException is logged and also gives
         * an empty map; this includes a parse failure and the AssertionError from an unknown tag.
         */
        Map<String, ?> getAll2() {
            final SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.query(TABLE_KEY_VALUE_PAIR, ALL_COLUMNS, null, null, null, null, null, null);
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    final Map<String, Object> resultMap = new HashMap<>();
                    do {
                        final String key = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_KEY_STRING));
                        final String value = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_KEY_VALUE));
                        final String type = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_KEY_TYPE));

                        putTypedValue(resultMap, key, value, type);
                    } while (cursor.moveToNext());

                    return resultMap;
                }
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Logger.error("DatabaseSharedPreferences", "getAll", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return Collections.emptyMap();
        }

        /**
         * Converts text back to a boxed value based on its tag. Boolean.parseBoolean gives true
         * only for "true", ignoring case, and false for anything else.
         */
        private static void putTypedValue(Map<String, Object> map, String key, String value, String type) {
            switch (type) {
                case "int":
                    map.put(key, Integer.parseInt(value));
                    break;
                case "long":
                    map.put(key, Long.parseLong(value));
                    break;
                case "float":
                    map.put(key, Float.parseFloat(value));
                    break;
                case "boolean":
                    map.put(key, Boolean.parseBoolean(value));
                    break;
                case "String":
                    map.put(key, value);
                    break;
                case "Set<String>":
                    map.put(key, GSON.fromJson(value, SET_STRING_TYPE));
                    break;
                default:
                    throw new AssertionError();
            }
        }

        Set<String> getStringSet2(String key, Set<String> defValues) {
            final Optional<String> value = queryValue(key, "Set<String>");
            return value.isPresent() ? (Set<String>) GSON.fromJson(value.get(), SET_STRING_TYPE) : defValues;
        }

        /**
         * Any error other than NullPointerException is logged and reported as false, meaning "not
         * present".
         */
        boolean containsKey(String key) {
            final SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.query(TABLE_KEY_VALUE_PAIR, KEY_COLUMNS, COLUMN_KEY_STRING + "=?", new String[]{key}, null, null, null, null);
                return cursor.moveToFirst() && cursor.getCount() > 0;
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Logger.error("DatabaseSharedPreferences", "contains key=" + key, e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return false;
        }

        /**
         * Returns true even if no row had that key, because the delete count is not checked.
         */
        boolean removeKey(String key) {
            final SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();

            try {
                db.delete(TABLE_KEY_VALUE_PAIR, COLUMN_KEY_STRING + "=?", new String[]{key});
                db.setTransactionSuccessful();
                return true;
            } catch (Throwable e) {
                Logger.error("DatabaseSharedPreferences", "remove key=" + key, e);
            } finally {
                db.endTransaction();
            }
            return false;
        }

        /**
         * Deletes every row in one transaction and returns true only if no exception was thrown.
         */
        boolean clear2() {
            final SQLiteDatabase db = getWritableDatabase();
            boolean result = false;
            db.beginTransaction();
            try {
                db.delete(TABLE_KEY_VALUE_PAIR, null, null);
                db.setTransactionSuccessful();
                result = true;
            } catch (Throwable e) {
                Logger.error("DatabaseSharedPreferences", "clear", e);
            } finally {
                db.endTransaction();
            }
            return result;
        }

        boolean getBoolean2(String key, boolean defValue) {
            final Optional<String> value = queryValue(key, "boolean");
            return value.isPresent() ? Boolean.parseBoolean(value.get()) : defValue;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // do nothing
        }

    }
}
