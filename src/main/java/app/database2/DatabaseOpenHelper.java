/*
 * Manages SQLite storage as three helpers. A Live file is created from CacheDatabaseSchema and
 * migrated step by step, a BuiltIn file is copied from an APK asset, and an in-memory Union
 * connection attaches both and exposes each table as a temp view over Live and BuiltIn rows.
 * UnionDatabaseHelper's onOpen opens the two file helpers first, so their create, upgrade, import
 * and integrity checks finish before anything is attached. Each helper wraps its database getters
 * in one recovery attempt per helper lifetime, through a subclass recoverFromFailure that deletes
 * or re-imports its file. Open outcomes build up as JSON in an in-memory status string for
 * logging.
 */
package app.database2;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Pair;

import app.apk.ApkAssets;
import app.core.SdkApplication;
import app.endpoints.DownloadPaths;
import app.io.IoUtils;
import app.prefs.ExceptionUtils;
import app.prefs.FileUtils;
import app.prefs.Logger;
import app.settings.SdkPreferences;
import trace.Tracer;
import util.Checks;
import data.sqlite.SqliteUtils;

import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

public abstract class DatabaseOpenHelper extends SQLiteOpenHelper {
    /**
     * Open history as JSON objects joined by "===", newest last; built by recordOpenStatus and
     * read only for logging.
     */
    private volatile String status;
    /**
     * Set when onCreate runs or the file is reset; UnionDatabaseHelper.applyMakeup reads the Live
     * helper's flag to decide whether to import templates.
     */
    boolean isNewCreate;

    /* Database version: major in the high 16 bits, minor in the low 16 bits */
    private static final int VERSION = packVersion(1, 23);

    /**
     * Only ever set to true, so just the first open failure in this helper's lifetime leads to
     * recoverFromFailure; later failures are rethrown at once.
     */
    private boolean retried;
    /**
     * Starts true so that opening an existing file, where onCreate never runs, reports success;
     * onCreate clears it until the schema commits.
     */
    private boolean isCreateSuccess = true;
    /**
     * Set only after constructData returns in onOpen, so it stays false if opening failed there.
     */
    private boolean isOpenSuccess;
    /* package */ boolean forceUpgradeFailure = false;

    /**
     * Private, so only the nested helpers can extend it; all of them pass the same VERSION, and
     * the Union helper passes a null name, which SQLiteOpenHelper treats as an in-memory database.
     */
    private DatabaseOpenHelper(final Context context, final String name, final DatabaseErrorHandler errorHandler) {
        super(context, name, null, DatabaseOpenHelper.VERSION, errorHandler);
        Logger.debug("database.ymk.DatabaseOpenHelper", "TEST_UPGRADE_FAILED = false");
    }

    /**
     * Opens with one recovery attempt. Any failure closes the helper. On the first failure in the
     * helper's life, recoverFromFailure resets or re-imports the file and a second open is tried;
     * if that fails too, its error is wrapped as a runtime exception. After that, failures are
     * logged as fatal and rethrown unchanged. synchronized keeps the retried flag and the retry
     * sequence consistent across threads.
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        try {
            // When forceUpgradeFailure is set, the getter throws before touching the file and
            // takes the recovery path; resetDatabase clears the flag so the retry can open.
            if (forceUpgradeFailure) {
                throw new UpgradeException(new Throwable("test upgrade failed!"));
            }
            return Checks.requireDatabase(super.getReadableDatabase());
        } catch (final Throwable t) {
            // Releases any half-open connection so that recoverFromFailure can delete or replace
            // the file underneath it.
            close();

            if (this.retried) {
                Logger.fatal("database.ymk.DatabaseOpenHelper", "Database " + getDisplayName() + " still failed to open or create even have a retry.", t);
                throw t;
            } else {
                this.retried = true;
            }

            Logger.error("database.ymk.DatabaseOpenHelper", "getReadableDatabase 1st time error", t);

            // Reset the database and try once more.
            recoverFromFailure();

            try {
                return Checks.requireDatabase(super.getReadableDatabase());
            } catch (final Throwable t2) {
                close();

                Logger.error("database.ymk.DatabaseOpenHelper", "getReadableDatabase 2nd time error", t2);

                throw ExceptionUtils.asRuntimeException(t2);
            }
        }
    }

    /**
     * Same single-retry recovery as getReadableDatabase; both getters share the retried flag, so a
     * failure in either uses up the one attempt for both.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            if (forceUpgradeFailure) {
                throw new UpgradeException(new Throwable("test upgrade failed!"));
            }
            return Checks.requireDatabase(super.getWritableDatabase());
        } catch (final Throwable t) {
            close();

            if (this.retried) {
                Logger.fatal("database.ymk.DatabaseOpenHelper", "Database " + getDisplayName() + " still failed to open or create even have a retry.", t);
                throw t;
            } else {
                this.retried = true;
            }

            Logger.error("database.ymk.DatabaseOpenHelper", "getWritableDatabase 1st time error", t);

            // Reset the database and try once more.
            recoverFromFailure();

            try {
                return Checks.requireDatabase(super.getWritableDatabase());
            } catch (final Throwable t2) {
                close();

                Logger.error("database.ymk.DatabaseOpenHelper", "getWritableDatabase 2nd time error", t2);

                throw ExceptionUtils.asRuntimeException(t2);
            }
        }
    }

    /**
     * Drives create, upgrade and onOpen through getWritableDatabase, then appends an entry to
     * status; if opening throws, no entry is recorded.
     */
    void openDatabase() {
        getWritableDatabase();
        recordOpenStatus();
    }

