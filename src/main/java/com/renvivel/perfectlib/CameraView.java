package com.renvivel.perfectlib;

import android.content.Context;
import android.util.AttributeSet;

import com.cyberlink.clgpuimage.FrameRenderer;
import com.cyberlink.clgpuimage.GlFilter;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.makeupcam.camera.MakeupCameraView;

/**
 * A custom view for rendering the camera preview.
 */
@Keep
@KeepPublicClassMembers
public final class CameraView extends MakeupCameraView
{
    /** Specifies how the camera view should be scaled. */
    @Keep
    @KeepPublicClassMembers
    public enum ScaleType {
        /**
         * Preview frame will not be cropped, but it may be scaled to fit this view.
         */
        CENTER_INSIDE(FrameRenderer.ScaleMode.CENTER_INSIDE_CAMERA_YUV_BUFFER),
        /**
         * Preview frame will be cropped and scaled to fill this view.
         */
        CENTER_CROP(FrameRenderer.ScaleMode.CENTER_CROP_CAMERA_YUV_BUFFER),
        /**
         * Preview frame will be scaled to fill this view on both axes.
         */
        FIT_XY(FrameRenderer.ScaleMode.FIT_XY_CAMERA_YUV_BUFFER);

        /**
         * Renderer scale mode that each public scale type maps to.
         */
        final FrameRenderer.ScaleMode yuvBuffer;

        ScaleType(FrameRenderer.ScaleMode yuvBuffer) {
            this.yuvBuffer = yuvBuffer;
        }
    }

    public CameraView(Context context) {
        super(context);
        applyDefaultScaleType();
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultScaleType();
    }

    /**
     * Both constructors call this, so the view and getScaleType start as CENTER_INSIDE.
     */
    private void applyDefaultScaleType() {
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    /**
     * The parent method is declared in another package. Overriding it here lets classes in this
     * package, such as HairCare, call it.
     */
    @Override
    protected void setFilter(GlFilter input) {
        super.setFilter(input);
    }

    /**
     * Volatile, so a getter on another thread sees the latest value set.
     */
    private volatile ScaleType scaleType;

    public ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * scaleType must not be null. The field is stored before the renderer mode is applied.
     */
    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        setScaleType(scaleType.yuvBuffer);
    }
}
