/*
 * Cancellation exception that carries an empty stack trace and, unless the runtime is debuggable,
 * drops the cause it was given.
 */
package com.renvivel.perfectlib.internal;

import app.common.AppRuntime;

public final class CanceledException extends TaskCanceledException {

	public CanceledException(String s){
		super(s);
		clearStackTrace();
	}

	private void clearStackTrace() {
		try {
			setStackTrace(new StackTraceElement[0]);
		} catch (Throwable t) {
			// ignore
		}
	}

	public CanceledException(String s, Throwable t) {
		super(s);
		if (AppRuntime.isDebuggable()) {
			initCause(t);
		}
		clearStackTrace();
	}
}
