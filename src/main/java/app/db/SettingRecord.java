/*
 * Holds one setting row of language, name and value and converts it to ContentValues for a
 * database write.
 */
package app.db;

import android.content.ContentValues;

public class SettingRecord
{
	private final String lang;
	private final String name;
	private final String value;
	private final String extStr1;
	private final String extStr2;
	private final Integer extInt1;
	private final Integer extInt2;

	public SettingRecord(final String lang, final String name, final String value)
	{
		this.lang = lang;
		this.name = name;
		this.value = value;
		// The extension fields are always null, since this is the only constructor;
		// toContentValues still puts them, so the row gets explicit nulls for ExtStr1, ExtStr2,
		// ExtInt1 and ExtInt2.
		this.extStr1 = null;
		this.extStr2 = null;
		this.extInt1 = null;
		this.extInt2 = null;
	}

	protected ContentValues toContentValues()
	{
		final ContentValues values = new ContentValues();
		values.put("Lang", lang);
		values.put("Name", name);
		values.put("Value", value);
		values.put("ExtStr1", extStr1);
		values.put("ExtStr2", extStr2);
		values.put("ExtInt1", extInt1);
		values.put("ExtInt2", extInt2);
		return values;
	}
}
