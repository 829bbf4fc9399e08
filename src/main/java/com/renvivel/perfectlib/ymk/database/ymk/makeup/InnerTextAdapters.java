/*
 * Builds a shared Gson instance that reads ColorItem values through a custom deserializer, so a
 * color item in JSON may be either a bare primitive or an object with attr_guid and inner_text
 * fields. Callers use the public gson field, and the single deserializer is created and registered
 * when the class loads.
 */
package com.renvivel.perfectlib.ymk.database.ymk.makeup;

import java.lang.reflect.Type;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupProcessor.MakeupTemplate;

public class InnerTextAdapters {

    private static final InnerTextDeserializer deserializer = new InnerTextDeserializer();
    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(MakeupTemplate.Preset.Effect.ColorGroup.ColorItem.class, deserializer)
            .create();

    static class InnerTextDeserializer implements JsonDeserializer {
        public MakeupTemplate.Preset.Effect.ColorGroup.ColorItem deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
            // When isJsonPrimitive() holds, the element's own getAsString() value becomes the inner text and the attribute
            // guid is left empty.
            if (jsonElement.isJsonPrimitive()) {
                return new MakeupTemplate.Preset.Effect.ColorGroup.ColorItem("", jsonElement.getAsString());
            }
            final JsonObject json = jsonElement.getAsJsonObject();
            // Each missing key becomes an empty string, so {"inner_text":"x"} yields a ColorItem
            // with an empty guid and text x.
            return new MakeupTemplate.Preset.Effect.ColorGroup.ColorItem(
                json.has("attr_guid") ? json.get("attr_guid").getAsString() : "",
                json.has("inner_text") ? json.get("inner_text").getAsString() : "");
        }
    }
}