    abstract String getDisplayName();

    /**
     * Called by onCreate inside a transaction on a brand-new file; a throw rolls the schema back
     * and leaves isCreateSuccess false.
     */
    abstract void createSchema(SQLiteDatabase db);

    /**
     * Called from onOpen on every open; a throw is rethrown as ConstructException.
     */
    abstract void constructData(SQLiteDatabase db);

    /**
     * Opens the database for reading if needed, then logs row counts as comma-joined pairs, e.g.
     * tables A and B with 3 and 0 rows give "A count(*): 3, B count(*): 0". Any failure is only
     * logged.
     */
    private void logTableStatus2() {
        try {
            final SQLiteDatabase db = getReadableDatabase();
            String logs = "";
            for (final String tableName : SqliteUtils.getTableNames(db)) {
                final String tableLog = tableName + " count(*): " + SqliteUtils.countRows(db, tableName);
                logs += logs.isEmpty() ? tableLog : ", " + tableLog;
            }
            Logger.info("database.ymk.DatabaseOpenHelper", getDisplayName() + " Table status: " + logs);
        } catch (final Throwable t) {
            Logger.error("database.ymk.DatabaseOpenHelper", "logTableStatus()", t);
        }
    }

    /**
     * Runs between the first failed open and the single retry, after close() has released the
     * connection.
     */
    abstract void recoverFromFailure();

    /**
     * Creates the schema in one transaction. isCreateSuccess is set back to true only after
     * endTransaction has committed. If createSchema throws, setTransactionSuccessful is skipped,
     * endTransaction rolls back, and the exception reaches the getter's retry logic.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        this.isNewCreate = true;
        this.isCreateSuccess = false;
        final Tracer.Section trace = Tracer.begin("database.ymk.DatabaseOpenHelper", " - DatabaseOpenHelper - onCreate - " + this.getDatabaseName());

        Tracer.Section t = Tracer.begin("database.ymk.DatabaseOpenHelper", " - DatabaseOpenHelper db.beginTransaction");
        db.beginTransaction();
        t.close();
        try {
            Logger.debug("database.ymk.DatabaseOpenHelper", "database " + getDisplayName() + " creating schema");

            t = Tracer.begin("database.ymk.DatabaseOpenHelper", " - DatabaseOpenHelper createSchema");
            createSchema(db);
            t.close();

            t = Tracer.begin("database.ymk.DatabaseOpenHelper", " - DatabaseOpenHelper db.setTransactionSuccessful");
            db.setTransactionSuccessful();
            t.close();
        } finally {
            Logger.debug("database.ymk.DatabaseOpenHelper", "end transaction");
            t = Tracer.begin("database.ymk.DatabaseOpenHelper", " - DatabaseOpenHelper db.endTransaction");
            db.endTransaction();
            t.close();
        }

        trace.close();
        this.isCreateSuccess = true;
    }

    /**
     * A stored version above VERSION is not migrated: the file and its journal, WAL and
     * shared-memory companions are deleted, losing all data in them.
     */
    @Override
    public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Logger.warn("database.ymk.DatabaseOpenHelper", "Downgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        deleteDatabaseFile();
    }

