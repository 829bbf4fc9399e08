/*
 * Defers the loading of one VtoDetail.PaletteDetail as a Callable. Each call returns
 * VtoDetail.PaletteDetail.loadDetail for the captured detail.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class VtoDetailCallable2 implements Callable {
	private final VtoDetail.PaletteDetail detail;

	private VtoDetailCallable2(VtoDetail.PaletteDetail detail) {
		this.detail = detail;
	}

	public static Callable create(VtoDetail.PaletteDetail detail) {
		return new VtoDetailCallable2(detail);
	}

	@Override
	public Object call() {
		return VtoDetail.PaletteDetail.loadDetail(detail);
	}
}
