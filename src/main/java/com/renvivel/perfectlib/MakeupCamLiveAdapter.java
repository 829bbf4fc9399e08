/*
 * Live camera session that holds its MakeupCam, switches the renderer's full makeup mode on or
 * off, and puts a filter task on the AsyncTask thread pool based on the active effect set read
 * from the shared MakeupCamState. Camera results are handled by a ReductionCallable built for each
 * result.
 */
package com.renvivel.perfectlib;

import android.os.AsyncTask;

import com.cyberlink.clgpuimage.CLMakeupLiveFilter;
import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;
import com.renvivel.perfectlib.makeupcam.camera.MakeupCameraView;
import com.renvivel.perfectlib.makeupcam.camera.MakeupCamState;
import com.renvivel.perfectlib.makeupcam.camera.MakeupLiveSession;

import java.util.Set;
import makeup.pattern.BeautyFeature;
import java.util.concurrent.Callable;

class MakeupCamLiveAdapter extends MakeupLiveSession
{
    /**
     * Fixed when the adapter is built.
     */
    final MakeupCam cam;

    MakeupCamLiveAdapter(MakeupCam cam, MakeupCameraView cameraView, CLMakeupLiveFilter filter, CameraHandler.Listener cameraListener)
    {
        super(cameraView, filter, cameraListener);
        this.cam = cam;
    }

    /**
     * Static helper that takes the adapter as an argument; a null adapter throws
     * NullPointerException when the renderer is fetched.
     */
    static void disableFullMakeupMode(MakeupCamLiveAdapter adapter)
    {
        adapter.getRenderer().setFullMakeupEnabled(false);
    }

    static void enableFullMakeupMode(MakeupCamLiveAdapter adapter)
    {
        adapter.getRenderer().setFullMakeupEnabled(true);
    }

    /**
     * Runs on the calling thread only long enough to choose and queue the task; the work itself
     * runs on the shared AsyncTask pool.
     */
    final void startFilterTask()
    {
        MakeupCamState state = MakeupCamState.getInstance();
        Set<BeautyFeature> effects = state.getActiveEffects();

        // Hair dye alone takes a separate path from all other effect combinations.
        if (effects.size() == 1 && effects.contains(BeautyFeature.HAIR_DYE))
        {
            // The size check is what limits this path to the lone case: a set holding HAIR_DYE
            // plus any other feature, or an empty set, goes to TaskReduceRunnable.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(ProductReduceRunnable.create(this));
        }
        else
        {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(TaskReduceRunnable.create(this));
        }
    }

    @Override
    public Callable<CameraHandler.CameraResult> createCallable(CameraHandler.CameraResult result)
    {
        // A new callable is built for each camera result.
        return new ReductionCallable(this, result);
    }
}
