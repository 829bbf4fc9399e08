/*
 * Holds debug switches for logging, analytics and data dumps, all false by default. init reads
 * JSON from pf.cfg in the app's external files directory and, if the file exists, is non-empty and
 * parses to a non-null object, replaces the shared current instance. Any failure is logged and
 * leaves current as it was. release swaps back to an all-false instance. DebugHelper reads current
 * to choose which data directories to dump.
 */
package com.renvivel.perfectlib.internal;

import android.text.TextUtils;
import android.util.Log;

import app.json.gson.GsonHolder;
import app.common.AppRuntime;
import app.prefs.FileUtils;

import com.renvivel.common.gson.Gsonlizable;

import java.io.File;

@Gsonlizable
public final class DebugConfig {

	private static final String TAG = "DebugConfig";

	/**
	 * Volatile so that a replacement made by init or release is seen by other threads reading the
	 * flags.
	 */
	public static volatile DebugConfig current = new DebugConfig();

	// app log
	public final boolean logcat;
	public final boolean file;

	public final boolean countly;
	public final boolean flushCountly;

	public final boolean debugLog;
	public final boolean http;

	public final boolean requestScheduling;

	// dump
	final boolean dumpDatabases;
	final boolean dumpFiles;
	final boolean dumpPreferences;

	public static void init() {
		Log.d(TAG, "[init] start");

		try {

			final File configFile = new File(
				AppRuntime.getAppContext().getExternalFilesDir(null),
				"pf.cfg");

			if (!configFile.exists()) {
				Log.d(TAG, "[init] config file is not exist.");
				return;
			}

			final String json = FileUtils.readTextFile(configFile.getPath());
			if (TextUtils.isEmpty(json)) {
				Log.d(TAG, "[init] config file is empty.");
				return;
			}

			// parse json
			final DebugConfig debugConfig = GsonHolder.gson.fromJson(json, DebugConfig.class);
			if (debugConfig == null) {
				throw new IllegalArgumentException("new config is null");
			}

			current = debugConfig;

		} catch (Throwable t) {
			Log.e(TAG, "[init] failed.", t);
		}

		Log.d(TAG, "[init] finish");
	}

	public static void release() {
		Log.d(TAG, "[release] start");
		current = new DebugConfig();
		Log.d(TAG, "[release] finish");
	}

	private DebugConfig() {
		// app log
		logcat = false;
		file = false;

		countly = false;
		flushCountly = false;

		debugLog = false;
		http = false;

		requestScheduling = false;

		// dump
		dumpDatabases = false;
		dumpFiles = false;
		dumpPreferences = false;
	}

}
