package com.ibm.youcamsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.renvivel.perfectlib.MakeupEffect;
import com.renvivel.perfectlib.ProductInfo;
import com.renvivel.perfectlib.SdkTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.resources.ids.IdResources;
import makeup.sku.SkuManager;

/**
 * The main screen's SKU sync, behind the licence: on a first start (nothing synced yet) the app's
 * own init is through, SkuManager checks for updates, syncs, and merges the nine effects' lists;
 * the screen shows the progress, then "Data Sync Complete." with both buttons enabled.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySkuSyncTest {

    @After
    public void tearDown() {
        SdkTestSupport.release();
    }

    @Test
    public void start_syncsTheSkus_showsTheProgress_andEnablesBothButtons() {
        // A first start (no SKU and no digest stored): the app runs its own init, which the
        // stand-in's answer lets through.
        SdkTestSupport.acceptInit();

        final List<String> shown = Collections.synchronizedList(new ArrayList<>());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        final TextView status = controller.get().findViewById(IdResources.progressStatusTextview);
        status.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        assertFalse(controller.get().findViewById(IdResources.btn_main_makeupview).isEnabled());
        controller.start().resume().visible();

        SdkTestSupport.runUntil(() -> "Data Sync Complete.".equals(status.getText().toString()));

        assertTrue(shown.toString(), shown.contains("SKU Sync Progress: 100%"));
        assertTrue(controller.get().findViewById(IdResources.btn_main_makeupview).isEnabled());
        assertTrue(controller.get().findViewById(IdResources.btn_main_haircareview).isEnabled());
        // Each of the nine effects got its own list from the synced products.
        Map<MakeupEffect, ArrayList<ProductInfo>> lists = SkuManager.INSTANCE.getProductsByEffect();
        // The app runs in mapping mode: a product shows under its external product id.
        Map<MakeupEffect, Set<String>> expected = new HashMap<>();
        expected.put(MakeupEffect.HAIR_DYE, set("HD-GLOSS"));
        expected.put(MakeupEffect.LIP_LINER, set("LL-PRECISE"));
        expected.put(MakeupEffect.LIPSTICK, set("LS-VELVET"));   // LS-GLOSS needs a newer makeup version
        expected.put(MakeupEffect.EYESHADOW, set("ES-DUO", "ES-SINGLE"));
        expected.put(MakeupEffect.EYELINER, set("EL-INK"));
        expected.put(MakeupEffect.EYELASHES, set("EY-VOLUME"));
        expected.put(MakeupEffect.MASCARA, set("MA-LENGTH"));
        expected.put(MakeupEffect.BLUSH, set("BL-SOFT"));
        expected.put(MakeupEffect.CONTOUR, set("CT-SCULPT"));
        Map<MakeupEffect, Set<String>> actual = new HashMap<>();
        for (Map.Entry<MakeupEffect, ArrayList<ProductInfo>> entry : lists.entrySet()) {
            actual.put(entry.getKey(), guids(entry.getValue()));
        }
        assertEquals(expected, actual);
        controller.pause().stop().destroy();
    }

    private static Set<String> set(String... guids) {
        return new HashSet<>(Arrays.asList(guids));
    }

    private static Set<String> guids(List<ProductInfo> products) {
        Set<String> guids = new HashSet<>();
        for (ProductInfo product : products) {
            guids.add(product.getGuid());
        }
        return guids;
    }
}
