/*
 * Reads and writes rows of the PatternPaletteInfo table, which links a pattern GUID to a palette
 * GUID and a palette colour index, along with per-link values such as intensities, radius and a
 * JSON extra field. Every method is static and takes an already opened SQLiteDatabase, so the
 * caller owns the database and its transactions. Full-row reads all go through
 * readPatternPaletteInfos, while single-column getters read one value from the first matching row.
 * Most failures are caught and logged, and the method then returns an empty list, null, an empty
 * string or a false flag instead of throwing. Rows can be soft-deleted by setting isDeleted to 1,
 * which the readers that take a withDeleted or includeDeleted flag can filter out, or removed for
 * good by the delete methods.
 */
package palette;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.DatabaseAccess;
import app.io.IoUtils;
import app.prefs.CollectionUtils;
import app.prefs.Logger;
import data.sqlite.SqliteUtils;

import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;

import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * access the database for PatternPaletteInfo
 */
public final class PatternPaletteInfoDao
{
	/**
	 * Returns the same info object it was given, not the new row id, so callers cannot get the
	 * generated _id from this method.
	 */
	public static PatternPaletteInfo insert(final SQLiteDatabase db, final PatternPaletteInfo info)
	{
		final ContentValues contentValues = info.toContentValues();
		try
		{
			final long id = db.insert(DatabaseAccess.qualifyTable(db, "PatternPaletteInfo"), null, contentValues);

			// SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so a
			// negative id is treated as a failed insert.
			if (id < 0L)
			{
				Logger.warn("PatternPaletteInfoDao", "db.insert failed. id: " + id);
				return null;
			}

			return info;
		}
		catch (Throwable e)
		{
			Logger.error("PatternPaletteInfoDao", "insert", e);
			return null;
		}
	}

	/**
	 * Builds one PatternPaletteInfo per row, starting from the row the cursor is on and then
	 * advancing with moveToNext. ColorCount is read as an int, and the extra column is parsed from
	 * JSON by PatternPaletteInfo.fromJson. An invalid cursor gives an immutable empty list, so
	 * callers must not add to the result.
	 */
	private static List<PatternPaletteInfo> readPatternPaletteInfos(final Cursor c)
	{
		if (!SqliteUtils.isValidCursor(c))
		{
			return Collections.emptyList();
		}
		final List<PatternPaletteInfo> patternPaletteInfoList = new ArrayList<PatternPaletteInfo>();

		do
		{
			patternPaletteInfoList.add(
				new PatternPaletteInfo(
					c.getString(c.getColumnIndex("PatternGUID")),
					c.getString(c.getColumnIndex("PaletteGUID")),
					c.getString(c.getColumnIndex("PaletteColorIndex")),
					c.getString(c.getColumnIndex("Source")),
					c.getInt(c.getColumnIndex("ColorCount")),
					c.getString(c.getColumnIndex("ColorIntensities")),
					c.getString(c.getColumnIndex("Radius")),
					c.getString(c.getColumnIndex("HiddenIntensity")),
					PatternPaletteInfo.fromJson(c.getString(c.getColumnIndex("extra")))));
		}
		while (c.moveToNext());

		return patternPaletteInfoList;
	}

	/**
	 * sortOrder is passed straight through as the SQL ORDER BY clause, and null leaves the row
	 * order up to SQLite. Soft-deleted rows are included here because there is no isDeleted
	 * filter.
	 */
	public static List<PatternPaletteInfo> getByPaletteId(final SQLiteDatabase db, final String paletteId, final String sortOrder)
	{
		Cursor c = null;
		try
		{
			c = db.query(
				"PatternPaletteInfo",
				CacheDatabaseSchema.PatternPaletteInfoTable.getColumns(),
				"PaletteGUID=?",
				new String[] { paletteId },
				null,
				null,
				null,
				sortOrder);
			if (!SqliteUtils.isValidCursor(c))
			{
				return Collections.emptyList();
			}
			final List<PatternPaletteInfo> patternPaletteInfoList = readPatternPaletteInfos(c);
			return CollectionUtils.isNullOrEmpty(patternPaletteInfoList) ? Collections.<PatternPaletteInfo> emptyList() : patternPaletteInfoList;
		}
		catch (Throwable e)
		{
			Logger.exception("PatternPaletteInfoDao", e);
			return Collections.emptyList();
		}
		finally
		{
			IoUtils.closeQuietly(c);
		}
	}

