/*
 * Pairs a camera GL view with a LiveMakeupCtrl built around this session. Work submitted as a
 * CameraResult is wrapped in a ResultCallable and then a ListenableFutureTask, and queued on the
 * view's GL thread through queueEvent. The returned future completes only when that thread runs
 * the task. The renderer and MakeupCtrl accessors read from the controller.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import com.cyberlink.clgpuimage.CLMakeupLiveFilter;
import com.cyberlink.clgpuimage.GPUImage;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

import java.util.concurrent.Callable;

public class MakeupLiveSession implements CameraViewProvider, ResultDispatcher {
    private final MakeupCameraView glView;
    private final LiveMakeupCtrl controller;
    private final MakeupCtrl makeupCtrl;

    public MakeupLiveSession(final MakeupCameraView glView, final CLMakeupLiveFilter makeupLiveFilter, final MakeupCtrl.GroupProvider groupProvider) {
        this.glView = glView;
        // The controller receives this session while the constructor is still running: glView is
        // already set at that point, but makeupCtrl is not.
        this.controller = new LiveMakeupCtrl(this, makeupLiveFilter, groupProvider);
        this.makeupCtrl = controller.getMakeupCtrl();
    }

    @Override
    public MakeupCameraView getCameraView() {
        return glView;
    }

    public ListenableFuture<MakeupCtrl.CameraResult> submitTyped(final Class<?> cls, final MakeupCtrl.CameraResult callable) {
        final ListenableFutureTask<MakeupCtrl.CameraResult> future = ListenableFutureTask.create(createCallable(callable));
        // The future is returned right after queueing and is still pending until the GL thread
        // executes it.
        postToGlThread(future);
        return future;
    }

    public Callable<MakeupCtrl.CameraResult> createCallable(final MakeupCtrl.CameraResult callable) {
        return new ResultCallable(this, callable);
    }

    public void postToGlThread(final Runnable task) {
        glView.queueEvent(task);
    }

    public GPUImage getGpuImage() {
        return glView.getGPUImage();
    }

    public ListenableFuture<MakeupCtrl.CameraResult> submitTask(final MakeupCtrl.CameraResult callable) {
        // Delegates with a null class, so both submit paths queue work identically.
        return submitTyped(null, callable);
    }

    public LiveMakeupCtrl getController() {
        return controller;
    }

    public MakeupCtrl getMakeupCtrl() {
        return makeupCtrl;
    }

    /**
     * The live makeup filter the controller draws with.
     */
    public CLMakeupLiveFilter getRenderer() {
        return controller.getLiveFilter();
    }
}
