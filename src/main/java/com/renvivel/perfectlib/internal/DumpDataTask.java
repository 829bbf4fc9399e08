package com.renvivel.perfectlib.internal;

import util.function.a_2;

import java.io.IOException;

final class DumpDataTask implements a_2 {

	private static final DumpDataTask instance = new DumpDataTask();

	public static a_2 getInstance() {
		return instance;
	}

	/**
	 * Runs one dump; an IOException from dumpData passes to the caller.
	 */
	@Override
	public void a() throws IOException {
		DebugHelper.dumpData();
	}

	private DumpDataTask() {

	}

}