	public static List<PatternPaletteInfo> getByPaletteIdAndColorIndex(final SQLiteDatabase db, final String paletteId, final String colorIndex, final String sortOrder)
	{
		// A colour index of "-1" is stored as an empty string, so a request for "-1" is rewritten
		// to match those rows. For example, ("p1", "-1") looks up PaletteGUID=p1 AND
		// PaletteColorIndex="".
		final String transformedColorIndex = "-1".equals(colorIndex) ? "" : colorIndex;

		Cursor c = null;
		try
		{
			final String selection = "PaletteGUID=? AND PaletteColorIndex=?";
			final String[] selectionArgs = new String[] { paletteId, transformedColorIndex };
			c = db.query(
				"PatternPaletteInfo",
				CacheDatabaseSchema.PatternPaletteInfoTable.getColumns(),
				selection,
				selectionArgs,
				null,
				null,
				null,
				sortOrder);
			if (!SqliteUtils.isValidCursor(c))
			{
				return Collections.emptyList();
			}
			final List<PatternPaletteInfo> patternPaletteInfoList = readPatternPaletteInfos(c);

			return CollectionUtils.isNullOrEmpty(patternPaletteInfoList) ? Collections.<PatternPaletteInfo> emptyList() : patternPaletteInfoList;
		}
		catch (Throwable e)
		{
			Logger.exception("PatternPaletteInfoDao", e);
			return Collections.emptyList();
		}
		finally
		{
			IoUtils.closeQuietly(c);
		}
	}

	/**
	 * Returns the distinct pattern GUIDs linked to a palette, limited to patterns that also have a
	 * row in PatternInfo because of the implicit join on PatternInfo.GUID.
	 */
	public static List<String> getPatternIds(final SQLiteDatabase db, final String paletteId, final String colorIndex, final boolean includeDeleted)
	{
		Cursor c = null;
		try
		{
			final String[] columns = {"PatternGUID"};
			String selection = "PatternPaletteInfo" + ".PaletteGUID=? AND " + "PatternInfo" + ".GUID = PatternGUID";

			// A null colorIndex leaves out the colour index condition, so rows with any index are
			// returned. The selectionArgs built below must match the number of placeholders added
			// here.
			if (colorIndex != null)
			{
				selection += " AND PatternPaletteInfo.PaletteColorIndex=?";
			}

			selection = includeDeleted
				? selection
				: selection + " AND PatternPaletteInfo" + ".isDeleted=0";

			final String[] selectionArgs;
			if (colorIndex != null)
			{
				selectionArgs = new String[] { paletteId, colorIndex };
			}
			else
			{
				selectionArgs = new String[] { paletteId };
			}

			// Rows are grouped by PatternGUID and the groups are ordered by their smallest _id, so
			// patterns come out in first-inserted order. For example, rows with _id 3 for A, 5 for
			// B and 7 for A give [A, B].
			c = db.query(true, "PatternPaletteInfo, PatternInfo", columns, selection, selectionArgs, "PatternPaletteInfo" + "." + "PatternGUID", null, "MIN(" + "PatternPaletteInfo._id)", null);

			if (!SqliteUtils.isValidCursor(c))
			{
				return Collections.emptyList();
			}

			final List<String> list = new ArrayList<String>();

			do
			{
				list.add(c.getString(c.getColumnIndex("PatternGUID")));
			}
			while (c.moveToNext());

			return list;
		}
		catch (Throwable e)
		{
			Logger.error("PatternPaletteInfoDao", "getPatternIds failed", e);
			return Collections.emptyList();
		}
		finally
		{
			IoUtils.closeQuietly(c);
		}
	}

	/**
	 * The rows of the pattern, as getByPatternId.
	 */
	public static List<PatternPaletteInfo> queryByPatternGuid(final SQLiteDatabase db, final String patternGuid, final boolean withDeleted)
	{
		return getByPatternId(db, patternGuid, withDeleted);
	}

	/**
	 * The rows of the palette, as getByPaletteId.
	 */
	public static List<PatternPaletteInfo> queryByPaletteGuid(final SQLiteDatabase db, final String paletteGuid, final String sortOrder)
	{
		return getByPaletteId(db, paletteGuid, sortOrder);
	}

	public static List<PatternPaletteInfo> getByPatternId(final SQLiteDatabase db, final String pattern_id, final boolean withDeleted)
	{
		Cursor c = null;
		try
		{
			c = db.query(
				"PatternPaletteInfo",
				CacheDatabaseSchema.PatternPaletteInfoTable.getColumns(),
				withDeleted
					? "PatternGUID=?"
					: "PatternGUID=?" + " AND " + "PatternPaletteInfo" + ".isDeleted=0",
				new String[] { pattern_id },
				null,
				null,
				null,
				null);
			if (!SqliteUtils.isValidCursor(c))
			{
				return Collections.emptyList();
			}
			return readPatternPaletteInfos(c);
		}
		catch (Throwable e)
		{
			Logger.error("PatternPaletteInfoDao", "getByPatternId failed", e);
			return Collections.emptyList();
		}
		finally
		{
			IoUtils.closeQuietly(c);
		}
	}