    private void deleteDatabaseFile() {
        final File file = getDatabaseFile();
        Logger.debug("database.ymk.DatabaseOpenHelper", "Delete " + getDisplayName() + " database file!");
        deleteDatabaseFiles(file);
    }

    /**
     * Any stored marker other than the one importBuiltInDatabaseFile writes counts as outdated and
     * forces a re-import. This includes the empty marker left by resetDatabase or corruption
     * handling.
     */
    private static boolean isVersionOutdated() {
        return !Checks.isEqual(SdkPreferences.getBuiltInDatabaseVersion(), "2.6.0");
    }

    private static boolean isBuiltInOutdated() {
        return isVersionOutdated();
    }

    /**
     * Runs on every open, after any create or upgrade. constructData runs after the framework's
     * onOpen, and isOpenSuccess is set only if it returns. Any throw is logged and rethrown as
     * ConstructException, so the getter's single retry applies.
     */
    @Override
    public void onOpen(final SQLiteDatabase db) {
        final Tracer.Section trace = Tracer.begin("database.ymk.DatabaseOpenHelper", " - DatabaseOpenHelper - onOpen - " + this.getDatabaseName());

        Logger.debug("database.ymk.DatabaseOpenHelper", "Open database: " + getDisplayName());
        Tracer.Section t = Tracer.begin("database.ymk.DatabaseOpenHelper", " - onOpen - super.onOpen");
        super.onOpen(db);
        t.close();

        try {
            t = Tracer.begin("database.ymk.DatabaseOpenHelper", " - onOpen - constructData");
            constructData(db);
            t.close();
            this.isOpenSuccess = true;
        } catch (final Throwable t2) {
            Logger.error("database.ymk.DatabaseOpenHelper", "", t2);
            throw new ConstructException(t2);
        }

        trace.close();
    }

    /**
     * Major goes in the high 16 bits and minor is masked to the low 16, so (1, 23) gives 65559 and
     * packed values order by major, then minor. A minor above 65535 loses its high bits, e.g.
     * 65537 packs as 1.
     */
    static int packVersion(final int master, final int minor) {
        return (master << 16) | (minor & 0xFFFF);
    }

    /**
     * Steps run in list order inside one transaction; e.g. going from packVersion(1, 20) to
     * VERSION applies the 1.21, 1.22 and 1.23 steps. Any failure skips setTransactionSuccessful,
     * so endTransaction rolls back every step and the UpgradeException reaches the getter's
     * recovery.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Logger.warn("database.ymk.DatabaseOpenHelper", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");

        db.beginTransaction();
        Logger.debug("database.ymk.DatabaseOpenHelper", "updating schema begin transaction");
        try {
            // Apply every upgrade step in (oldVersion, newVersion]
            for (final DatabaseUpgrades.Upgrade upgrade : DatabaseUpgrades.getUpgrades()) {
                if (upgrade.getVersion() <= oldVersion || upgrade.getVersion() > newVersion) {
                    continue;
                }
                upgrade.apply(db);
            }
            db.setTransactionSuccessful();
        } catch (final Throwable t) {
            throw new UpgradeException(t);
        } finally {
            Logger.debug("database.ymk.DatabaseOpenHelper", "updating schema end transaction");
            db.endTransaction();
        }
        Logger.debug("database.ymk.DatabaseOpenHelper", "Upgrading done.");
    }

    /**
     * Deletes the file and its companions and marks the next open as a fresh create; retried is
     * left as it is.
     */
    public void resetDatabase() {
        this.forceUpgradeFailure = false;
        this.isNewCreate = true;
        deleteDatabaseFile();
    }

    public void logStatus() {
        logDatabaseStatus();
        logTableStatus2();
    }

    private void logDatabaseStatus() {
        Logger.info("database.ymk.DatabaseOpenHelper", getDisplayName() + " Database status: " + this.status);
    }

