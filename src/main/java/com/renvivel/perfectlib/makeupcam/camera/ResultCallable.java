/*
 * Callable whose call runs finish on the captured CameraResult and returns that same object. Each
 * call runs finish again on the same result.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import java.util.concurrent.Callable;

class ResultCallable implements Callable {
	final ResultDispatcher outer;
	final MakeupCamera.CameraResult result;

	ResultCallable(ResultDispatcher outer, MakeupCamera.CameraResult result) {
		this.outer = outer;
		this.result = result;
	}
	
	public MakeupCamera.CameraResult prepareResult() {
		result.finish();
		return result;
	}
	
	@Override
	public Object call() {
		return prepareResult();
	}
}