	/**
	 * Has no DISTINCT or GROUP BY, so it returns one palette GUID per matching row, and the same
	 * palette can appear more than once. The IN clause text comes from SqliteUtils.inList and is
	 * added directly into the SQL.
	 */
	public static List<String> getPaletteIds(final SQLiteDatabase db, final List<String> idPatternList, final boolean withDeleted)
	{
		Cursor cursor = null;
		try
		{
			String query = "SELECT " + "PaletteGUID" + " FROM " + DatabaseAccess.qualifyTable(db, "PatternPaletteInfo") + " WHERE " + "PatternGUID" + SqliteUtils.inList(idPatternList);
			if (withDeleted)
			{
				cursor = db.rawQuery(query, null);
			}
			else
			{
				query += " AND " + "isDeleted" + "=0";
				cursor = db.rawQuery(query, null);
			}
			if (!SqliteUtils.isValidCursor(cursor))
			{
				return Collections.emptyList();
			}
			List<String> idPaletteList = new ArrayList<String>();
			do
			{
				idPaletteList.add(cursor.getString(cursor.getColumnIndex("PaletteGUID")));
			}
			while (cursor.moveToNext());

			return idPaletteList;
		}
		catch (Throwable e)
		{
			Logger.error("PatternPaletteInfoDao", "getPaletteIds", e);
			return Collections.emptyList();
		}
		finally
		{
			IoUtils.closeQuietly(cursor);
		}
	}

	/**
	 * Soft-deletes by setting isDeleted to 1 on every row whose palette GUID or pattern GUID is in
	 * ids, since the same list is checked against both columns. Errors are logged and not reported
	 * to the caller.
	 */
	public static void markAsDeleted(final SQLiteDatabase db, final List<String> ids)
	{
		try
		{
			final String query = "UPDATE " + DatabaseAccess.qualifyTable(db, "PatternPaletteInfo") + " SET " + "isDeleted" + "=1 WHERE " + "PaletteGUID" + SqliteUtils.inList(ids)
				+ " OR " + "PatternGUID" + SqliteUtils.inList(ids);
			db.execSQL(query);
		}
		catch (Throwable e)
		{
			Logger.error("PatternPaletteInfoDao", "[markAsDeleted] failed", e);
		}
	}

	/**
	 * Looks up the row whose colour index is the empty string, which is the same stored form
	 * getByPaletteIdAndColorIndex uses for "-1".
	 */
	public static String getColorIntensities(final SQLiteDatabase db, final String patternId, final String paletteId)
	{
		return getColorIntensitiesByColorIndex(db, patternId, paletteId, "");
	}

	/**
	 * Returns null when no row matches and an empty string when the query throws, so callers can
	 * tell "no row" from "failed". If several rows match, only the first row's value is read.
	 */
	public static String getColorIntensitiesByColorIndex(final SQLiteDatabase db, final String patternId, final String paletteId, final String colorIndex)
	{
		Cursor c = null;
		try
		{
			String query = "PatternGUID" + "=? AND " + "PaletteGUID" + "=? AND " + "PaletteColorIndex" + "=?";
			c = db.query(
				"PatternPaletteInfo",
				new String[] { "ColorIntensities" },
				query,
				new String[] { patternId, paletteId, colorIndex },
				null,
				null,
				null,
				null);
			if (!SqliteUtils.isValidCursor(c))
			{
				return null;
			}
			return c.getString(c.getColumnIndex("ColorIntensities"));
		}
		catch (Throwable e)
		{
			Logger.error("PatternPaletteInfoDao", "", e);
		}
		finally
		{
			IoUtils.closeQuietly(c);
		}
		return "";
	}

