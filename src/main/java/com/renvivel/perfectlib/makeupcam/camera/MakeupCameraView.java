/*
 * Extends GpuImageSurfaceView with the two usual view constructors and a protected getter for the
 * inherited gpuImage renderer, so subclasses can reach it.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import android.content.Context;
import android.util.AttributeSet;

import com.cyberlink.clgpuimage.GpuImageRenderer;
import com.cyberlink.clgpuimage.GpuImageSurfaceView;

public class MakeupCameraView extends GpuImageSurfaceView
{
    public MakeupCameraView(Context context)
    {
        super(context);
    }

    public MakeupCameraView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    protected GpuImageRenderer getGPUImage()
    {
        return gpuImage;
    }
}
