package com.renvivel.perfectlib.ymk.database.ymk.makeup;

import java.lang.reflect.Type;

import oj.c0_2;
import oj.f0_2;
import oj.g0_2;
import oj.h0_2;
import oj.k0_2;
import oj.v_2;

public class InnerTextAdapters {

    private static final InnerTextDeserializer deserializer = new InnerTextDeserializer();
    /**
     * Single shared instance; ColorItem is paired here with the one deserializer above, which has
     * no fields, so every use can share it.
     */
    public static final v_2 gson = new c0_2()
            .b(MakeupTemplate.Preset.Effect.ColorGroup.ColorItem.class, deserializer)
            .a();

    static class InnerTextDeserializer implements g0_2 {
        public MakeupTemplate.Preset.Effect.ColorGroup.ColorItem a(h0_2 jsonElement, Type type, f0_2 context) {
            // When g() holds, the element's own b() value becomes the inner text and the attribute
            // guid is left empty.
            if (jsonElement.g()) {
                return new MakeupTemplate.Preset.Effect.ColorGroup.ColorItem("", jsonElement.b());
            }
            // Either key may be absent; an absent key maps to an empty string, never null.
            final k0_2 json = jsonElement.m();
            return new MakeupTemplate.Preset.Effect.ColorGroup.ColorItem(
                json.t("attr_guid") ? json.u("attr_guid").b() : "",
                json.t("inner_text") ? json.u("inner_text").b() : "");
        }
    }
}