    /**
     * Appends one JSON entry to status, built from the newest entry: its count string is
     * incremented and the three flags are overwritten. With an empty status the result is
     * {"count":"1",...}; the next call appends "===" and the same object with count "2". Parse
     * failures are only logged and leave status unchanged.
     */
    private void recordOpenStatus() {
        try {
            final String statusForPersist = this.status;
            final String[] oldStatusArray = TextUtils.isEmpty(statusForPersist) ? new String[0] : statusForPersist.split("===");
            final JSONObject oldStatus = (oldStatusArray.length > 0) ? new JSONObject(oldStatusArray[oldStatusArray.length - 1]) : new JSONObject();
            final int count = TextUtils.isEmpty(oldStatus.optString("count")) ? 0 : Integer.parseInt(oldStatus.optString("count"));
            oldStatus.put("count", count + 1 + "");
            oldStatus.put("isNewCreate", isNewCreate + "");
            oldStatus.put("isCreateSuccess", isCreateSuccess + "");
            oldStatus.put("isOpenSuccess", isOpenSuccess + "");

            this.status = TextUtils.isEmpty(statusForPersist) ? oldStatus.toString() : statusForPersist + "===" + oldStatus;
        } catch (final Throwable t) {
            Logger.error("database.ymk.DatabaseOpenHelper", "addDBStatus()", t);
        }
    }

    /**
     * On a connection with both BuiltIn and Live attached, a bare table name resolves to the temp
     * union view, because SQLite searches the temp schema first. This therefore returns
     * 'Live'.table to address the Live copy; on any other connection the bare name is returned.
     */
    public static String qualifyTable(final SQLiteDatabase database, final String table) {
        return hasBothAttached(database) ? "'Live'." + table : table;
    }

    /**
     * getAttachedDbs also lists main, so only the two attach names are checked.
     */
    private static boolean hasBothAttached(final SQLiteDatabase db) {
        final Collection<String> attachedKeys = new ArrayList<>();
        for (final Pair<String, String> attachedDb : db.getAttachedDbs()) {
            attachedKeys.add(attachedDb.first);
        }
        return attachedKeys.contains("BuiltIn") && attachedKeys.contains("Live");
    }

    protected File getDatabaseFile() {
        return SdkApplication.getInstance().getDatabasePath(getDatabaseName());
    }

    /**
     * Deletes the database file, its -journal, -shm and -wal companions, and any sibling whose
     * name starts with the file name plus "-mj". Returns true if at least one delete succeeded and
     * false if none did; a null file throws IllegalArgumentException.
     */
    static boolean deleteDatabaseFiles(final File dbFile) {
        if (dbFile == null) {
            throw new IllegalArgumentException("file must not be null");
        }

        boolean deleted = false;

        deleted |= dbFile.delete();
        deleted |= new File(dbFile.getPath() + "-journal").delete();
        deleted |= new File(dbFile.getPath() + "-shm").delete();
        deleted |= new File(dbFile.getPath() + "-wal").delete();

        final File dir = dbFile.getParentFile();
        if (dir != null) {
            // listFiles returns null when the directory cannot be listed, hence the check below.
            final File[] marks = dir.listFiles(new PrefixFileFilter(dbFile.getName() + "-mj"));
            if (marks != null) {
                for (final File mark : marks) {
                    deleted |= mark.delete();
                }
            }
        }

        return deleted;
    }

    /**
     * Singleton over an in-memory connection that owns the BuiltIn and Live helpers. It has no
     * schema of its own and an empty recovery, so its retry simply reopens.
     */
    public static class UnionDatabaseHelper extends DatabaseOpenHelper {
        public static final UnionDatabaseHelper INSTANCE;
        final BuiltInDatabaseHelper builtInHelper;
        final LiveDatabaseHelper liveHelper;

        static {
            // Built when the class is first initialized, using the application instance as
            // context.
            final Tracer.Section trace = Tracer.begin("database.ymk.DatabaseOpenHelper", " - construct Union INSTANCE");
            INSTANCE = new UnionDatabaseHelper(SdkApplication.getInstance());
            trace.close();
        }

        /**
         * Constructing the two file helpers opens nothing; their files are opened from
         * constructData.
         */
        UnionDatabaseHelper(final Context context) {
            super(context, null, null);
            this.builtInHelper = new BuiltInDatabaseHelper(context);
            this.liveHelper = new LiveDatabaseHelper(context);
            this.forceUpgradeFailure = false;
            this.isNewCreate = true;
        }

        /**
         * Closes both file helpers before the union connection.
         */
        @Override
        public void close() {
            this.builtInHelper.close();
            this.liveHelper.close();
            super.close();
        }

        @Override
        String getDisplayName() {
            return "Union";
        }

