package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvivel.perfectlib.exceptions.ContentIssueException;
import com.renvivel.perfectlib.exceptions.LookNotSupportedException;
import com.renvivel.perfectlib.exceptions.SkuNotSupportedException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.DatabaseAccess;
import app.database.ProductMappingDatabase;
import app.sysinfo.SystemInfoDao;

/**
 * The preload during init, from the preload set in the assets (src/main/assets/preload: a
 * Built-in component, a SKU, a look and a mapping table that load, and items that fail): what
 * loads goes into the SDK's tables without asking the server for it, and each item that fails is
 * reported under its id in the init callback's map, while the init itself succeeds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PreloadTest {

    @After
    public void tearDown() {
        SdkTestSupport.freshProcess();
    }

    @Test
    public void initPreloadsTheSetAndReportsEachFailedItem() {
        SdkTestSupport.acceptInit();
        int before = SdkTestSupport.server().requests().size();
        Configuration configuration = Configuration.builder(PerfectLib.ModelPath.assets("model"))
                .setImageSource(Configuration.ImageSource.URL)
                .setPreloadPath(Path.assets("preload"))
                .build();
        final AtomicReference<Map<String, Throwable>> errors = new AtomicReference<>();
        PerfectLib.init(RuntimeEnvironment.getApplication(), configuration, new PerfectLib.InitialCallback() {
            @Override
            public void onInitialized(Map<String, Throwable> preloadErrors) {
                errors.set(preloadErrors);
            }

            @Override
            public void onFailure(Throwable t, Map<String, Throwable> preloadErrors) {
                throw new AssertionError("init failed", t);
            }
        });
        SdkTestSupport.runUntil(() -> errors.get() != null);

        Map<String, Throwable> preloadErrors = errors.get();
        assertEquals(preloadErrors.toString(), 4, preloadErrors.size());
        // A component zip without a template; listed in SKU_info.json but missing from
        // metadata.json; a SKU format newer than 4.0; a look newer than the SDK's makeup version.
        assertTrue(preloadErrors.get("preload-component-broken") instanceof ContentIssueException);
        assertTrue(preloadErrors.get("preload-sku-without-metadata") instanceof ContentIssueException);
        assertTrue(preloadErrors.get("preload-sku-too-new") instanceof SkuNotSupportedException);
        assertTrue(preloadErrors.get("preload-look-too-new") instanceof LookNotSupportedException);

        // The Built-in component is stored, and the broken one is not.
        assertTrue(SystemInfoDao.exists(DatabaseAccess.getReadableDatabase(), "pattern-eye-crease"));
        assertFalse(SystemInfoDao.exists(DatabaseAccess.getReadableDatabase(), "preload-component-broken"));
        // The SKU is there for the SKU queries, with its SKU.
        List<ProductInfo> products = productInfos("prod-eyeshadow-single");
        assertEquals(1, products.size());
        assertEquals("prod-eyeshadow-single", products.get(0).getGuid());
        assertEquals("item-eyeshadow-gold", products.get(0).getItems().get(0).getGuid());
        // The look is there as a downloaded look.
        assertEquals(Collections.singletonList("look-everyday"), lookGuids("look-everyday"));
        // MAPPING/HAIR_DYE.json went into the mapping table.
        assertEquals("item-hairdye-copper", ProductMappingDatabase.getInstance()
                .findByProductAndShadet("HD-GLOSS", "HD-GLOSS-07").get().getSkuItemGuid());
        // The SKU's and the look's zips came from the assets, not from the server.
        List<String> requests = SdkTestSupport.server().requests();
        for (String request : requests.subList(before, requests.size())) {
            assertFalse(request, request.contains("/download/sku/prod-eyeshadow-single/")
                    || request.contains("/download/look/look-everyday/look.zip"));
        }
    }

    private static List<ProductInfo> productInfos(String guid) {
        final AtomicReference<List<ProductInfo>> result = new AtomicReference<>();
        PerfectLib.getSkuHandler().getProductInfosWithGuids(Collections.singletonList(guid), result::set);
        SdkTestSupport.runUntil(() -> result.get() != null);
        return result.get();
    }

    private static List<String> lookGuids(String guid) {
        final AtomicReference<List<LookInfo>> result = new AtomicReference<>();
        PerfectLib.getLookHandler().getLookInfosWithGuids(Collections.singletonList(guid), result::set);
        SdkTestSupport.runUntil(() -> result.get() != null);
        List<String> guids = new ArrayList<>();
        for (LookInfo look : result.get()) {
            guids.add(look.getGuid());
        }
        return guids;
    }
}
