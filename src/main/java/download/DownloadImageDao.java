/*
 * Singleton data access object for the DownloadImage table, built on AbstractDao with the table's
 * column list. createContentValues and readDownloadImage convert between DownloadImage and rows
 * using the same five column names. The overridden toContentValues and fromCursor hooks forward to
 * them. The public methods select rows by url, referenceId, type or path, and several are aliases
 * that forward to another method here; getSizeSummation sums stored sizes with a raw query, one
 * size per url.
 */
package download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableSet;

import data.sqlite.SqliteUtils;

import app.database2.AbstractDao;

import com.google.common.base.Joiner;

import app.io.IoUtils;

import app.prefs.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema.DownloadImageTable;

public class DownloadImageDao extends AbstractDao {
    /**
     * The only instance, since the constructor is private; DownloadImage.toContentValues also goes
     * through it.
     */
    public static final DownloadImageDao INSTANCE = new DownloadImageDao();

    private DownloadImageDao() {
        super("DownloadImageDao", "DownloadImage", DownloadImageTable.columns);
    }

    // 按 url 去重后统计下载图片的总大小，可按类型过滤
    public static long getSizeSummation(SQLiteDatabase database, Type... types) {
        Cursor cursor = null;
        try {
            String[] columns = {"SUM(size)"};
            // The grouped subquery serves as the table name, so one size per url is summed, and
            // since size is a bare column SQLite takes it from one row of each group. Example: SKU
            // and LOOK add WHERE type = 'sku' OR type = 'look'; no types counts every row.
            cursor = database.query("(SELECT size FROM DownloadImage"
                    + (types != null && types.length > 0
                    ? " WHERE " + FluentIterable.from(types).transform(type -> "type = '" + type.value + "'").join(Joiner.on(" OR "))
                    : "")
                    + " GROUP BY url)", columns, null, null, null, null, null, null);
            // An unusable cursor, like any exception, yields 0, and the finally block closes the
            // cursor on every path.
            if (!SqliteUtils.isValidCursor(cursor)) {
                return 0L;
            }
            return cursor.getLong(cursor.getColumnIndex(columns[0]));
        } catch (Throwable e) {
            Logger.errorWithCause("DownloadImageDao", "[getSizeSummation] failed.", e);
            return 0L;
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    protected DownloadImage readDownloadImage(Cursor cursor) {
        String url = AbstractDao.getStringColumn(cursor, "url");
        String path = AbstractDao.getStringColumn(cursor, "path");
        String referenceId = AbstractDao.getStringColumn(cursor, "referenceId");
        String type = AbstractDao.getStringColumn(cursor, "type");
        long size = AbstractDao.getLongColumn(cursor, "size");
        // Type.fromValue throws AssertionError for a stored type that matches no constant, null
        // included, so one bad row fails the read.
        return DownloadImage.builder().url(url).path(path).referenceId(referenceId).type(Type.fromValue(type)).size(size).build();
    }

    public void deleteByReferenceId(SQLiteDatabase database, String referenceId) {
        deleteByTextColumn(database, "referenceId", referenceId);
    }

    public void deleteByType(SQLiteDatabase database, Type type) {
        deleteByTextColumn(database, "type", type.value);
    }

    @Override
    protected ContentValues toContentValues(Object o) {
        // The cast means only DownloadImage objects may be passed to this hook.
        return createContentValues((DownloadImage) o);
    }

    @Override
    protected Object fromCursor(Cursor cursor) {
        return readDownloadImage(cursor);
    }

    protected ContentValues createContentValues(DownloadImage image) {
        ContentValues values = new ContentValues();
        values.put("url", image.getUrl());
        values.put("path", image.getPath());
        values.put("referenceId", image.getReferenceId());
        // Stores the enum's value string, which readDownloadImage turns back with Type.fromValue.
        values.put("type", image.getType().value);
        values.put("size", Long.valueOf(image.getSize()));
        return values;
    }

    public List<DownloadImage> queryByUrl(SQLiteDatabase database, String url) {
        return getByTextColumn(database, "url", url);
    }

    public List<String> queryUrlsWithoutPath(SQLiteDatabase database, Type type) {
        return getStringsByTextColumn(database, "url", "path IS NULL AND type", type.value);
    }

    /**
     * Only path and size go into the update, so url, referenceId and type of the matched rows stay
     * as they are.
     */
    public void updatePathAndSize(SQLiteDatabase database, String url, String path, long size) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("size", Long.valueOf(size));
        updateByTextColumn(database, values, "url", url);
    }

    public List<DownloadImage> queryByReferenceId(SQLiteDatabase database, String referenceId) {
        return getByTextColumn(database, "referenceId", referenceId);
    }

    /**
     * The urls of the images of the type that are not downloaded yet, as queryUrlsWithoutPath.
     */
    public List<String> queryNotDownloadedUrls(SQLiteDatabase database, Type type) {
        return queryUrlsWithoutPath(database, type);
    }

    /**
     * Records the downloaded file of the url, as updatePathAndSize.
     */
    public void markDownloaded(SQLiteDatabase database, String url, String path, long size) {
        updatePathAndSize(database, url, path, size);
    }

    public void insert(SQLiteDatabase database, DownloadImage image) {
        insertOrReplace(database, image);
    }

    public List<DownloadImage> findByUrl(SQLiteDatabase database, String url) {
        return queryByUrl(database, url);
    }

    public List<DownloadImage> findByReferenceId(SQLiteDatabase database, String referenceId) {
        return queryByReferenceId(database, referenceId);
    }

    public Set<String> findAllPaths(SQLiteDatabase database) {
        return queryAllPaths(database);
    }

    public Set<String> queryAllPaths(SQLiteDatabase database) {
        // Copied into an ImmutableSet, so duplicate paths collapse and callers cannot modify the
        // result.
        return ImmutableSet.copyOf(getStringsByTextColumn(database, "path", "path IS NOT NULL AND path !", ""));
    }

    public Set<String> queryPaths(SQLiteDatabase database, Type type) {
        // Unlike queryAllPaths, this returns a mutable HashSet; duplicates still collapse.
        return new HashSet<>(getStringsByTextColumn(database, "path", "type", type.value));
    }

    public enum Type {
        SKU("sku"),
        LOOK("look"),
        HAIR_CARE("hair_care"),
        TAG_SKU("tag_sku"),
        TAG_LOOK("tag_look");

        /**
         * The lowercase string stored in the type column and used in getSizeSummation's filter.
         */
        final String value;

        Type(String value) {
            this.value = value;
        }

        /**
         * Matching ignores case, so 'SKU' and 'sku' both give SKU; no match throws AssertionError
         * rather than returning null.
         */
        static Type fromValue(String value) {
            for (Type type : values()) {
                if (type.value.equalsIgnoreCase(value)) {
                    return type;
                }
            }
            throw new AssertionError("Unknown type=" + value);
        }
    }
}
