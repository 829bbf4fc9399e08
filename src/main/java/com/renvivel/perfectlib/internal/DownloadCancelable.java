/*
 * Cancellation token that groups Rx disposables and download handles, so one cancel call stops
 * them all. Each handle is wrapped as a disposable that calls its cancel, and disposing the
 * composite runs every wrapper. The shared NOP instance ignores adds and cancel and never reports
 * canceled. isCanceled needs the composite to be disposed and either no recorded handles or at
 * least one finished handle.
 */
package com.renvivel.perfectlib.internal;

import com.renvivel.perfectlib.Cancelable;

import app.download2.Downloader;
import app.prefs.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * A general implement for {@link Cancelable}
 */
public final class DownloadCancelable implements Cancelable {

	private static final String TAG = "DownloadTaskCancelable";

	public static final DownloadCancelable NOP = new DownloadCancelable(true, "NOP");

	private final CompositeDisposable disposables = new CompositeDisposable();

	private final Collection<Downloader> handles = new HashSet<>();

	private final boolean nop;

	private final String name;

	public DownloadCancelable(String name) {
		this(false, name);
	}

	public static Disposable toDisposable(final Downloader handle) {
		return Disposables.fromRunnable(HandleCancelRunnable.create(handle));
	}

	private boolean isDisposed() {
		if (nop) {
			return false;
		}
		return disposables.isDisposed();
	}

	public void throwIfCanceled() {
		if (nop) {
			return;
		}

		if (isDisposed()) {
			throw new CanceledException("Cancelable had been canceled.");
		}
	}

	public void addDownloadHandles(List<? extends Downloader> handles) {

		if (nop) {
			return;
		}

		Logger.debug(TAG, "[addDownloadHandle] add " + handles.size() + " handles");

		// Locking the composite guards the handle set against concurrent reads in isCanceled;
		// handles are recorded only while the token is not yet disposed.
		synchronized (disposables) {
			if (!isDisposed()) {
				this.handles.addAll(handles);
			}
		}

		for (Downloader handle : handles) {
			// A CompositeDisposable that is already disposed disposes items added to it at once,
			// so handles added after cancel are canceled immediately.
			disposables.add(toDisposable(handle));
		}
	}

	@Override
	public void cancel() {

		if (nop) {
			return;
		}

		// Disposal is one-way; once canceled, the token stays disposed.
		disposables.dispose();
	}

	public void addDisposables(Disposable... disposables) {
		addDisposableList(Arrays.asList(disposables));
	}

	public void addDisposableList(List<? extends Disposable> disposables) {

		if (nop) {
			return;
		}

		Logger.debug(TAG, "[addDisposables] add " + disposables.size() + " disposables");
		for (Disposable disposable : disposables) {
			this.disposables.add(disposable);
		}
	}

	@Override
	public boolean isCanceled() {

		if (nop) {
			return false;
		}

		if (isDisposed()) {

			synchronized (disposables) {
				if (handles.isEmpty()) {
					return true;
				}

				for (Downloader handle : handles) {
					if (handle.isDone()) {
						return true;
					}
				}
			}
		}

		return false;
	}

	@Override
	public String toString() {
		return "DownloadTaskCancelable" + " name:" + name;
	}

	private DownloadCancelable(boolean nop, String name) {
		this.nop = nop;
		this.name = name;
	}

}