	/**
	 * Failures do not clear the list, so rows read before an exception are still returned. The
	 * join with PaletteInfo drops links whose palette has no PaletteInfo row, and grouping with
	 * MIN(_id) gives each palette once, in first-inserted order.
	 */
	public static List<String> getPaletteIdsByPatternId(final SQLiteDatabase db, final String patternId, final boolean withDeleted)
	{
		final List<String> paletteIdsByPatternId = new ArrayList<String>();

		Cursor c = null;
		try
		{
			final String selection = withDeleted
				? "PatternPaletteInfo.PatternGUID=? AND PaletteInfo.GUID = PaletteGUID"
				: ("PatternPaletteInfo.PatternGUID=? AND PaletteInfo.GUID = PaletteGUID" + " AND " + "PatternPaletteInfo" + ".isDeleted=0");

			c = db.query(
				true,
				"PatternPaletteInfo, PaletteInfo",
				new String[] { "PaletteGUID" },
				selection,
				new String[] { patternId },
				"PatternPaletteInfo" + "." + "PaletteGUID",
				null,
				"MIN(" + "PatternPaletteInfo._id)",
				null);
			if (!SqliteUtils.isValidCursor(c))
			{
				return paletteIdsByPatternId;
			}
			do
			{
				paletteIdsByPatternId.add(c.getString(c.getColumnIndex("PaletteGUID")));
			}
			while (c.moveToNext());
		}
		catch (Throwable e)
		{
			Logger.error("PatternPaletteInfoDao", "", e);
		}
		finally
		{
			IoUtils.closeQuietly(c);
		}
		return paletteIdsByPatternId;
	}

	/** @return true if the operation has succeeded. */
	public static boolean deleteByPatternIds(final SQLiteDatabase db, final List<String> patternIds)
	{
		try
		{
			db.execSQL(
				"DELETE FROM " +
					DatabaseAccess.qualifyTable(db, "PatternPaletteInfo") +
					" WHERE " +
					"PatternGUID" +
					" IN (" +
					SqliteUtils.toSqlList(patternIds) +
					")");
			return true;
		}
		catch (Throwable e)
		{
			Logger.error("PatternPaletteInfoDao", "delete by pattern ids", e);
			return false;
		}
	}

	/**
	 * The order argument fills the LIMIT slot of SQLiteDatabase.query, while rows are always
	 * sorted by _id. findByPaletteAndPattern passes "1", which returns only the row with the
	 * lowest _id.
	 */
	public static Optional<PatternPaletteInfo> findByPaletteAndPatternOrdered(final SQLiteDatabase db, final String paletteId, final String patternId, final String order)
	{
		Cursor c = null;
		try
		{
			c = db.query(
				"PatternPaletteInfo",
				CacheDatabaseSchema.PatternPaletteInfoTable.getColumns(),
				"PaletteGUID=? AND PatternGUID=?",
				new String[] { paletteId, patternId },
				null,
				null,
				"_id",
				order);

			// No isValidCursor check is needed here, because readPatternPaletteInfos returns an
			// empty list for an invalid cursor, which then becomes absent.
			final List<PatternPaletteInfo> infos = readPatternPaletteInfos(c);

			return infos.isEmpty()
				? Optional.<PatternPaletteInfo> absent()
				: Optional.of(infos.get(0));
		}
		catch (Throwable e)
		{
			Logger.exception("PatternPaletteInfoDao", e);
			return Optional.absent();
		}
		finally
		{
			IoUtils.closeQuietly(c);
		}
	}

	/**
	 * Follows the same contract as getColorIntensitiesByColorIndex: null when no row matches, an
	 * empty string on an exception, and the first row's value otherwise. Colour index is not part
	 * of the filter, so any matching index may supply the value.
	 */
	public static String getRadius(final SQLiteDatabase db, final String patternId, final String paletteId)
	{
		Cursor c = null;

		try
		{
			c = db.query(
				"PatternPaletteInfo",
				new String[] { "Radius" },
				"PatternGUID=? AND PaletteGUID=?",
				new String[] { patternId, paletteId },
				null,
				null,
				null,
				null);

			if (!SqliteUtils.isValidCursor(c))
			{
				return null;
			}

			return c.getString(c.getColumnIndex("Radius"));
		}
		catch (Throwable e)
		{
			Logger.exception("PatternPaletteInfoDao", e);
		}
		finally
		{
			IoUtils.closeQuietly(c);
		}

		return "";
	}

	/**
	 * Grouping by PaletteColorIndex gives each distinct index once for the palette, sorted by _id.
	 */
	public static List<String> getPaletteColorIndexes(final SQLiteDatabase db, final String paletteId, final boolean withDeleted)
	{
		Cursor c = null;
		try
		{
			final String[] columns = new String[]
				{
					"PaletteColorIndex" };

			c = db.query(
				"PatternPaletteInfo",
				columns,
				withDeleted
					? "PaletteGUID=?"
					: "PaletteGUID=?" + " AND " + "PatternPaletteInfo" + ".isDeleted=0",
				new String[] { paletteId },
				columns[0],
				null,
				"_id ASC",
				null);

			if (!SqliteUtils.isValidCursor(c))
			{
				return Collections.emptyList();
			}

			final List<String> paletteColorIndex = new LinkedList<String>();
			do
			{
				paletteColorIndex.add(c.getString(c.getColumnIndex(columns[0])));
			}
			while (c.moveToNext());

			return paletteColorIndex;

		}
		catch (Throwable e)
		{
			Logger.error("PatternPaletteInfoDao", "getPaletteColorIndexByPaletteID failed", e);
			return Collections.emptyList();
		}
		finally
		{
			IoUtils.closeQuietly(c);
		}
	}

