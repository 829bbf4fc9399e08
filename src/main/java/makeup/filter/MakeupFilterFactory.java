/*
 * Builds the live makeup filter from fixed constructor arguments, a thread count chosen by API
 * level, and a boolean from a one-time self-test. The self-test sits in a holder class, so it runs
 * on the first createMakeupFilter or create call and its result is reused after that. The test
 * feeds a generated bitmap through a chain of filter objects and returns the check made on the
 * bitmap that chain yields.
 */
package makeup.filter;

import android.graphics.Bitmap;
import android.os.Build;

import com.cyberlink.clgpuimage.CLMakeupLiveFilter;
import com.cyberlink.clgpuimage.e1_2;
import com.cyberlink.clgpuimage.g1_2;
import com.cyberlink.clgpuimage.h1_2;
import com.cyberlink.clgpuimage.k0_2;
import com.cyberlink.clgpuimage.q0_2;
import com.renvivel.perfectlib.makeupcam.camera.EyeModel;


/**
 * Creates the live makeup filter.
 */
public final class MakeupFilterFactory
{
    public static CLMakeupLiveFilter createMakeupFilter() {
        return new CLMakeupLiveFilter(
                NativeCheckHolder.supported,
                1,
                900,
                600,
                2,
                EyeModel.anchorPoints,
                200, 200, 300, 300,
                CLMakeupLiveFilter.c_2.YOUCAM_MAKEUP_MODE, getFilterThreads(), true);
    }

    /**
     * The name MakeupCam creates the filter by.
     */
    public static CLMakeupLiveFilter create() {
        return createMakeupFilter();
    }

    /**
     * 2 below API level 21, otherwise 4.
     */
    private static int getFilterThreads() {
        // Example: API 19 gives 2 threads; API 21 or later gives 4.
        return (Build.VERSION.SDK_INT < 21) ? 2 : 4;
    }

    private static final class NativeCheckHolder
    {
        /**
         * Holder idiom: the JVM runs runFilterSelfTest once, when supported is first read, under
         * class-initialisation locking.
         */
        final static boolean supported = runFilterSelfTest();
    }

    private static boolean runFilterSelfTest() {
        h1_2.a_2 mapping = h1_2.a_2.BYTE_TO_FLOAT_MAPPING;
        final Bitmap srcBitmap = h1_2.y(mapping);

        final k0_2 renderFilter = new h1_2(mapping);
        final q0_2 mapper = new q0_2(renderFilter);
        final boolean mirror = false, vertical = false;
        mapper.n(g1_2.NORMAL, mirror, vertical);
        // No shared EGL context (EGL10.EGL_NO_CONTEXT is null): the host has no EGL to load EGL10 with.
        final e1_2 renderer = new e1_2(srcBitmap.getWidth(), srcBitmap.getHeight(), null);
        renderer.a(mapper);
        mapper.h(srcBitmap, false);
        final Bitmap resultBitmap = renderer.c();
        renderFilter.t();
        mapper.e();
        renderer.d();
        return h1_2.z(resultBitmap);
    }
}