        /**
         * Nothing to reset on the in-memory connection; the file helpers run their own recovery
         * inside openAttachedDatabases.
         */
        @Override
        void recoverFromFailure() {
        }

        @Override
        void createSchema(final SQLiteDatabase db) {
        }

        /**
         * Order matters here. The file helpers are opened first, so the BuiltIn file is imported
         * and the Live schema is created or upgraded before ATTACH, and the views select from
         * tables that exist only after that. Each view takes its table's name and lists Live rows
         * before BuiltIn rows. Temp objects exist only on this connection, so all of this is
         * redone on each open; the template import then runs in a transaction.
         */
        @Override
        void constructData(final SQLiteDatabase db) {
            openAttachedDatabases();
            attachDatabase(db, "youcammakeup.sqlite", "BuiltIn");
            attachDatabase(db, "youcammakeup-live.sqlite", "Live");
            // Expose each table as a view over both attached databases
            for (final CacheDatabaseSchema.TableDefinition definition : CacheDatabaseSchema.TableDefinition.values()) {
                createUnionView(db, definition.tableName);
            }
            SqliteUtils.executeInTransaction(db, new MakeupRunnable(this, db));
        }

        /**
         * Builds SELECT * FROM 'prefix'.'table'; the names are quoted but not escaped.
         */
        private static String selectAll(final String prefix, final String tableName) {
            return "SELECT * FROM '" + prefix + "'.'" + tableName + "'";
        }

        /**
         * Attaches by absolute path under the given schema name; SQLite creates an empty file if
         * none exists at that path.
         */
        private static void attachDatabase(final SQLiteDatabase db, final String fileName, final String attachName) {
            db.execSQL("ATTACH DATABASE '" + (SdkApplication.getInstance().getDatabasePath(fileName)) + "' AS '" + attachName + "'");
        }

        private static void createUnionView(final SQLiteDatabase db, final String tableName) {
            db.execSQL("CREATE TEMP VIEW '" + tableName + "' AS " + selectAll("Live", tableName) + " UNION ALL " + selectAll("BuiltIn", tableName));
        }

        /**
         * Imports downloaded templates through the union connection, and only when the Live file
         * was created or reset during its helper's lifetime.
         */
        void applyMakeup(final SQLiteDatabase db) {
            if (this.liveHelper.isNewCreate) {
                final String makeupRoot = DownloadPaths.getDownloadRoot() + "/makeup";
                TemplateBundle.importTemplates(db, makeupRoot);
            }
        }

        void openAttachedDatabases() {
            this.builtInHelper.openDatabase();
            this.liveHelper.openDatabase();
        }

        public DatabaseOpenHelper getLiveHelper() {
            return this.liveHelper;
        }

        /**
         * Logs BuiltIn, then Live, then the union's own status and view row counts.
         */
        @Override
        public void logStatus() {
            this.builtInHelper.logStatus();
            this.liveHelper.logStatus();
            super.logStatus();
        }
    }

    /**
     * Writable file database created from CacheDatabaseSchema and migrated by DatabaseUpgrades;
     * recovery deletes the file so the retry creates it afresh.
     */
    private static final class LiveDatabaseHelper extends DatabaseOpenHelper {
        LiveDatabaseHelper(final Context context) {
            super(context, "youcammakeup-live.sqlite", new LiveCorruptionHandler());
        }

        @Override
        String getDisplayName() {
            return "Live";
        }

        @Override
        void recoverFromFailure() {
            resetDatabase();
        }

        /**
         * For each table, runs its create statement and then its column statements, all inside
         * onCreate's transaction.
         */
        @Override
        void createSchema(final SQLiteDatabase db) {
            for (final CacheDatabaseSchema.TableDefinition definition : CacheDatabaseSchema.TableDefinition.values()) {
                db.execSQL(definition.createSql);
                for (final String statements : definition.columns) {
                    db.execSQL(statements);
                }
            }
        }

        @Override
        void constructData(final SQLiteDatabase db) {
        }

        /**
         * Integrity is checked after constructData; a failed check throws IntegrityException,
         * which the getter turns into one reset and retry.
         */
        @Override
        public void onOpen(final SQLiteDatabase db) {
            super.onOpen(db);

            if (!db.isDatabaseIntegrityOk()) {
                throw new IntegrityException();
            }
        }

    }