	/** @return true if the operation has succeeded. */
	public static boolean deleteByPaletteIds(final SQLiteDatabase db, final List<String> paletteIds)
	{
		try
		{
			db.execSQL(
				"DELETE FROM " +
					DatabaseAccess.qualifyTable(db, "PatternPaletteInfo") +
					" WHERE " +
					"PaletteGUID" +
					" IN (" +
					SqliteUtils.toSqlList(paletteIds) +
					")");
			return true;
		}
		catch (Throwable e)
		{
			Logger.error("PatternPaletteInfoDao", "delete by palette ids", e);
			return false;
		}
	}

	public static PatternPaletteInfo getByPaletteAndPatternAndColorIndex(final SQLiteDatabase db, final String paletteId, final String patternId, final String colorIndex)
	{
		Cursor cursor = null;
		try
		{
			cursor = db.query(
				"PatternPaletteInfo",
				CacheDatabaseSchema.PatternPaletteInfoTable.getColumns(),
				"PaletteGUID=? AND PatternGUID=? AND PaletteColorIndex=?",
				new String[] { paletteId, patternId, colorIndex },
				null,
				null,
				null,
				null);
			// When no row matches, get(0) on the empty list throws IndexOutOfBoundsException, and
			// the catch below turns that into a logged null. A null result therefore means either
			// no row or a query failure.
			return readPatternPaletteInfos(cursor).get(0);
		}
		catch (Throwable e)
		{
			Logger.exception("PatternPaletteInfoDao", e);
			return null;
		}
		finally
		{
			IoUtils.closeQuietly(cursor);
		}
	}

	/**
	 * Follows the same contract as getRadius: null when no row matches, an empty string on an
	 * exception, and the first row's value otherwise.
	 */
	public static String getHiddenIntensity(final SQLiteDatabase db, final String patternId, final String paletteId)
	{
		Cursor c = null;

		try
		{
			c = db.query(
				"PatternPaletteInfo",
				new String[] { "HiddenIntensity" },
				"PatternGUID=? AND PaletteGUID=?",
				new String[] { patternId, paletteId },
				null,
				null,
				null,
				null);

			if (!SqliteUtils.isValidCursor(c))
			{
				return null;
			}

			return c.getString(c.getColumnIndex("HiddenIntensity"));
		}
		catch (Throwable e)
		{
			Logger.exception("PatternPaletteInfoDao", e);
		}
		finally
		{
			IoUtils.closeQuietly(c);
		}

		return "";
	}

	public static Optional<PatternPaletteInfo> findByPaletteAndPattern(final SQLiteDatabase db, final String paletteId, final String patternId)
	{
		// "1" goes to the LIMIT clause, so at most the earliest-inserted row for the pair is
		// returned.
		return findByPaletteAndPatternOrdered(db, paletteId, patternId, "1");
	}

	/**
	 * Get extra info for pattern and palette
	 *
	 * @param db
	 *         Database
	 * @param patternId
	 *         Pattern guid
	 * @param paletteId
	 *         Palette guid
	 * @return extra info
	 */
	public static PatternPaletteInfo.LookParams getExtra(final SQLiteDatabase db, final String patternId, final String paletteId)
	{
		Cursor c = null;
		try
		{
			// Reads only the extra column of the first matching row. PatternPaletteInfo.EMPTY is
			// returned both when no row matches and when the query or JSON parsing throws.
			c = db.query(
				"PatternPaletteInfo",
				new String[] { "extra" },
				"PatternGUID=? AND PaletteGUID=?",
				new String[] { patternId, paletteId },
				null,
				null,
				null,
				null);

			if (!SqliteUtils.isValidCursor(c))
			{
				return PatternPaletteInfo.EMPTY;
			}

			return PatternPaletteInfo.fromJson(c.getString(c.getColumnIndex("extra")));
		}
		catch (Throwable e)
		{
			Logger.error("PatternPaletteInfoDao", "", e);
			return PatternPaletteInfo.EMPTY;
		}
		finally
		{
			IoUtils.closeQuietly(c);
		}
	}
}
