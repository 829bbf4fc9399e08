/*
 * Tests MakeupCam under Robolectric at SDK 35. setUp initializes the SDK, creates a MakeupCam on a
 * CameraView, runs the lifecycle to resumed and opens the camera on a single-thread executor.
 * tearDown releases the camera unless a test has already done so. Frames are grey NV21 buffers
 * sent from that executor; after each one a picture is requested, so the test waits until the
 * frame is drawn and then checks pixels at known points of the face for grey or red. Every
 * callback's failure goes into one static AtomicReference that await checks while it runs the main
 * looper, so a failed callback fails the test at its next wait.
 */
package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.renvivel.perfectlib.internal.DownloadCancelable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The jobs of MakeupCam, behind the licence (SdkTestSupport puts the SDK in the state a
 * successful init leaves), with the content server stand-in, the native engine stand-in and the
 * GPU renderer stand-in: the camera is fed plain grey NV21 frames, in which the stand-in engine
 * finds one face (the centred square half the shorter side wide), and pictures are read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MakeupCamTest {

    /**
     * The camera is opened at this size and every frame and picture is built at it; the face
     * coordinates below assume 640x480.
     */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;
    /**
     * The luma of every sent frame; with neutral chroma it draws as RGB near 128, which assertGrey
     * accepts within 3.
     */
    private static final int GREY = 128;

    /** The face of a 640x480 frame: x 200..440, y 120..360. */
    private static final int LIP_X = 320;
    /**
     * LIP_Y 300 and FOREHEAD_Y 140 both lie inside the face's y range of 120 to 360, at LIP_X 320,
     * the face's centre column.
     */
    private static final int LIP_Y = 300;
    private static final int FOREHEAD_Y = 140;

    /**
     * RUBY and ROSE are two SKUs of this one product, so applying one replaces the other.
     */
    private static final String LIPSTICK = "prod-lipstick-velvet";
    private static final String RUBY = "item-lipstick-ruby";
    private static final String ROSE = "item-lipstick-rose";

    /** The camera's own thread: onCameraOpened, sendCameraBuffer and recording run off the main thread. */
    private final ExecutorService cameraThread = Executors.newSingleThreadExecutor();

    private CameraView view;
    private MakeupCam cam;
    /** The first failure a callback was told; await fails the test with it. */
    private static final AtomicReference<Throwable> failure = new AtomicReference<>();

    @Before
    public void setUp() {
        // Cleared before anything else so a leftover failure cannot surface during this test's
        // setUp.
        failure.set(null);
        SdkTestSupport.initialize();
        view = new CameraView(RuntimeEnvironment.getApplication());
        cam = create(view);
        cam.onCreated();
        cam.onStarted();
        cam.onResumed();
        // onCameraThread takes a Callable, so the call returns null.
        onCameraThread(() -> {
            cam.onCameraOpened(false, 0, WIDTH, HEIGHT);
            return null;
        });
    }

    @After
    public void tearDown() {
        // cam is null when a test released it and cleared the field.
        if (cam != null) {
            final boolean[] released = {false};
            try {
                // A camera already released throws IllegalStateException here, which is ignored.
                cam.release(() -> released[0] = true);
                await(() -> released[0]);
            } catch (IllegalStateException alreadyReleased) {
                // released by the test
            }
        }
        // The executor stops before the SDK is released, so no queued frame reaches a released
        // SDK.
        cameraThread.shutdownNow();
        SdkTestSupport.release();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void sendCameraBuffer_drawsTheFrameAndTellsWhereTheFaceIs() {
        send(GREY);

        // The rectangle is reported only when OPTION_FACE_RECT is asked for.
        MakeupCam.FrameInfo info = cam.getCurrentFrameInfo(MakeupCam.FrameInfo.OPTION_FACE_RECT);
        assertEquals(1, info.faceCount);
        RectF face = info.faceRect[0];
        // The rectangle is normalized to the frame: 200/640 = 0.3125, 120/480 = 0.25, 440/640 =
        // 0.6875 and 360/480 = 0.75, each within 0.01.
        assertEquals(200f / WIDTH, face.left, 0.01f);
        assertEquals(120f / HEIGHT, face.top, 0.01f);
        assertEquals(440f / WIDTH, face.right, 0.01f);
        assertEquals(360f / HEIGHT, face.bottom, 0.01f);
        // Without a face option nothing is reported.
        assertEquals(0, cam.getCurrentFrameInfo(0).faceCount);
    }

    @Test
    public void applySkus_drawsTheLipstickOnTheLipsOfTheFramesAfterIt() {
        send(GREY);
        // Read before any effect is applied, as the baseline.
        int before = takePicture()[0].getPixel(LIP_X, LIP_Y);

        apply(LIPSTICK, RUBY);
        // A new frame is sent after applying, so the picture shows a frame drawn with the
        // lipstick.
        send(GREY);
        Bitmap picture = takePicture()[0];

        assertGrey(before);
        assertRed(picture.getPixel(LIP_X, LIP_Y));
        // Outside the lips the frame is as the camera gave it.
        assertGrey(picture.getPixel(LIP_X, FOREHEAD_Y));
        // (20, 20) lies outside the face, which starts at x 200 and y 120.
        assertGrey(picture.getPixel(20, 20));
    }

    @Test
    public void applyLook_replacesTheEffectsWithThoseOfTheLook() {
        applyLook("look-evening");
        send(GREY);

        assertRed(takePicture()[0].getPixel(LIP_X, LIP_Y));
        List<MakeupEffect> types = new ArrayList<>();
        // Collects the type of each applied effect; a look may apply several effects.
        for (EffectId effectId : effectIds()) {
            types.add(effectId.getType());
        }
        assertTrue(types.toString(), types.contains(MakeupEffect.LIPSTICK));
        assertTrue(types.toString(), types.contains(MakeupEffect.EYESHADOW));
    }

    @Test
    public void getEffectIdsAndProductIds_tellWhatIsApplied() {
        // Nothing is applied right after setUp.
        assertTrue(effectIds().isEmpty());

        apply(LIPSTICK, RUBY);

        List<EffectId> effectIds = effectIds();
        assertEquals(1, effectIds.size());
        assertEquals(MakeupEffect.LIPSTICK, effectIds.get(0).getType());
        List<ProductId> productIds = productIds();
        assertEquals(1, productIds.size());
        assertEquals(LIPSTICK, productIds.get(0).getProductGuid());
        assertEquals(RUBY, productIds.get(0).getSkuGuid());
    }

    @Test
    public void applyEffectIds_withClearFirst_appliesOnlyTheGivenEffects() {
        apply(LIPSTICK, RUBY);
        // The RUBY ids are saved, then ROSE replaces RUBY.
        List<EffectId> ruby = effectIds();
        apply(LIPSTICK, ROSE);

        final boolean[] done = {false};
        // With clearFirst true the ROSE lipstick is cleared, leaving only the saved RUBY effect.
        cam.applyEffectIds(ruby, true, callback(() -> done[0] = true));
        await(() -> done[0]);

        List<ProductId> productIds = productIds();
        assertEquals(1, productIds.size());
        assertEquals(RUBY, productIds.get(0).getSkuGuid());
    }

    @Test
    public void clearEffect_removesOnlyThatEffectFromTheFrames() {
        apply(LIPSTICK, RUBY);

        final boolean[] done = {false};
        cam.clearEffect(MakeupEffect.LIPSTICK, callback(() -> done[0] = true));
        await(() -> done[0]);
        // The frame after the clear is the one checked.
        send(GREY);

        assertGrey(takePicture()[0].getPixel(LIP_X, LIP_Y));
        assertTrue(effectIds().isEmpty());
    }

    @Test
    public void clearAllEffects_leavesTheFramesAsTheCameraGivesThem() {
        apply(LIPSTICK, RUBY);

        final boolean[] done = {false};
        cam.clearAllEffects(callback(() -> done[0] = true));
        await(() -> done[0]);
        send(GREY);

        assertGrey(takePicture()[0].getPixel(LIP_X, LIP_Y));
        assertTrue(productIds().isEmpty());
    }

    @Test
    public void setIntensities_changesHowStronglyTheLipstickIsDrawn() {
        apply(LIPSTICK, RUBY);
        send(GREY);
        // The lipstick at its applied intensity, before setIntensities.
        int strong = takePicture()[0].getPixel(LIP_X, LIP_Y);

        final boolean[] done = {false};
        // Sets one intensity of 10 for the lipstick.
        cam.setIntensities(Collections.singletonMap(MakeupEffect.LIPSTICK, new int[] {10}), callback(() -> done[0] = true));
        await(() -> done[0]);
        send(GREY);
        int weak = takePicture()[0].getPixel(LIP_X, LIP_Y);

        // Red minus green measures how far the lip moves from grey toward red; the weaker setting
        // must move it less.
        assertTrue(Integer.toHexString(strong) + " vs " + Integer.toHexString(weak),
                Color.red(weak) - Color.green(weak) < Color.red(strong) - Color.green(strong));
        final AtomicReference<Map<MakeupEffect, int[]>> intensities = new AtomicReference<>();
        cam.getIntensities(new MakeupCam.IntensitiesCallback() {
            @Override
            public void onSuccess(Map<MakeupEffect, int[]> values) {
                intensities.set(values);
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure.set(throwable);
            }
        });
        await(() -> intensities.get() != null);
        // getIntensities reports back the value that was set.
        assertEquals(10, intensities.get().get(MakeupEffect.LIPSTICK)[0]);
    }

    @Test
    public void setLipstickTransition_turnsTheLipsToTheColour() {
        apply(LIPSTICK, RUBY);

        // An ARGB colour with full alpha whose blue channel the check below relies on.
        cam.setLipstickTransition(0, 0xff0000ff);
        send(GREY);

        int lip = takePicture()[0].getPixel(LIP_X, LIP_Y);
        // Blue must beat red by more than 30, so the transition colour wins over RUBY's red.
        assertTrue(Integer.toHexString(lip), Color.blue(lip) > Color.red(lip) + 30);
    }

    @Test
    public void enableComparison_showsTheFaceWithoutMakeupLeftOfThePosition() {
        apply(LIPSTICK, RUBY);

        cam.enableComparison(true);
        // At 0.5 the split falls at x 320 of 640, so x 300 shows no makeup and x 340 shows makeup.
        cam.setComparisonPosition(0.5f);
        send(GREY);
        Bitmap picture = takePicture()[0];

        assertGrey(picture.getPixel(300, LIP_Y));
        assertRed(picture.getPixel(340, LIP_Y));
    }

    @Test
    public void takePicture_givesTheFrameWithAndWithoutMakeup() {
        apply(LIPSTICK, RUBY);
        send(GREY);

        // The second argument chooses whether SKUs are drawn; both pictures come from the same
        // frame.
        Bitmap[] withSkus = takePicture(false, true);
        Bitmap[] withoutSkus = takePicture(false, false);

        assertEquals(WIDTH, withSkus[0].getWidth());
        assertEquals(HEIGHT, withSkus[0].getHeight());
        // LIP_X + 10 stays on the lips while moving off the centre column.
        assertRed(withSkus[0].getPixel(LIP_X + 10, LIP_Y));
        assertGrey(withoutSkus[0].getPixel(LIP_X + 10, LIP_Y));
        // The comparison thumbnail, with comparison off: the frame with makeup all over.
        assertRed(withSkus[1].getPixel(LIP_X - 10, LIP_Y));
        assertRed(withSkus[1].getPixel(LIP_X + 10, LIP_Y));
    }

    @Test
    public void takePictureByBuffer_drawsTheGivenBufferWithTheMakeup() {
        apply(LIPSTICK, RUBY);

        final AtomicReference<Bitmap> picture = new AtomicReference<>();
        // The given buffer, luma 200, is drawn instead of the last camera frame.
        cam.takePictureByBuffer(true, true, false, true, frame(200), WIDTH, HEIGHT, new MakeupCam.PictureCallback() {
            @Override
            public void onPictureTaken(Bitmap originBitmap, Bitmap compareThumbnail) {
                picture.set(originBitmap);
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure.set(throwable);
            }
        });
        await(() -> picture.get() != null);

        // A green of about 200 at the corner shows the picture came from the given buffer and not
        // from a grey camera frame.
        assertEquals(200, Color.green(picture.get().getPixel(20, 20)), 2);
        assertRed(picture.get().getPixel(LIP_X, LIP_Y));
    }

    @Test
    public void startRecording_writesTheFramesUntilStopRecording() throws Exception {
        // The file lives in the app's cache directory, which the test run provides.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "makeupcam.mjpeg");
        final List<Long> encoded = Collections.synchronizedList(new ArrayList<>());
        onCameraThread(() -> {
            // Recording starts on the camera thread, like the frame calls.
            cam.startRecording(video.getPath(), WIDTH, HEIGHT, 2_000_000, 0, new MakeupCam.VideoCallback() {
                @Override
                public void onFrameEncoded(long presentationTimeUs) {
                    encoded.add(presentationTimeUs);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    throw new AssertionError(throwable);
                }
            });
            return null;
        });
        send(GREY);
        send(GREY);
        send(GREY);
        // Waits until each of the three frames is reported encoded.
        await(() -> encoded.size() == 3);
        onCameraThread(() -> {
            cam.stopRecording();
            return null;
        });
        // The size is read right after stopping; the frame sent next must not change it.
        long length = video.length();
        send(GREY);
        // Lets any late callback reach the main looper before the counts are checked.
        ShadowLooper.idleMainLooper();

        assertTrue(length > 0);
        assertEquals(length, video.length());
        assertEquals(3, encoded.size());
        // The presentation times never go backwards.
        assertTrue(encoded.toString(), encoded.get(0) <= encoded.get(1) && encoded.get(1) <= encoded.get(2));
    }

    @Test
    public void setPlugin_drawsBeforeOrAfterTheMakeup() {
        apply(LIPSTICK, RUBY);
        // BACK paints the lips' row white after the makeup: it shows; FRONT paints the forehead
        // black before it: it shows too, as nothing is drawn over the forehead.
        cam.setPlugin((pixels, width, height) -> pixels[LIP_Y * width + LIP_X] = 0xffffffff, PluginPosition.BACK);
        cam.setPlugin((pixels, width, height) -> pixels[FOREHEAD_Y * width + LIP_X] = 0xff000000, PluginPosition.FRONT);
        send(GREY);
        Bitmap picture = takePicture()[0];

        // Exact white means the BACK plugin ran after the lipstick was drawn.
        assertEquals(0xffffffff, picture.getPixel(LIP_X, LIP_Y));
        assertEquals(0xff000000, picture.getPixel(LIP_X, FOREHEAD_Y));
        // Ten pixels away the lipstick is still drawn, since each plugin touches a single pixel.
        assertRed(picture.getPixel(LIP_X + 10, LIP_Y));
    }

    @Test
    public void release_twice_tellsBothCallersAndEndsTheCamera() {
        final int[] released = {0};
        // A second release before the first completes still gets its own callback.
        cam.release(() -> released[0]++);
        cam.release(() -> released[0]++);
        await(() -> released[0] == 2);

        try {
            // Once released, the camera refuses new tasks with IllegalStateException.
            cam.clearAllEffects(MakeupCam.Callback.NOP);
            fail("a released camera took a task");
        } catch (IllegalStateException expected) {
            // released
        }
        // Cleared so tearDown does not release the camera again.
        cam = null;
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void create_beforeInit_isRefused() {
        // Releases the SDK so create meets an uninitialized SDK.
        SdkTestSupport.release();
        try {
            // The callback is null since create is expected to throw before it is used.
            MakeupCam.create(new CameraView(RuntimeEnvironment.getApplication()), (MakeupCam.CreateCallback) null);
            fail("created before init");
        } catch (IllegalStateException expected) {
            // PerfectLib.init() must be called first
        }
        // Re-initializes so tearDown runs against an initialized SDK, as in every other test.
        SdkTestSupport.initialize();
    }

    @Test
    public void cameraFrame_ofOddSize_isRefusedAndNothingIsSent() {
        try {
            // 641 * 480 * 3 / 2 = 461520, so 461521 bytes is long enough and only the odd width
            // can be refused.
            new CameraFrame(new byte[641 * 480 * 3 / 2 + 1], 641, 480, false);
            fail("an odd width was taken");
        } catch (IllegalArgumentException expected) {
            // width must be a positive even number
        }
        try {
            // Ten bytes against the 460800 that 640x480 needs.
            new CameraFrame(new byte[10], WIDTH, HEIGHT, false);
            fail("a short buffer was taken");
        } catch (IllegalArgumentException expected) {
            // insufficient length
        }
        // No rejected frame reached the camera, so no face is reported.
        assertEquals(0, cam.getCurrentFrameInfo(MakeupCam.FrameInfo.OPTION_FACE_RECT).faceCount);
    }

    @Test
    public void sendCameraBuffer_onTheMainThread_isRefused() {
        try {
            // Called on the test's main thread, not the camera thread.
            cam.sendCameraBuffer(new CameraFrame(frame(GREY), WIDTH, HEIGHT, false));
            fail("a frame was taken on the main thread");
        } catch (UnsupportedOperationException expected) {
            // worker thread only
        }
    }

    @Test
    public void cancel_stopsTheDownloadAndTheApply() {
        final boolean[] called = {false};
        Cancelable cancelable = cam.apply(Collections.singletonList(vto(LIPSTICK, RUBY)), EffectConfig.DEFAULT,
                callback(() -> called[0] = true));
        // Cancelled at once, before any download can finish.
        cancelable.cancel();

        // Gives a late success callback two seconds to show up.
        idleFor(2000);
        send(GREY);

        assertTrue(cancelable.isCanceled());
        assertFalse(called[0]);
        // The frame after cancelling shows no lipstick.
        assertGrey(takePicture()[0].getPixel(LIP_X, LIP_Y));
    }

    @Test
    public void apply_aLaterApplySupersedesOneStillRunning() {
        final int[] first = {0};
        final int[] second = {0};
        cam.apply(Collections.singletonList(vto("prod-blush-soft", "item-blush-peach")), EffectConfig.DEFAULT, callback(() -> first[0]++));
        // The second apply is issued while the first is still running.
        cam.apply(Collections.singletonList(vto(LIPSTICK, RUBY)), EffectConfig.DEFAULT, callback(() -> second[0]++));
        await(() -> second[0] == 1);
        // Gives a late first callback time to arrive before checking that it never did.
        idleFor(500);

        assertEquals(0, first[0]);
        List<ProductId> applied = productIds();
        assertEquals(1, applied.size());
        assertEquals(RUBY, applied.get(0).getSkuGuid());
    }

    @Test
    public void cacheOnly_appliesAStoredSkuWithoutAskingTheServer_andFailsOneNotStored() {
        // Applied under CACHE_FIRST first, so the lipstick product is stored before caching
        // becomes strict.
        apply(LIPSTICK, RUBY);
        PerfectLib.setDownloadCacheStrategy(DownloadCacheStrategy.CACHE_ONLY);
        try {
            int asked = SdkTestSupport.server().requests().size();
            final boolean[] applied = {false};
            Cancelable cancelable = cam.apply(Collections.singletonList(vto(LIPSTICK, ROSE)), EffectConfig.DEFAULT,
                    callback(() -> applied[0] = true));
            await(() -> applied[0]);

            // The same NOP instance is returned, meaning no download was started.
            assertSame(DownloadCancelable.NOP, cancelable);
            assertEquals(ROSE, productIds().get(0).getSkuGuid());
            // The request count is unchanged, so the server was not asked.
            assertEquals(asked, SdkTestSupport.server().requests().size());

            // The blush was never downloaded: CACHE_ONLY fails it and still asks nothing.
            final AtomicReference<Throwable> refused = new AtomicReference<>();
            cam.apply(Collections.singletonList(vto("prod-blush-soft", "item-blush-peach")), EffectConfig.DEFAULT,
                    new MakeupCam.Callback() {
                        @Override
                        public void onSuccess() {
                            fail("applied a SKU that is not stored");
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            refused.set(throwable);
                        }
                    });
            await(() -> refused.get() != null);
            assertEquals(asked, SdkTestSupport.server().requests().size());
        } finally {
            // Restored in finally, so later tests do not run under CACHE_ONLY.
            PerfectLib.setDownloadCacheStrategy(DownloadCacheStrategy.CACHE_FIRST);
        }
    }

    @Test
    public void takePicture_beforeAnyFrame_fails() {
        final AtomicReference<Throwable> refused = new AtomicReference<>();
        // No frame has been sent since setUp, so there is nothing to capture.
        cam.takePicture(false, true, false, true, new MakeupCam.PictureCallback() {
            @Override
            public void onPictureTaken(Bitmap originBitmap, Bitmap compareThumbnail) {
                fail("a picture without a frame");
            }

            @Override
            public void onFailure(Throwable throwable) {
                refused.set(throwable);
            }
        });
        await(() -> refused.get() != null);
        assertTrue(refused.get().toString(), refused.get() instanceof com.renvivel.perfectlib.exceptions.TakePictureFailedException);
    }

    @Test
    public void apply_afterALipstickTransition_drawsTheAppliedColour() {
        apply(LIPSTICK, ROSE);
        final List<EffectId> saved = effectIds();
        // The transition is followed by applying the same SKU again; the applied colour must win
        // over the transition's.
        cam.setLipstickTransition(0, 0xff00ff00);
        apply(LIPSTICK, ROSE);
        send(GREY);
        assertRed(takePicture()[0].getPixel(LIP_X, LIP_Y));

        // Another transition, then the effects cleared and the saved ids applied again.
        cam.setLipstickTransition(0, 0xff00ff00);
        final boolean[] done = {false, false};
        cam.clearAllEffects(callback(() -> done[0] = true));
        await(() -> done[0]);
        cam.applyEffectIds(saved, false, callback(() -> done[1] = true));
        await(() -> done[1]);
        send(GREY);
        assertRed(takePicture()[0].getPixel(LIP_X, LIP_Y));
    }

    @Test
    public void applyLook_withAContour_drawsItOnTheSidesOfTheFace() {
        applyLook("look-sculpted");
        send(GREY);

        // The contour (6B4E37) darkens the left edge of the face.
        int contour = takePicture()[0].getPixel(205, 260);
        assertTrue(Integer.toHexString(contour), Color.red(contour) > Color.blue(contour) + 15);
        List<MakeupEffect> types = new ArrayList<>();
        for (EffectId effectId : effectIds()) {
            types.add(effectId.getType());
        }
        assertTrue(types.toString(), types.contains(MakeupEffect.CONTOUR));
    }

    @Test
    public void apply_ofHairColourThenLipLinerContourAndMascara_drawsEachWhereItBelongs() {
        // Hair colour alone first (the filter's mode for it), then the others with it.
        apply("prod-hairdye-gloss", "item-hairdye-copper");
        send(GREY);
        // y 60 lies above the face, which starts at y 120.
        int hair = takePicture()[0].getPixel(LIP_X, 60);
        apply("prod-lipliner-precise", "item-lipliner-berry");
        apply("prod-contour-sculpt", "item-contour-light");
        apply("prod-mascara-length", "item-mascara-brown");
        send(GREY);
        Bitmap picture = takePicture()[0];

        // The copper (B87333) above the face, the liner (8E2A4C) on the upper edge of the lips,
        // the contour (9C7A5B) on the left side of the face, the mascara (3B2A20) on the lash line.
        assertTrue(Integer.toHexString(hair), Color.red(hair) > Color.blue(hair) + 30);
        // y 288 lies 12 rows above the LIP_Y sample.
        assertRed(picture.getPixel(LIP_X, 288));
        int contour = picture.getPixel(205, 260);
        assertTrue(Integer.toHexString(contour), Color.red(contour) > Color.blue(contour) + 15);
        // The mascara point must be more than 30 darker in green than the grey 128.
        assertTrue(Integer.toHexString(picture.getPixel(270, 209)), Color.green(picture.getPixel(270, 209)) < GREY - 30);
        // Four products and four effects: each apply added an effect and none replaced another.
        assertEquals(4, productIds().size());
        assertEquals(4, effectIds().size());
    }

    // ---------------------------------------------------------------- helpers

    private static MakeupCam create(CameraView view) {
        // A failure goes to the shared reference, so the await below fails at once and does not
        // wait forever.
        final AtomicReference<MakeupCam> created = new AtomicReference<>();
        MakeupCam.create(view, new MakeupCam.CreateCallback() {
            @Override
            public void onSuccess(MakeupCam makeupCam) {
                created.set(makeupCam);
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure.set(throwable);
            }
        });
        await(() -> created.get() != null);
        assertNotNull(created.get());
        return created.get();
    }

    /** A plain NV21 frame: luma everywhere, no colour. */
    static byte[] frame(int luma) {
        // 640 * 480 = 307200 luma bytes plus 153600 chroma bytes gives 460800.
        byte[] data = new byte[WIDTH * HEIGHT * 3 / 2];
        java.util.Arrays.fill(data, 0, WIDTH * HEIGHT, (byte) luma);
        java.util.Arrays.fill(data, WIDTH * HEIGHT, data.length, (byte) 128);
        return data;
    }

    /** Sends a frame from the camera thread and waits until it is drawn. */
    private void send(int luma) {
        onCameraThread(() -> {
            cam.sendCameraBuffer(new CameraFrame(frame(luma), WIDTH, HEIGHT, false));
            return null;
        });
        // A picture is taken after the frames sent before it: this waits for the frame.
        takePictureOrNull();
    }

    /**
     * Both outcomes mark done, since this only waits; before the first frame a picture may fail.
     */
    private void takePictureOrNull() {
        final boolean[] done = {false};
        cam.takePicture(false, true, false, true, new MakeupCam.PictureCallback() {
            @Override
            public void onPictureTaken(Bitmap originBitmap, Bitmap compareThumbnail) {
                done[0] = true;
            }

            @Override
            public void onFailure(Throwable throwable) {
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }

    private Bitmap[] takePicture() {
        return takePicture(false, true);
    }

    private Bitmap[] takePicture(boolean withFace, boolean withSkus) {
        final AtomicReference<Bitmap[]> pictures = new AtomicReference<>();
        // The last two arguments are the same in every picture these tests take.
        cam.takePicture(withFace, withSkus, false, true, new MakeupCam.PictureCallback() {
            @Override
            public void onPictureTaken(Bitmap originBitmap, Bitmap compareThumbnail) {
                pictures.set(new Bitmap[] {originBitmap, compareThumbnail});
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure.set(throwable);
            }
        });
        await(() -> pictures.get() != null);
        return pictures.get();
    }

    private static VtoSetting vto(String product, String sku) {
        return VtoSetting.builder().setProductGuid(product).setSkuGuid(sku).build();
    }

    private void apply(String product, String sku) {
        final boolean[] done = {false};
        cam.apply(Collections.singletonList(vto(product, sku)), EffectConfig.DEFAULT, callback(() -> done[0] = true));
        // Waits until the apply's success callback has run.
        await(() -> done[0]);
    }

    private void applyLook(String lookGuid) {
        final boolean[] done = {false};
        // The download progress is ignored; only success or a failure matters here.
        cam.apply(new LookSetting.Builder().setLookGuid(lookGuid).build(), new MakeupCam.DownloadAndApplyCallback() {
            @Override
            public void downloadProgress(double progress) {
            }

            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure.set(throwable);
            }
        });
        await(() -> done[0]);
    }

    private static MakeupCam.Callback callback(Runnable onSuccess) {
        return new MakeupCam.Callback() {
            @Override
            public void onSuccess() {
                onSuccess.run();
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failure is stored, not thrown, so it reaches the test thread through the next
                // await.
                failure.set(throwable);
            }
        };
    }

    private List<EffectId> effectIds() {
        final AtomicReference<List<EffectId>> result = new AtomicReference<>();
        cam.getEffectIds(new MakeupCam.EffectIdCallback() {
            @Override
            public void onSuccess(List<EffectId> effectIds) {
                result.set(effectIds);
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure.set(throwable);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    private List<ProductId> productIds() {
        final AtomicReference<List<ProductId>> result = new AtomicReference<>();
        cam.getProductIds(new MakeupCam.ProductIdCallback() {
            @Override
            public void onSuccess(List<ProductId> productIds) {
                result.set(productIds);
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure.set(throwable);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    /** Runs the main looper until the condition holds; fails at once when a callback failed. */
    private static void await(java.util.function.BooleanSupplier condition) {
        // Stops as soon as either a callback failed or the condition holds.
        SdkTestSupport.runUntil(() -> failure.get() != null || condition.getAsBoolean());
        // getAndSet(null) consumes the failure, so the next await does not report it again.
        Throwable failed = failure.getAndSet(null);
        if (failed != null) {
            throw new AssertionError("a callback failed", failed);
        }
    }

    private <T> T onCameraThread(Callable<T> work) {
        try {
            // The timeout keeps a hung camera-thread call from blocking the test forever.
            return cameraThread.submit(work).get(SdkTestSupport.TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // The exception the work threw is unwrapped from its ExecutionException.
            throw new AssertionError(e.getCause());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for a while, letting late callbacks arrive. */
    private static void idleFor(long millis) {
        // Idles for at least millis, checking the clock between rounds.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                // Sleeps 20 ms between idles so other threads can post work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait ends early.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static void assertGrey(int pixel) {
        // Each channel must lie within 3 of 128.
        assertEquals(Integer.toHexString(pixel), GREY, Color.red(pixel), 3);
        assertEquals(Integer.toHexString(pixel), GREY, Color.green(pixel), 3);
        assertEquals(Integer.toHexString(pixel), GREY, Color.blue(pixel), 3);
    }

    private static void assertRed(int pixel) {
        // Red more than 30 above green counts as red, whatever the blue.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > Color.green(pixel) + 30);
    }
}
