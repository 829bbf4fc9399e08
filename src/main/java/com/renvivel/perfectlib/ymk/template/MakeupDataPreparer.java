/*
 * Prepares makeup camera state for a list of look effects on the thread that calls it, then
 * returns the same list. For each effect it first prepares pattern and masks when an external
 * pattern id exists. Then, by feature, it loads look items into MakeupCamState under the layer
 * name and applies or clears SKU records through TemplateResolver. Tracer sections time both
 * steps.
 */
package com.renvivel.perfectlib.ymk.template;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import com.renvivel.perfectlib.makeupcam.camera.MakeupCamState;
import makeup.pattern.BeautyFeature;
import makeup.pattern.ContourMode;
import trace.Tracer;
import makeup.pattern.MakeupData.LookEffect;

class MakeupDataPreparer implements Callable {
    final MakeupPrepareMapper owner;

    final List list;

    MakeupDataPreparer(final MakeupPrepareMapper owner, final List list) {
        this.owner = owner;
        this.list = list;
    }

    public final List<LookEffect> prepare() {
        // Set by the first eye shadow effect, so later eye shadows in the list still store their
        // items but do not clear the record again.
        boolean o = false;
        for (final LookEffect lookEffect : (List<LookEffect>) this.list) {
            if (lookEffect.getExternalPatternGuid() != null) {
                final Tracer.Section camPatternAndMasks = Tracer.begin("PanelDataCenter", "prepareMakeupCamEffectData");
                TemplateResolver.prepareCamPatternAndMasks(lookEffect.getStyle(), lookEffect.getExternalPatternGuid());
                camPatternAndMasks.close();
            }
            final Tracer.Section camPatternAndMasks2 = Tracer.begin("PanelDataCenter", "prepareMakeupCamSkuData");
            if (lookEffect.getStyle() == BeautyFeature.FACE_CONTOUR) {
                // blockingGet waits on this thread for the look items; copying them into a new
                // ArrayList gives MakeupCamState its own list.
                final ArrayList list = new ArrayList<>((Collection) TemplateResolver.getLookItemsObservable(TemplateResolver.loadLookData(lookEffect.getLayerName())).blockingGet());
                MakeupCamState.getInstance().putItemsByKey(lookEffect.getLayerName(), list);
                // With an offset other than -1, only the mode matching that mask's position is
                // applied; with -1 the else branch applies both modes.
                if (lookEffect.getLayerOffset() != -1) {
                    // Positions other than HIGHLIGHT and CONTOUR apply nothing, and the offset
                    // must be a valid index into this pattern's masks.
                    switch (MakeupCamState.getInstance().getMasks(lookEffect.getExternalPatternGuid()).get(lookEffect.getLayerOffset()).getPosition()) {
                        case HIGHLIGHT: {
                            TemplateResolver.applySkuRecord(lookEffect.getStyle(), lookEffect.getLayerName(), ContourMode.HIGHLIGHT);
                            break;
                        }
                        case CONTOUR: {
                            TemplateResolver.applySkuRecord(lookEffect.getStyle(), lookEffect.getLayerName(), ContourMode.CONTOUR);
                            break;
                        }
                    }
                } else {
                    TemplateResolver.applySkuRecord(lookEffect.getStyle(), lookEffect.getLayerName(), ContourMode.HIGHLIGHT);
                    TemplateResolver.applySkuRecord(lookEffect.getStyle(), lookEffect.getLayerName(), ContourMode.CONTOUR);
                }
            } else if (lookEffect.getStyle() == BeautyFeature.EYE_SHADOW) {
                final ArrayList list2 = new ArrayList<>((Collection) TemplateResolver.getLookItemsObservable(TemplateResolver.loadLookData(lookEffect.getLayerName())).blockingGet());
                MakeupCamState.getInstance().putItemsByKey(lookEffect.getLayerName(), list2);
                if (!o) {
                    // Accessory features are cleared by external pattern id, all others by layer
                    // name.
                    TemplateResolver.clearSkuRecord(lookEffect.getStyle(), FeatureUtils.isAccessory(lookEffect.getStyle()) ? lookEffect.getExternalPatternGuid() : lookEffect.getLayerName());
                    o = true;
                }
            } else if (lookEffect.getStyle() == BeautyFeature.SKIN_TONER) {
                // Skin toner reads entries directly through getLookEntries rather than the
                // observable used above, and clears its record every time.
                final ArrayList list3 = new ArrayList<>(TemplateResolver.getLookEntries(TemplateResolver.loadLookData(lookEffect.getLayerName())));
                MakeupCamState.getInstance().putItemsByKey(lookEffect.getLayerName(), list3);
                TemplateResolver.clearSkuRecord(lookEffect.getStyle(), FeatureUtils.isAccessory(lookEffect.getStyle()) ? lookEffect.getExternalPatternGuid() : lookEffect.getLayerName());
            } else {
                TemplateResolver.clearSkuRecord(lookEffect.getStyle(), FeatureUtils.isAccessory(lookEffect.getStyle()) ? lookEffect.getExternalPatternGuid() : lookEffect.getLayerName());
            }
            camPatternAndMasks2.close();
            // Only face art, face contour and eye shadow effects continue to the next entry
            if (lookEffect.getStyle() != BeautyFeature.FACE_ART && lookEffect.getStyle() != BeautyFeature.FACE_CONTOUR && lookEffect.getStyle() != BeautyFeature.EYE_SHADOW) {
                // Example: [FACE_ART, EYE_SHADOW, SKIN_TONER, FACE_CONTOUR] handles the first
                // three and stops, so FACE_CONTOUR is never prepared.
                break;
            }
        }
        // The list comes back unchanged; the work lies in the side effects.
        return this.list;
    }

    public final Object call() {
        return this.prepare();
    }
}
