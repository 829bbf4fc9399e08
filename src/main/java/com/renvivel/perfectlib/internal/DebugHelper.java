/*
 * Applies debug logging settings and copies chosen app data subdirectories into a timestamped dump
 * folder. createDumpCompletable wraps the dump action so it runs on the io scheduler once
 * subscribed. dumpData reads DebugConfig.current to pick among databases, files and shared_prefs.
 */
package com.renvivel.perfectlib.internal;

import android.os.Build;
import android.util.Log;

import logging.LogSettings;
import app.common.AppRuntime;
import app.core.SdkApplication;
import app.thread.ThreadChecks;
import app.prefs.FileUtils;

import java.io.File;
import java.io.IOException;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public final class DebugHelper {

	public static Completable createDumpCompletable() {
		Completable completable = Completable.fromAction(DumpDataTask.getInstance())
			.subscribeOn(Schedulers.io());
		return completable;
	}

	public static void apply(DebugConfig config) {
		applyConfig(config);
	}

	/**
	 * Only switches logging on; a false flag leaves the existing LogSettings as they are.
	 */
	public static void applyConfig(DebugConfig config) {

		// setup logcat
		if (config.logcat) {
			LogSettings.setLogcatEnabled(true);
			LogSettings.setLogcatLevel(Log.VERBOSE);
		}

		// setup log file
		if (config.file) {
			LogSettings.enableFileLog();
			LogSettings.setLogFolder(AppRuntime.getAppContext().getExternalFilesDir(null));
			LogSettings.setFileLevel(Log.VERBOSE);
		}

	}

	private static void copyDataDir(String subPath, String rootPath) throws IOException {

		// Copying is blocking file work, so it needs a worker thread such as the io scheduler's.
		ThreadChecks.assertWorkerThread();

		final File dataDirFile;
		// On API 24 and later, a device-protected context keeps its data in a separate directory,
		// so that root is used instead of the normal data dir.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && SdkApplication.getContext().isDeviceProtectedStorage()) {
			dataDirFile = new File(SdkApplication.getContext().getApplicationInfo().deviceProtectedDataDir);
		} else {
			dataDirFile = new File(SdkApplication.getContext().getApplicationInfo().dataDir);
		}

		final File subDir = new File(dataDirFile, subPath);
		final File toDir = new File(rootPath, subPath);

		// Copies only when the source exists and mkdirs actually created the target; a target that
		// already exists makes mkdirs return false and skips the copy.
		if (subDir.exists() && toDir.mkdirs()) {
			FileUtils.copy(subDir, toDir);
		}
	}

	static void dumpData() throws IOException {

		// The millisecond timestamp gives each dump its own folder.
		final String rootPath = SdkApplication.getStoragePath() + "/pf_dump_data_" + System.currentTimeMillis();

		if (DebugConfig.current.dumpDatabases) {
			copyDataDir("databases", rootPath);
		}

		if (DebugConfig.current.dumpFiles) {
			copyDataDir("files", rootPath);
		}

		if (DebugConfig.current.dumpPreferences) {
			copyDataDir("shared_prefs", rootPath);
		}
	}

}
