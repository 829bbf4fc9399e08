package com.renvivel.perfectlib.internal;

/**
 * A task that stopped because it was canceled. Handlers test for it to tell a cancel apart from a
 * failure and report neither.
 */
public class TaskCanceledException extends RuntimeException {

	public TaskCanceledException(String message) {
		super(message);
	}
}
