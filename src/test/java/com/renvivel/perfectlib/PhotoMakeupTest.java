/*
 * Drives PhotoMakeup's asynchronous jobs through one helper, Outcome, which builds each kind of
 * callback, records the value or the error and the progress, and waits through
 * SdkTestSupport.runUntil. Each test gets a freshly initialized SDK and a single PhotoMakeup
 * instance. tearDown releases that instance (unless the test already did so and nulled the field)
 * before it releases the SDK. Most tests first run prepareFace, which detects and sets the one
 * face of a uniform grey photo. They then apply settings and read pixels at fixed points of the
 * face: a pixel equal to the grey means nothing was drawn there, and assertReddish means a lip
 * colour was.
 */
package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.renvivel.perfectlib.exceptions.DetectFailedException;
import com.renvivel.perfectlib.exceptions.MultipleInstancesException;
import com.renvivel.perfectlib.exceptions.SkuNotFoundException;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import palette.PatternPaletteInfo;

/**
 * The jobs of PhotoMakeup as an app calls them, behind the licence (SdkTestSupport puts the SDK in
 * the state a successful init leaves), with the content server stand-in (its products and looks)
 * and the native engine stand-in: a plain grey photo holds one face (the centred square half the
 * shorter side wide), and the engine blends each makeup colour the SDK set over its region of the
 * face, so the result shows what was applied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PhotoMakeupTest {

    /**
     * The photo is square, so by the class comment its face is the centred 200-pixel square from
     * 100 to 300. GREY is used for all three channels.
     */
    private static final int SIDE = 400;
    private static final int GREY = 128;

    /** The face of a 400x400 photo: 100..300 both ways; the lips lie at (0.50, 0.79) of it. */
    private static final int LIP_X = 200;
    /**
     * Face origin plus fraction times face side: x is 100 + 0.50 * 200 = 200, and y is 100 + 0.79
     * * 200 = 258.
     */
    private static final int LIP_Y = 258;
    /** The left cheek's blush: (0.27, 0.62) of the face. */
    private static final int BLUSH_X = 154;
    /**
     * Likewise, x is 100 + 0.27 * 200 = 154 and y is 100 + 0.62 * 200 = 224.
     */
    private static final int BLUSH_Y = 224;

    private static final String LIPSTICK = "prod-lipstick-velvet";
    private static final String RUBY = "item-lipstick-ruby";
    private static final String BLUSH = "prod-blush-soft";
    private static final String PEACH = "item-blush-peach";

    /**
     * Set to null by a test that releases the instance itself, so tearDown does not release it a
     * second time.
     */
    private PhotoMakeup photoMakeup;

    @Before
    public void setUp() {
        SdkTestSupport.initialize();
        // Created after the SDK init; only one instance may exist at a time.
        photoMakeup = PhotoMakeup.create();
    }

    @After
    public void tearDown() {
        if (photoMakeup != null) {
            release(photoMakeup);
        }
        SdkTestSupport.release();
    }

    @Test
    public void onlyOneInstanceAtATime() {
        try {
            // The instance from setUp is still alive, so this create must throw
            // MultipleInstancesException.
            PhotoMakeup.create();
            fail("a second PhotoMakeup was created while the first lives");
        } catch (MultipleInstancesException expected) {
            // the first instance keeps its place
        }
        release(photoMakeup);
        // After release, create succeeds again and takes the freed place.
        photoMakeup = PhotoMakeup.create();
        assertNotNull(photoMakeup);
    }

    @Test
    public void detectFaceFindsTheFaceAndSetFaceTakesItOnce() {
        List<FaceData> faces = detectFace(photo());
        assertEquals(1, faces.size());

        assertTrue(photoMakeup.setFace(faces.get(0)));
        // One face per photo: a second setFace is refused.
        assertFalse(photoMakeup.setFace(faces.get(0)));

        // The photo's face was detected already: a second detection fails.
        Outcome<List<FaceData>> again = new Outcome<>();
        // A new bitmap from photo() is still refused: the instance allows only one detection.
        photoMakeup.detectFace(photo(), again.detectFace());
        again.await();
        assertTrue(String.valueOf(again.error), again.error instanceof DetectFailedException);
    }

    @Test
    public void applyBeforeDetectFaceFails() {
        // The apply helper waits only for completion, not for success, so the error can be
        // inspected here instead of raising an AssertionError.
        Outcome<Bitmap> applied = apply(lipstick(RUBY));
        assertNull(applied.value);
        assertTrue(String.valueOf(applied.error), applied.error instanceof IllegalStateException);
    }

    @Test
    public void applyColoursTheLipsWithTheSku() {
        prepareFace();
        Outcome<Bitmap> applied = apply(lipstick(RUBY));

        // get() turns a failed apply into an AssertionError that carries the cause.
        Bitmap result = applied.get();
        assertEquals(SIDE, result.getWidth());
        assertEquals(SIDE, result.getHeight());
        assertReddish(result.getPixel(LIP_X, LIP_Y));
        // Outside the face the photo stays as it was.
        assertEquals(Color.rgb(GREY, GREY, GREY), result.getPixel(10, 10));
        // At least one progress callback must have come before the result.
        assertFalse(applied.progress.isEmpty());
    }

    @Test
    public void applyWithAnUnknownSkuFails() {
        prepareFace();
        Outcome<Bitmap> applied = apply(VtoSetting.builder().setProductGuid("prod-no-such-product").setSkuGuid("item-no-such-sku").build());
        assertNull(applied.value);
        assertTrue(String.valueOf(applied.error), applied.error instanceof SkuNotFoundException);
    }

    @Test
    public void applyLookDownloadsAndAppliesIt() {
        prepareFace();
        Outcome<Bitmap> applied = new Outcome<>();
        // downloadAndApply writes download and apply progress into the same list.
        photoMakeup.apply(LookSetting.create("look-everyday"), applied.downloadAndApply());

        // Reddish lips show that the look carries a lip colour and that it was drawn.
        assertReddish(applied.get().getPixel(LIP_X, LIP_Y));
    }

    @Test
    public void effectIdsAndProductIdsReapplyWhatWasApplied() {
        prepareFace();
        apply(lipstick(RUBY)).get();

        List<EffectId> effectIds = effectIds();
        EffectId lipstick = null;
        // If more than one LIPSTICK entry is present, the loop keeps the last one.
        for (EffectId effectId : effectIds) {
            if (effectId.type == MakeupEffect.LIPSTICK) {
                lipstick = effectId;
            }
        }
        assertNotNull(String.valueOf(effectIds), lipstick);
        assertEquals(LIPSTICK, lipstick.productGuid);
        assertEquals(RUBY, lipstick.skuGuid);

        Outcome<List<ProductId>> products = new Outcome<>();
        photoMakeup.getProductIds(products.productIds());
        // The match goes through ProductId's toString, so it relies on that string containing the
        // product GUID.
        assertTrue(String.valueOf(products.get()), products.get().toString().contains(LIPSTICK));

        Outcome<Bitmap> cleared = new Outcome<>();
        photoMakeup.clearAllEffects(cleared.apply());
        assertEquals(Color.rgb(GREY, GREY, GREY), cleared.get().getPixel(LIP_X, LIP_Y));
        // After clearAllEffects the instance reports no effect ids at all.
        assertTrue(effectIds().isEmpty());

        Outcome<Bitmap> reapplied = new Outcome<>();
        // Reapplies the list captured before the clear; grey lips turning reddish again show that
        // the ids alone are enough to restore the lipstick.
        photoMakeup.applyEffectIds(effectIds, true, reapplied.apply());
        assertReddish(reapplied.get().getPixel(LIP_X, LIP_Y));
    }

    @Test
    public void applyEffectIdsTakesASmootherBesideASku() {
        prepareFace();
        apply(lipstick(RUBY)).get();
        // Copied into an ArrayList so the smoother entry can be added without changing the list
        // the callback returned.
        List<EffectId> effectIds = new java.util.ArrayList<>(effectIds());
        // A beauty-feature entry built from a one-value list, mixed in with the SKU's ids.
        effectIds.add(new EffectId(makeup.pattern.BeautyFeature.SKIN_SMOOTHER, Collections.singletonList(50)));

        Outcome<Bitmap> applied = new Outcome<>();
        photoMakeup.applyEffectIds(effectIds, true, applied.apply());
        // Reddish lips show that the smoother entry does not stop the SKU from applying.
        assertReddish(applied.get().getPixel(LIP_X, LIP_Y));
    }

    @Test
    public void applyASkuSetKeepsTheSetsOwnIntensities() {
        prepareFace();
        // Only a SKU-set GUID is given; the set supplies the product, the SKUs and their
        // intensities.
        apply(VtoSetting.builder().setSkuSetGuid("skuset-lip-duo").build()).get();

        // The set gives its lipstick colours 60 and 70, not the lipstick's default.
        Outcome<Map<MakeupEffect, int[]>> intensities = new Outcome<>();
        photoMakeup.getIntensities(intensities.intensities());
        // [0] is the intensity of the lipstick's first colour.
        assertEquals(60, intensities.get().get(MakeupEffect.LIPSTICK)[0]);
    }

    @Test
    public void clearEffectRemovesThatEffectOnly() {
        prepareFace();
        // Both settings go into one apply, which gives lips and blush in the same result.
        Outcome<Bitmap> applied = apply(lipstick(RUBY), VtoSetting.builder().setProductGuid(BLUSH).setSkuGuid(PEACH).build());
        int blushed = applied.get().getPixel(BLUSH_X, BLUSH_Y);
        assertTrue(Integer.toHexString(blushed), blushed != Color.rgb(GREY, GREY, GREY));

        Outcome<Bitmap> cleared = new Outcome<>();
        photoMakeup.clearEffect(MakeupEffect.LIPSTICK, cleared.apply());

        assertEquals(Color.rgb(GREY, GREY, GREY), cleared.get().getPixel(LIP_X, LIP_Y));
        // The blush pixel must be identical after the lipstick is cleared, which shows that
        // clearing one effect leaves the others as they were.
        assertEquals(blushed, cleared.get().getPixel(BLUSH_X, BLUSH_Y));
    }

    @Test
    public void setIntensitiesChangesTheAppliedEffectAndRefusesOthers() {
        prepareFace();
        int before = apply(lipstick(RUBY)).get().getPixel(LIP_X, LIP_Y);

        Map<MakeupEffect, int[]> full = new EnumMap<>(MakeupEffect.class);
        full.put(MakeupEffect.LIPSTICK, new int[]{100});
        Outcome<Bitmap> stronger = new Outcome<>();
        photoMakeup.setIntensities(full, stronger.apply());
        int after = stronger.get().getPixel(LIP_X, LIP_Y);
        // Full intensity is the SKU's colour itself (B0172F); the default blends less of it.
        assertEquals(Color.rgb(0xB0, 0x17, 0x2F), after);
        // Grey has green 128 and the SKU's colour has green 0x17 (23). Blending toward that colour
        // lowers green as intensity rises, so full intensity must give less green than the default
        // did.
        assertTrue(Color.green(after) < Color.green(before));

        Outcome<Map<MakeupEffect, int[]>> intensities = new Outcome<>();
        photoMakeup.getIntensities(intensities.intensities());
        assertEquals(100, intensities.get().get(MakeupEffect.LIPSTICK)[0]);

        // Only the effects with an intensity of their own take one: the lip liner's is refused.
        Map<MakeupEffect, int[]> unsupported = new EnumMap<>(MakeupEffect.class);
        unsupported.put(MakeupEffect.LIP_LINER, new int[]{50});
        try {
            // NOP is enough because the refusal is thrown at the call, not reported through the
            // callback.
            photoMakeup.setIntensities(unsupported, PhotoMakeup.ApplyCallback.NOP);
            fail("the lip liner took an intensity");
        } catch (UnsupportedOperationException expected) {
            // "Unsupported beauty mode=LIP_LINER"
        }
    }

    @Test
    public void detectHairGivesAMaskOnce() {
        prepareFace();
        Outcome<Bitmap> hair = new Outcome<>();
        photoMakeup.detectHair(false, hair.detectHair());
        // The hair mask has the photo's size.
        assertEquals(SIDE, hair.get().getWidth());
        assertEquals(SIDE, hair.get().getHeight());

        Outcome<Bitmap> again = new Outcome<>();
        photoMakeup.detectHair(false, again.detectHair());
        // The second detectHair on the same instance must fail with DetectFailedException.
        again.await();
        assertTrue(String.valueOf(again.error), again.error instanceof DetectFailedException);
    }

    @Test
    public void canceledApplyLeavesNoEffect() {
        prepareFace();
        Outcome<Bitmap> applied = new Outcome<>();
        // The list overload returns a Cancelable, which is cancelled at once, before any wait runs
        // the job.
        Cancelable task = photoMakeup.apply(Collections.singletonList(lipstick(RUBY)), EffectConfig.DEFAULT, applied.apply());
        task.cancel();

        // A later apply runs after the canceled one; the canceled lipstick is not in its result.
        Outcome<Bitmap> blush = apply(VtoSetting.builder().setProductGuid(BLUSH).setSkuGuid(PEACH).build());
        // Grey lips in the next result show that the cancelled lipstick was never applied.
        assertEquals(Color.rgb(GREY, GREY, GREY), blush.get().getPixel(LIP_X, LIP_Y));
        // The cancelled apply never delivered a bitmap; its error is not checked.
        assertNull(applied.value);
    }

    @Test
    public void releasingTheBufferWhenApplyingStillApplies() {
        // Switched on before the face is prepared, so every following apply runs with the buffer
        // released.
        photoMakeup.enableReleasingBufferWhenApplying(true);
        prepareFace();
        apply(lipstick(RUBY)).get();

        Outcome<Bitmap> second = apply(VtoSetting.builder().setProductGuid(BLUSH).setSkuGuid(PEACH).build());
        // The lipstick from the first apply is still in the second result, so releasing the buffer
        // does not drop the effects applied earlier.
        assertReddish(second.get().getPixel(LIP_X, LIP_Y));
    }

    @Test
    public void releasedInstanceRefusesCalls() {
        release(photoMakeup);
        PhotoMakeup released = photoMakeup;
        // Nulled so that tearDown skips the release that already happened.
        photoMakeup = null;
        try {
            // The refusal is thrown at the call, so the NOP callback never runs.
            released.detectFace(photo(), PhotoMakeup.DetectFaceCallback.NOP);
            fail("a released PhotoMakeup detected a face");
        } catch (IllegalStateException expected) {
            // "Instance is already released."
        }
    }

    @Test
    public void applyLookWithAContourDrawsItAndListsIt() {
        prepareFace();
        Outcome<Bitmap> applied = new Outcome<>();
        photoMakeup.apply(LookSetting.create("look-sculpted"), applied.downloadAndApply());

        // The contour (6B4E37) darkens the left side of the face: (0.16, 0.58) of it.
        int contour = applied.get().getPixel(132, 216);
        // The photo is grey (128, 128, 128) with equal channels; the contour's red exceeds its
        // blue by 0x6B - 0x37 = 52, so red above blue by more than 15 shows contour colour at (100
        // + 0.16 * 200, 100 + 0.58 * 200) = (132, 216).
        assertTrue(Integer.toHexString(contour), Color.red(contour) > Color.blue(contour) + 15);
        List<MakeupEffect> types = new java.util.ArrayList<>();
        for (EffectId effectId : effectIds()) {
            types.add(effectId.getType());
        }
        // The contour also appears among the reported effect ids, not only in the pixels.
        assertTrue(types.toString(), types.contains(MakeupEffect.CONTOUR));
    }

    @Test
    public void applyAnEyeshadowDuoSkuColoursTheLids() {
        prepareFace();
        // The duo's palette splits into sub-palettes by the colour index each pattern takes.
        Bitmap result = apply(VtoSetting.builder().setProductGuid("prod-eyeshadow-duo").setSkuGuid("item-eyeshadow-taupe").build()).get();

        // Taupe (A1887F) over the left lid: (0.30, 0.35) of the face.
        int lid = result.getPixel(160, 170);
        // Taupe's red 0xA1 (161) exceeds its blue 0x7F (127) by 34, which grey cannot do; the
        // point is (100 + 0.30 * 200, 100 + 0.35 * 200) = (160, 170).
        assertTrue(Integer.toHexString(lid), Color.red(lid) > Color.blue(lid) + 15);
    }

    @Test
    public void aPatternPaletteRowWithoutIntensitiesGivesNoIntensities() {
        // Applying reads the first intensity of the list when it is not empty; a row stored with ""
        // must give an empty list, not one whose element throws on reading.
        PatternPaletteInfo info = new PatternPaletteInfo("pattern", "palette", "", 1, "", "", "", PatternPaletteInfo.fromJson(""));

        assertTrue(info.getColorIntensityList().isEmpty());
    }

    // ---- helpers ----

    private static Bitmap photo() {
        // Each call returns a new bitmap, so no test shares pixels with another.
        Bitmap bitmap = Bitmap.createBitmap(SIDE, SIDE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(GREY, GREY, GREY));
        return bitmap;
    }

    private static VtoSetting lipstick(String skuGuid) {
        return VtoSetting.builder().setProductGuid(LIPSTICK).setSkuGuid(skuGuid).build();
    }

    private static void assertReddish(int pixel) {
        String hex = Integer.toHexString(pixel);
        // Red must exceed both green and blue by more than 30; the untouched grey has equal
        // channels and fails this check.
        assertTrue(hex, Color.red(pixel) > Color.green(pixel) + 30);
        assertTrue(hex, Color.red(pixel) > Color.blue(pixel) + 30);
    }

    private List<FaceData> detectFace(Bitmap bitmap) {
        Outcome<List<FaceData>> detected = new Outcome<>();
        photoMakeup.detectFace(bitmap, detected.detectFace());
        return detected.get();
    }

    private void prepareFace() {
        List<FaceData> faces = detectFace(photo());
        // The grey photo holds exactly one face, so get(0) is that face; the apply-based tests
        // depend on setFace succeeding here.
        assertTrue(photoMakeup.setFace(faces.get(0)));
    }

    private Outcome<Bitmap> apply(VtoSetting... settings) {
        Outcome<Bitmap> applied = new Outcome<>();
        // Waits with await, not get, so each caller decides whether a failure is expected.
        photoMakeup.apply(java.util.Arrays.asList(settings), EffectConfig.DEFAULT, applied.apply());
        applied.await();
        return applied;
    }

    private List<EffectId> effectIds() {
        Outcome<List<EffectId>> ids = new Outcome<>();
        photoMakeup.getEffectIds(ids.effectIds());
        return ids.get();
    }

    private static void release(PhotoMakeup instance) {
        final boolean[] released = {false};
        // runUntil waits until the release callback has run, so the next create or the SDK release
        // finds the instance gone.
        instance.release(() -> released[0] = true);
        SdkTestSupport.runUntil(() -> released[0]);
    }

    /** What one call reported: its value or its error, and the progress on the way. */
    private static final class Outcome<T> {
        /**
         * The fields are written by callbacks and read in runUntil's condition; volatile makes
         * those writes visible to the waiting test across threads.
         */
        volatile T value;
        volatile Throwable error;
        volatile boolean done;
        /**
         * A copy-on-write list, because progress is appended from callbacks while the test may
         * read it.
         */
        final List<Double> progress = new CopyOnWriteArrayList<>();

        void await() {
            SdkTestSupport.runUntil(() -> done);
        }

        T get() {
            await();
            // A reported error becomes an AssertionError with the error as its cause, so tests
            // that expect success need no checks of their own.
            if (error != null) {
                throw new AssertionError("the call failed", error);
            }
            return value;
        }

        @SuppressWarnings("unchecked")
        private void succeed(Object result) {
            // value is written before done, so once the wait sees done, value is already visible.
            value = (T) result;
            done = true;
        }

        private void failWith(Throwable t) {
            // Same order as in succeed: the error first, then done.
            error = t;
            done = true;
        }

        PhotoMakeup.DetectFaceCallback detectFace() {
            return new PhotoMakeup.DetectFaceCallback() {
                @Override public void onSuccess(List<FaceData> faceDataList) { succeed(faceDataList); }
                @Override public void onFailure(Throwable t) { failWith(t); }
            };
        }

        PhotoMakeup.DetectHairCallback detectHair() {
            return new PhotoMakeup.DetectHairCallback() {
                @Override public void onSuccess(Bitmap mask) { succeed(mask); }
                @Override public void onFailure(Throwable t) { failWith(t); }
            };
        }

        PhotoMakeup.ApplyCallback apply() {
            return new PhotoMakeup.ApplyCallback() {
                @Override public void progress(double p) { progress.add(p); }
                @Override public void onSuccess(Bitmap bitmap) { succeed(bitmap); }
                @Override public void onFailure(Throwable t) { failWith(t); }
            };
        }

        PhotoMakeup.DownloadAndApplyCallback downloadAndApply() {
            return new PhotoMakeup.DownloadAndApplyCallback() {
                // Download and apply progress both go into the single progress list, so the list
                // cannot tell the two phases apart.
                @Override public void downloadProgress(double p) { progress.add(p); }
                @Override public void applyProgress(double p) { progress.add(p); }
                @Override public void onSuccess(Bitmap bitmap) { succeed(bitmap); }
                @Override public void onFailure(Throwable t) { failWith(t); }
            };
        }

        PhotoMakeup.EffectIdCallback effectIds() {
            return new PhotoMakeup.EffectIdCallback() {
                @Override public void onSuccess(List<EffectId> ids) { succeed(ids); }
                @Override public void onFailure(Throwable t) { failWith(t); }
            };
        }

        PhotoMakeup.ProductIdCallback productIds() {
            return new PhotoMakeup.ProductIdCallback() {
                @Override public void onSuccess(List<ProductId> ids) { succeed(ids); }
                @Override public void onFailure(Throwable t) { failWith(t); }
            };
        }

        PhotoMakeup.IntensitiesCallback intensities() {
            return new PhotoMakeup.IntensitiesCallback() {
                @Override public void onSuccess(Map<MakeupEffect, int[]> map) { succeed(map); }
                @Override public void onFailure(Throwable t) { failWith(t); }
            };
        }
    }
}
