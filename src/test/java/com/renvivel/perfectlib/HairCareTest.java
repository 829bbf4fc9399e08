/*
 * Checks HairCare's face-quality reports, the pictures it takes of each side and the hair report
 * it builds from them. Each test starts from an initialized SDK and creates HairCare
 * asynchronously on a CameraView. It then runs the lifecycle in order and opens the camera on a
 * single worker thread; tearDown undoes these steps in reverse and releases the SDK. Frames are
 * grey NV21 buffers sent from that worker. Each result comes back through a callback that writes a
 * one-element holder, and SdkTestSupport.runUntil keeps the main looper running until the holder
 * is filled.
 */
package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.renvivel.perfectlib.exceptions.DetectFailedException;
import com.renvivel.perfectlib.exceptions.TakePictureFailedException;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * HairCare's jobs as an app calls them once the SDK is initialized: create on a camera view, the
 * lifecycle, the camera's frames (on a worker thread, as a camera thread would send them) with the
 * quality check of each, a picture of each side and the report; and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HairCareTest {
    /**
     * The same size is used to open the camera, to build every frame and to check the pictures, so
     * these three must stay equal.
     */
    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;

    /** The camera's thread: HairCare takes the camera's calls on a worker thread. */
    private final ExecutorService cameraThread = Executors.newSingleThreadExecutor();
    /**
     * The quality listener can add from another thread while a test reads, which is why a
     * copy-on-write list is used.
     */
    private final List<HairCareQualityCheck> checks = new CopyOnWriteArrayList<>();
    private HairCare hairCare;

    @Before
    public void setUp() {
        SdkTestSupport.initialize();
        final CameraView view = new CameraView(RuntimeEnvironment.getApplication());
        // A single slot receives either the HairCare or the Throwable, so one wait covers both
        // outcomes and the anonymous callback can write it from inside.
        final Object[] created = new Object[1];
        HairCare.create(view, checks::add, new HairCare.CreateCallback() {
            @Override
            public void onSuccess(HairCare result) {
                created[0] = result;
            }

            @Override
            public void onFailure(Throwable t) {
                created[0] = t;
            }
        });
        SdkTestSupport.runUntil(() -> created[0] != null);
        // On a failed create, the message shows the Throwable instead of a bare false.
        assertTrue(String.valueOf(created[0]), created[0] instanceof HairCare);
        hairCare = (HairCare) created[0];
        // The lifecycle is driven to resumed before the camera is opened, the order an activity
        // would follow.
        hairCare.onCreated();
        hairCare.onStarted();
        hairCare.onResumed();
        // Runs on the worker and blocks until onCameraOpened has returned, so setUp ends with the
        // camera open at 320x240.
        onCameraThread(() -> hairCare.onCameraOpened(true, 270, WIDTH, HEIGHT));
    }

    @After
    public void tearDown() {
        // Unwinds setUp's lifecycle in reverse before the worker is stopped and the SDK is
        // released.
        hairCare.onPaused();
        hairCare.onStopped();
        hairCare.onDestroyed();
        cameraThread.shutdownNow();
        SdkTestSupport.release();
    }

    @Test
    public void sendCameraBuffer_aWellLitCentredFace_isGoodForTheFrontStep() {
        send(frame(160));
        // Checks arrive asynchronously and more than one may come, so the test waits for any and
        // then reads the latest.
        SdkTestSupport.runUntil(() -> !checks.isEmpty());

        final HairCareQualityCheck check = checks.get(checks.size() - 1);
        assertEquals(HairCareQualityCheck.FaceAreaQuality.GOOD, check.getFaceAreaQuality());
        assertEquals(HairCareQualityCheck.FaceCenterQuality.GOOD, check.getFaceCenterQuality());
        assertEquals(HairCareQualityCheck.LightingQuality.GOOD, check.getLightingQuality());
        assertEquals(HairCareQualityCheck.Quality.GOOD, check.getPoseQuality(HairCare.FaceSide.FRONT));
    }

    @Test
    public void sendCameraBuffer_aDarkFrame_isReportedDark() {
        // A luma of 30 out of 255, against 160 in the well-lit case, is what turns lighting to
        // DARK.
        send(frame(30));
        SdkTestSupport.runUntil(() -> !checks.isEmpty());

        assertEquals(HairCareQualityCheck.LightingQuality.DARK, checks.get(checks.size() - 1).getLightingQuality());
    }

    @Test
    public void takePicture_ofEachSide_thenGetReport_givesTheHairAnalysis() {
        // Sends a fresh frame before each picture, so every FaceSide has a frame to capture.
        for (HairCare.FaceSide side : HairCare.FaceSide.values()) {
            send(frame(160));
            final Bitmap picture = takePicture(side);
            assertNotNull(side.toString(), picture);
            assertEquals(WIDTH, picture.getWidth());
            assertEquals(HEIGHT, picture.getHeight());
        }

        // The report is requested only after every FaceSide has its picture.
        final Object report = getReport();

        assertTrue(String.valueOf(report), report instanceof HairAnalysisData);
        final HairAnalysisData data = (HairAnalysisData) report;
        // The stand-in engine's rule (LiveMakeupCtrl.analyzeHair): a mid-grey side is hair class 1 of
        // 0..2, which maps onto HT3B of HT1..HT4C, with its neighbour HT3C second.
        assertEquals(HairType.HT3B, data.getBestMatchType());
        assertEquals(HairType.HT3C, data.getSecondMatchType());
    }

    @Test
    public void getReport_beforeAllThreeSidesAreTaken_failsToDetect() {
        send(frame(160));
        // Only FRONT is taken, so the report lacks the other sides.
        assertNotNull(takePicture(HairCare.FaceSide.FRONT));

        final Object report = getReport();

        assertTrue(String.valueOf(report), report instanceof DetectFailedException);
        // The DetectFailedException wraps a cause whose message names LEFT as the missing side.
        assertEquals("FaceSide LEFT is missing", ((Throwable) report).getCause().getMessage());
    }

    @Test
    public void takePicture_beforeAnyFrame_fails() {
        final Object[] outcome = new Object[1];
        // Calls takePicture directly, because the helper turns a failure into an AssertionError
        // and this test expects the failure.
        hairCare.takePicture(HairCare.FaceSide.FRONT, new HairCare.PictureCallback() {
            @Override
            public void onPictureTaken(Bitmap bitmap) {
                outcome[0] = bitmap;
            }

            @Override
            public void onFailure(Throwable t) {
                outcome[0] = t;
            }
        });
        SdkTestSupport.runUntil(() -> outcome[0] != null);

        assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof TakePictureFailedException);
        // A failed picture leaves no entry in sideFrames for that side.
        assertFalse(hairCare.sideFrames.containsKey(HairCare.FaceSide.FRONT));
    }

    /** A grey NV21 frame of the given luma. */
    private static CameraFrame frame(int luma) {
        // NV21 holds a full-size luma plane followed by half as many interleaved chroma bytes:
        // 320*240 = 76800, plus 38400, gives 115200 bytes.
        final byte[] data = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(data, 0, WIDTH * HEIGHT, (byte) luma);
        // A chroma value of 128 is neutral, so the frame is grey at the given luma.
        Arrays.fill(data, WIDTH * HEIGHT, data.length, (byte) 128);
        return new CameraFrame(data, WIDTH, HEIGHT, false);
    }

    private void send(CameraFrame frame) {
        // Blocks until sendCameraBuffer has returned on the worker; the quality check may still
        // arrive later.
        onCameraThread(() -> hairCare.sendCameraBuffer(frame));
    }

    private Bitmap takePicture(HairCare.FaceSide side) {
        final Object[] outcome = new Object[1];
        hairCare.takePicture(side, new HairCare.PictureCallback() {
            @Override
            public void onPictureTaken(Bitmap bitmap) {
                outcome[0] = bitmap;
            }

            @Override
            public void onFailure(Throwable t) {
                outcome[0] = t;
            }
        });
        SdkTestSupport.runUntil(() -> outcome[0] != null);
        // A failure is rethrown with the side in its message and the original Throwable as its
        // cause.
        if (outcome[0] instanceof Throwable) {
            throw new AssertionError("takePicture(" + side + ") failed", (Throwable) outcome[0]);
        }
        return (Bitmap) outcome[0];
    }

    private Object getReport() {
        final Object[] outcome = new Object[1];
        hairCare.getReport(new HairCare.GetReportCallback() {
            @Override
            public void onSuccess(HairAnalysisData hairAnalysisData) {
                outcome[0] = hairAnalysisData;
            }

            @Override
            public void onFailure(Throwable t) {
                outcome[0] = t;
            }
        });
        SdkTestSupport.runUntil(() -> outcome[0] != null);
        // Returns the HairAnalysisData or the Throwable, so tests can assert on either outcome.
        return outcome[0];
    }

    private void onCameraThread(Runnable call) {
        try {
            // get() blocks the test thread, with no timeout, until the call has run on the worker,
            // so calls stay in order; any exception comes back wrapped in an AssertionError.
            cameraThread.submit(call).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
