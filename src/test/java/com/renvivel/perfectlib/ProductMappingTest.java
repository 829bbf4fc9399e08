package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.database.ProductMappingDatabase;

/**
 * The product mapping: updated from the server, and the mode that tells the SKU queries to speak
 * the retailer's ids (the stand-in's productId / shadeId) instead of the SDK's guids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProductMappingTest {

    @Before
    public void setUp() {
        SdkTestSupport.initialize();
    }

    @After
    public void tearDown() {
        PerfectLib.setMappingMode(false);
        SdkTestSupport.freshProcess();
    }

    @Test
    public void updateMappingFromServerStoresTheServersMapping() {
        int before = SdkTestSupport.server().requests().size();
        assertEquals("success", updateMapping());
        // The stand-in's hair dye product HD-GLOSS (SKU prod-hairdye-gloss), shade HD-GLOSS-04.
        ProductMappingDatabase.ProductMappingRecord record =
                ProductMappingDatabase.getInstance().findByProductAndShadet("HD-GLOSS", "HD-GLOSS-04").get();
        assertEquals("prod-hairdye-gloss", record.getSkuGuid());
        assertEquals("item-hairdye-chestnut", record.getSkuItemGuid());
        // One request per SKU type, each naming its type.
        List<String> requests = SdkTestSupport.server().requests();
        long asked = requests.subList(before, requests.size()).stream()
                .filter(r -> r.contains("/service/sdk/getProductMapping") && r.contains("type=LIPSTICK")).count();
        assertEquals(1, asked);
    }

    @Test
    public void withMappingModeOnTheSkuQueriesTakeAndGiveTheRetailersIds() {
        downloadProduct("prod-lipstick-velvet");
        assertEquals("success", updateMapping());

        // Off: the SDK's guids.
        assertEquals(Collections.singletonList("item-lipstick-ruby/prod-lipstick-velvet"), skuInfos("item-lipstick-ruby"));
        assertEquals(Collections.emptyList(), skuInfos("LS-VELVET-01"));

        PerfectLib.setMappingMode(true);
        // On: the shade and product ids of the mapping.
        assertEquals(Collections.singletonList("LS-VELVET-01/LS-VELVET"), skuInfos("LS-VELVET-01"));
        assertEquals(Collections.emptyList(), skuInfos("item-lipstick-ruby"));
    }

    @Test
    public void withMappingModeOnProductInfosComeUnderTheRetailersIds() {
        downloadProduct("prod-lipstick-velvet");
        downloadProduct("prod-blush-soft");
        assertEquals("success", updateMapping());
        PerfectLib.setMappingMode(true);

        final AtomicReference<List<ProductInfo>> infos = new AtomicReference<>();
        PerfectLib.getSkuHandler().getProductInfosWithGuids(Arrays.asList("LS-VELVET", "BL-SOFT"), infos::set);
        SdkTestSupport.runUntil(() -> infos.get() != null);
        List<String> found = new ArrayList<>();
        for (ProductInfo info : infos.get()) {
            for (SkuInfo sku : info.getItems()) {
                found.add(info.getGuid() + "/" + sku.getGuid());
            }
        }
        assertEquals(Arrays.asList("LS-VELVET/LS-VELVET-01", "LS-VELVET/LS-VELVET-02", "LS-VELVET/LS-VELVET-03",
                "BL-SOFT/BL-SOFT-01", "BL-SOFT/BL-SOFT-02"), found);
    }

    @Test
    public void withMappingModeOnEffectIdsAfterAnApplyAreTheRetailersIds() {
        assertEquals("success", updateMapping());
        PerfectLib.setMappingMode(true);
        PhotoMakeup photoMakeup = PhotoMakeup.create();
        final Object[] outcome = {null};
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photoMakeup.detectFace(photo, new PhotoMakeup.DetectFaceCallback() {
            @Override public void onSuccess(List<FaceData> faces) { outcome[0] = photoMakeup.setFace(faces.get(0)); }
            @Override public void onFailure(Throwable t) { outcome[0] = t; }
        });
        SdkTestSupport.runUntil(() -> outcome[0] != null);
        assertEquals(true, outcome[0]);
        outcome[0] = null;
        photoMakeup.apply(Arrays.asList(VtoSetting.builder().setProductGuid("LS-VELVET").setSkuGuid("LS-VELVET-02").build(),
                VtoSetting.builder().setProductGuid("BL-SOFT").setSkuGuid("BL-SOFT-01").build()), EffectConfig.DEFAULT, new PhotoMakeup.ApplyCallback() {
            @Override public void progress(double p) { }
            @Override public void onSuccess(Bitmap bitmap) { outcome[0] = "applied"; }
            @Override public void onFailure(Throwable t) { outcome[0] = t; }
        });
        SdkTestSupport.runUntil(() -> outcome[0] != null);
        assertEquals("applied", outcome[0]);

        final AtomicReference<List<String>> ids = new AtomicReference<>();
        photoMakeup.getEffectIds(new PhotoMakeup.EffectIdCallback() {
            @Override public void onSuccess(List<EffectId> effectIds) {
                List<String> found = new ArrayList<>();
                for (EffectId effectId : effectIds) {
                    found.add(effectId.getProductGuid() + "/" + effectId.getSkuGuid());
                }
                ids.set(found);
            }
            @Override public void onFailure(Throwable t) { throw new AssertionError(t); }
        });
        SdkTestSupport.runUntil(() -> ids.get() != null);
        outcome[0] = null;
        photoMakeup.release(() -> outcome[0] = "released");
        SdkTestSupport.runUntil(() -> outcome[0] != null);
        assertEquals(Arrays.asList("BL-SOFT/BL-SOFT-01", "LS-VELVET/LS-VELVET-02"), ids.get());
    }

    @Test
    public void mappingModeIsOffUntilSetAndEndsWithRelease() {
        assertFalse(PerfectLib.isMappingMode());
        PerfectLib.setMappingMode(true);
        assertTrue(PerfectLib.isMappingMode());

        SdkTestSupport.release();
        assertFalse(PerfectLib.isMappingMode());
    }

    private static String updateMapping() {
        final String[] outcome = {null};
        PerfectLib.updateMappingFromServer(new PerfectLib.EnableMappingModeCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = "success";
            }

            @Override
            public void onFailure(Throwable t) {
                outcome[0] = "failure: " + t;
            }
        });
        SdkTestSupport.runUntil(() -> outcome[0] != null);
        return outcome[0];
    }

    private static void downloadProduct(String guid) {
        final AtomicReference<Map<String, ProductInfo>> products = new AtomicReference<>();
        final AtomicReference<Map<String, Throwable>> errors = new AtomicReference<>();
        PerfectLib.getSkuHandler().downloadProducts(Collections.singletonList(guid), new SkuHandler.DownloadSkusCallback() {
            @Override
            public void progress(double value) {
            }

            @Override
            public void onComplete(Map<String, ProductInfo> productInfos, Map<String, Throwable> productGUIDErrs) {
                errors.set(productGUIDErrs);
                products.set(productInfos);
            }
        });
        SdkTestSupport.runUntil(() -> products.get() != null);
        // A product stored before (by an earlier download) is not in the answer, but in the store.
        assertTrue(String.valueOf(errors.get()), errors.get().isEmpty());
    }

    /** "sku guid/product guid" of each SKU the query finds. */
    private static List<String> skuInfos(String guid) {
        final AtomicReference<List<SkuInfo>> skus = new AtomicReference<>();
        PerfectLib.getSkuHandler().getSkuInfosWithGuids(Collections.singletonList(guid), skus::set);
        SdkTestSupport.runUntil(() -> skus.get() != null);
        List<String> found = new ArrayList<>();
        for (SkuInfo sku : skus.get()) {
            found.add(sku.getGuid() + "/" + sku.getProductGuid());
        }
        return found;
    }
}