    /**
     * File database shipped as an APK asset and replaced rather than migrated; a version marker in
     * SdkPreferences records whether the copy on disk matches the asset.
     */
    static final class BuiltInDatabaseHelper extends DatabaseOpenHelper {
        BuiltInDatabaseHelper(final Context context) {
            super(context, "youcammakeup.sqlite", new BuiltInCorruptionHandler());
        }

        @Override
        String getDisplayName() {
            return "BuiltIn";
        }

        /**
         * Package-level entry used by BuiltInCorruptionHandler.
         */
        static void restoreBuiltInDatabase() {
            importBuiltInDatabaseFile();
        }

        /**
         * Replaces the file with the asset. The existing file and its companions are deleted,
         * parent directories are created, the asset is copied, and the version marker is written
         * only after the copy completes. Any failure surfaces as a runtime exception, and both
         * streams are closed either way.
         */
        private static void importBuiltInDatabaseFile() {
            File target = SdkApplication.getInstance().getDatabasePath("youcammakeup.sqlite");

            deleteDatabaseFiles(target);
            target.getParentFile().mkdirs();

            Logger.debug("database.ymk.DatabaseOpenHelper", "importBuiltinDatabaseFile Target: " + target.getPath());
            InputStream input = null;
            FileOutputStream output = null;
            try {
                input = ApkAssets.openAsset(SdkApplication.getInstance(), "makeup/youcammakeup.sqlite");
                output = new FileOutputStream(target);
                FileUtils.copyStream(input, output);
                SdkPreferences.setBuiltInDatabaseVersion("2.6.0");
            } catch (Throwable t) {
                throw ExceptionUtils.asRuntimeException(t);
            } finally {
                IoUtils.closeAllOf(input, output);
            }
            Logger.debug("database.ymk.DatabaseOpenHelper", "copy default database successfully!");
        }

        /**
         * Clears the file and the marker, then copies the asset again before the retry.
         */
        @Override
        void recoverFromFailure() {
            resetDatabase();
            BuiltInDatabaseHelper.importBuiltInDatabaseFile();
        }

        /**
         * Imports the asset when the file is missing or the stored marker does not match, before
         * the generic open runs.
         */
        @Override
        void openDatabase() {
            File dbFile = getDatabaseFile();
            if (!dbFile.exists() || isBuiltInOutdated()) {
                BuiltInDatabaseHelper.importBuiltInDatabaseFile();
            }
            super.openDatabase();
        }

        @Override
        void createSchema(final SQLiteDatabase db) {
        }

        @Override
        void constructData(final SQLiteDatabase db) {
        }

        /**
         * The asset file must already carry VERSION. An older stored version throws here; the
         * getter then re-imports the asset and retries once, and the exception propagates if the
         * asset is still older.
         */
        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            throw new IllegalStateException("Built-in DB is out-of-date.");
        }

        @Override
        public void onOpen(final SQLiteDatabase db) {
            super.onOpen(db);

            if (!db.isDatabaseIntegrityOk()) {
                throw new IntegrityException();
            }
        }

        /**
         * Clearing the marker makes the next openDatabase re-import the asset.
         */
        @Override
        public void resetDatabase() {
            super.resetDatabase();
            SdkPreferences.setBuiltInDatabaseVersion("");
        }
    }

    /**
     * This and the two exception types below extend SQLiteException. Each is raised inside a
     * getter's try block, so it triggers the same single recovery attempt.
     */
    private static final class ConstructException extends SQLiteException {
        ConstructException(final Throwable cause) {
            super("Database data construct failed!", cause);
        }
    }

    private static final class UpgradeException extends SQLiteException {
        UpgradeException(final Throwable cause) {
            super("Database table upgrade failed!", cause);
        }
    }

    private static final class IntegrityException extends SQLiteException {
        IntegrityException() {
            super("Database isn't integrity!");
        }
    }

    /**
     * Runs Android's default handler first, which deletes the corrupt file, then the subclass
     * hook; onCorruption is final to keep that order.
     */
    abstract static class CorruptionHandler implements DatabaseErrorHandler {
        private final DatabaseErrorHandler defaultHandler = new DefaultDatabaseErrorHandler();

        @Override
        public final void onCorruption(final SQLiteDatabase dbObj) {
            this.defaultHandler.onCorruption(dbObj);
            handleCorruption(dbObj);
        }

        abstract void handleCorruption(SQLiteDatabase dbObj);
    }

}
