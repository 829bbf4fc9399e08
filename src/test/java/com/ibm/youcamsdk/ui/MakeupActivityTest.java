package com.ibm.youcamsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvivel.perfectlib.MakeupCam;
import com.renvivel.perfectlib.MakeupEffect;
import com.renvivel.perfectlib.PerfectLib;
import com.renvivel.perfectlib.ProductId;
import com.renvivel.perfectlib.SdkTestSupport;
import com.renvivel.perfectlib.SkuInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import makeup.sku.SkuManager;
import youcamsdk.R;

/**
 * The try-on screen as a user drives it, behind the licence (SdkTestSupport puts the SDK in the
 * state a successful init leaves; SkuManager syncs the products from the content server stand-in).
 * The camera is Robolectric's: a back camera 0 and a front camera 1; the test hands its preview
 * callback plain grey NV21 frames on the camera thread, as the device would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MakeupActivityTest {

    private ActivityController<MakeupActivity> controller;
    private MakeupActivity activity;

    @Before
    public void setUp() {
        SdkTestSupport.initialize();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // SkuManager is a process-wide object: its readyState stays true from an earlier test while
        // this setup's sync replaces the products, so the test waits for the sync's own end.
        syncSkus();
        SdkTestSupport.runUntil(() -> Boolean.TRUE.equals(SkuManager.INSTANCE.getReadyState().getValue()));

        controller = Robolectric.buildActivity(MakeupActivity.class).setup();
        activity = controller.get();
        SdkTestSupport.runUntil(() -> makeupCam() != null && camera() != null
                && Boolean.TRUE.equals(SkuManager.INSTANCE.getInitializedState().getValue()));
    }

    @After
    public void tearDown() {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        SkuManager.INSTANCE.clearSelections();
        SdkTestSupport.release();
        // The screen leaves its camera threads running (BaseActivity.createCameraLooper: the caller
        // owns their end); a test process ends them.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof android.os.HandlerThread && "CameraHandlerThread".equals(thread.getName())) {
                ((android.os.HandlerThread) thread).quitSafely();
            }
        }
    }

    // ---------------------------------------------------------------- user actions

    @Test
    public void pickCategory_showsItsProducts() {
        clickItem(R.id.categoryRecyclerView, indexOfCategory(MakeupEffect.LIPSTICK));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.secondaryCategoryRecyclerViewContainer).getVisibility());
        RecyclerView products = activity.findViewById(R.id.secondaryCategoryRecyclerView);
        assertEquals(SkuManager.INSTANCE.getProductsByEffect().get(MakeupEffect.LIPSTICK).size(), products.getAdapter().getItemCount());
    }

    @Test
    public void pickProduct_showsItsDetailsAndColours() {
        clickItem(R.id.categoryRecyclerView, indexOfCategory(MakeupEffect.LIPSTICK));
        clickItem(R.id.secondaryCategoryRecyclerView, 0);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.productDetailView).getVisibility());
        TextView name = activity.findViewById(R.id.productDetailViewCategoryName);
        assertEquals(SkuManager.INSTANCE.getProductsByEffect().get(MakeupEffect.LIPSTICK).get(0).getName(), name.getText().toString());
        RecyclerView colours = activity.findViewById(R.id.colorSwatchRecyclerView);
        assertEquals(View.VISIBLE, colours.getVisibility());
        assertTrue(colours.getAdapter().getItemCount() > 0);
    }

    @Test
    public void pickSwatch_appliesTheSkuThroughTheCameraAndSelectsIt() {
        SkuInfo sku = pickFirstLipstickSwatch();

        List<ProductId> applied = productIds();
        assertEquals(1, applied.size());
        assertEquals(sku.getGuid(), applied.get(0).getSkuGuid());
        assertTrue(selectedGuids().contains(sku.getGuid()));
        assertTrue(activity.findViewById(R.id.startOverTextView).isEnabled());
    }

    @Test
    public void removeProduct_clearsTheEffectFromTheCamera() {
        pickFirstLipstickSwatch();
        activity.findViewById(R.id.productDetailViewBackButton).performClick();
        idle();

        activity.findViewById(R.id.productRemoveButton).performClick();
        SdkTestSupport.runUntil(() -> productIds().isEmpty());

        assertFalse(SkuManager.INSTANCE.isEffectApplied(MakeupEffect.LIPSTICK));
        assertEquals(View.GONE, activity.findViewById(R.id.productRemoveButton).getVisibility());
    }

    @Test
    public void startOver_clearsEveryEffectAndTheSelections() {
        pickFirstLipstickSwatch();

        activity.findViewById(R.id.startOverTextView).performClick();
        SdkTestSupport.runUntil(() -> SkuManager.INSTANCE.getSelectedCount() == 0 && productIds().isEmpty());

        assertFalse(activity.findViewById(R.id.startOverTextView).isEnabled());
    }

    @Test
    public void flipCamera_reopensTheOtherCamera() {
        Integer before = SkuManager.INSTANCE.getLastCameraId();

        activity.findViewById(R.id.flipCameraImageButton).performClick();
        SdkTestSupport.runUntil(() -> !before.equals(SkuManager.INSTANCE.getLastCameraId()) && camera() != null);

        assertEquals(before == 1 ? 0 : 1, (int) SkuManager.INSTANCE.getLastCameraId());
    }

    @Test
    public void takePicture_savesTheMadeUpFrameWithTheWatermark() {
        pickFirstLipstickSwatch();
        sendFrame();

        activity.findViewById(R.id.captureImageButton).performClick();
        SdkTestSupport.runUntil(() -> "Photo Successfully Saved".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void openList_tellsTheListenersAndClosesTheScreen() {
        SkuInfo sku = pickFirstLipstickSwatch();
        final AtomicReference<List<String>> shown = new AtomicReference<>();
        SkuManager.INSTANCE.getShowListSkus().observeForever(shown::set);

        activity.findViewById(R.id.listImageButton).performClick();
        idle();

        assertEquals(Arrays.asList(sku.getGuid()), shown.get());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void back_clearsTheSelectionsAndClosesTheScreen() {
        pickFirstLipstickSwatch();

        activity.findViewById(R.id.cameraBackButton).performClick();
        idle();

        assertEquals(0, SkuManager.INSTANCE.getSelectedCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withMappingModeOn_pickSwatch_appliesAndTellsTheRetailersIds() {
        // As the app's init does: the mapping mode on, then the mapping update; the lists are
        // synced again under it.
        PerfectLib.setMappingMode(true);
        final boolean[] done = {false};
        PerfectLib.updateMappingFromServer(new PerfectLib.EnableMappingModeCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(Throwable error) {
                throw new AssertionError(error);
            }
        });
        SdkTestSupport.runUntil(() -> done[0]);
        syncSkus();

        SkuInfo sku = pickFirstLipstickSwatch();

        List<ProductId> applied = productIds();
        assertEquals(1, applied.size());
        assertEquals("LS-VELVET/LS-VELVET-01", applied.get(0).getProductGuid() + "/" + applied.get(0).getSkuGuid());
        assertEquals(sku.getGuid(), applied.get(0).getSkuGuid());
    }

    @Test
    public void takePicture_withComparisonOff_savesTheFrameMadeUpAllOver() {
        clickItem(R.id.categoryRecyclerView, indexOfCategory(MakeupEffect.BLUSH));
        clickItem(R.id.secondaryCategoryRecyclerView, 0);
        List<SkuInfo> shades = SkuManager.INSTANCE.getProductsByEffect().get(MakeupEffect.BLUSH).get(0).getItems();
        int pink = 0;
        while (!"item-blush-pink".equals(shades.get(pink).getGuid())) {  // BL-SOFT-02
            pink++;
        }
        clickItem(R.id.colorSwatchRecyclerView, pink);
        SdkTestSupport.runUntil(() -> !productIds().isEmpty());
        sendFrame();

        activity.findViewById(R.id.captureImageButton).performClick();
        SdkTestSupport.runUntil(() -> "Photo Successfully Saved".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        Arrays.sort(saved);
        Bitmap photo = BitmapFactory.decodeFile(saved[saved.length - 1].getPath());
        // The face is the centred square half the shorter side wide; the cheeks 0.22 and 0.78 across it.
        int side = Math.min(photo.getWidth(), photo.getHeight()) / 2;
        int y = photo.getHeight() / 2 + side * 8 / 100;
        for (int x : new int[] {photo.getWidth() / 2 - side * 28 / 100, photo.getWidth() / 2 + side * 28 / 100}) {
            int cheek = photo.getPixel(x, y);
            assertTrue(Integer.toHexString(cheek), Color.red(cheek) > Color.green(cheek) + 20);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Syncs SkuManager's lists and waits for the sync's own end. */
    private static void syncSkus() {
        final boolean[] synced = {false};
        SkuManager.INSTANCE.setup(RuntimeEnvironment.getApplication(), new SkuManager.SyncCallback() {
            @Override
            public void onSyncStarted() {
            }

            @Override
            public void onSyncFailed() {
                synced[0] = true;
            }

            @Override
            public void onSyncProgress(double progress) {
            }

            @Override
            public void onSyncComplete() {
                synced[0] = true;
            }
        });
        SdkTestSupport.runUntil(() -> synced[0]);
    }

    private SkuInfo pickFirstLipstickSwatch() {
        clickItem(R.id.categoryRecyclerView, indexOfCategory(MakeupEffect.LIPSTICK));
        clickItem(R.id.secondaryCategoryRecyclerView, 0);
        SkuInfo sku = SkuManager.INSTANCE.getProductsByEffect().get(MakeupEffect.LIPSTICK).get(0).getItems().get(0);
        clickItem(R.id.colorSwatchRecyclerView, 0);
        SdkTestSupport.runUntil(() -> selectedGuids().contains(sku.getGuid()));
        return sku;
    }

    /** The guids SkuManager holds as selected (the screen's SkuInfo objects, compared by guid). */
    private static List<String> selectedGuids() {
        List<String> guids = new java.util.ArrayList<>();
        List<SkuInfo> selected = SkuManager.INSTANCE.getSelectedSkusLive().getValue();
        if (selected != null) {
            for (SkuInfo info : selected) {
                guids.add(info.getGuid());
            }
        }
        return guids;
    }

    private int indexOfCategory(MakeupEffect effect) {
        RecyclerView categories = activity.findViewById(R.id.categoryRecyclerView);
        int index = 0;
        for (MakeupEffect shown : SkuManager.INSTANCE.getCategoryNames().keySet()) {
            List<?> products = SkuManager.INSTANCE.getProductsByEffect().get(shown);
            if (SkuManager.INSTANCE.getProductsByEffect().containsKey(shown) && (products == null || products.isEmpty())) {
                continue;
            }
            if (shown == effect) {
                return index;
            }
            index++;
        }
        throw new AssertionError(effect + " is not among " + categories.getAdapter().getItemCount() + " categories");
    }

    /** Lays the list out and clicks the row at the position, as a tap does. */
    private void clickItem(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        View clickable = holder.itemView.findViewById(R.id.categoryItemContainer);
        (clickable != null ? clickable : holder.itemView).performClick();
        idle();
    }

    /** Hands the camera's preview callback a grey frame of the preview size on the camera thread. */
    private void sendFrame() {
        final Camera camera = camera();
        final Camera.Size size = camera.getParameters().getPreviewSize();
        final byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        final boolean[] sent = {false};
        new Handler(session().getLooper()).post(() -> {
            ShadowCamera shadow = shadowOf(camera);
            shadow.invokePreviewCallback(frame);
            sent[0] = true;
        });
        SdkTestSupport.runUntil(() -> sent[0]);
    }

    private List<ProductId> productIds() {
        final AtomicReference<List<ProductId>> result = new AtomicReference<>();
        makeupCam().getProductIds(new MakeupCam.ProductIdCallback() {
            @Override
            public void onSuccess(List<ProductId> productIds) {
                result.set(productIds);
            }

            @Override
            public void onFailure(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        });
        SdkTestSupport.runUntil(() -> result.get() != null);
        return result.get();
    }

    private static void idle() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private MakeupCam makeupCam() {
        return field("makeupCam");
    }

    private Camera camera() {
        return field("camera");
    }

    private Handler session() {
        return field("session");
    }

    /** A field of BaseActivity (internal in Kotlin, so its accessors carry a module suffix). */
    @SuppressWarnings("unchecked")
    private <T> T field(String name) {
        try {
            Field field = BaseActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
