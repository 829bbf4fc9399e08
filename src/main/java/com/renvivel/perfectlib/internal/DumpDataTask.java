/*
 * Stateless singleton Rx action that runs the data dump; DebugHelper.createDumpCompletable
 * schedules it on the io scheduler.
 */
package com.renvivel.perfectlib.internal;

import io.reactivex.functions.Action;

import java.io.IOException;

final class DumpDataTask implements Action {

	private static final DumpDataTask instance = new DumpDataTask();

	public static Action getInstance() {
		return instance;
	}

	@Override
	public void run() throws IOException {
		DebugHelper.dumpData();
	}

	private DumpDataTask() {

	}

}
