package com.renvivel.perfectlib.ymk.template;

import android.text.TextUtils;

import app.look.LookTemplate;
import app.look.Palette;
import app.look.ThumbnailPalette;
import app.json.gson.GsonHolder;
import app.prefs.CollectionUtils;

import com.google.common.base.Optional;
import com.renvivel.common.gson.Gsonlizable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TemplateParser {

    public static TemplateResult parse(String json) {
        return GsonHolder.gson.fromJson(json, TemplateResult.class);
    }

    /**
     * Absent when result is null or when both items and extras are empty. && binds before ||, so a
     * single non-empty list is enough to keep it.
     */
    public static Optional<TemplateBundle.Content> nonEmptyOrAbsent(TemplateBundle.Content result) {
        if (result == null || result.items.isEmpty() && result.extras.isEmpty()) {
            return Optional.absent();
        }

        return Optional.of(result);
    }

    @Gsonlizable
    static class Payload {
        /**
         * EMPTY sentinels mark "not in the JSON". The has* checks compare identity, so any parsed
         * instance counts as present, even an empty one.
         */
        final LookTemplate pattern = LookTemplate.EMPTY;
        final Palette palette = Palette.EMPTY;
        final ThumbnailPalette texture = ThumbnailPalette.EMPTY;

        boolean hasPattern() {
            return pattern != LookTemplate.EMPTY;
        }

        boolean hasPalette() {
            return palette != Palette.EMPTY;
        }

        boolean hasTexture() {
            return texture != ThumbnailPalette.EMPTY;
        }

        private Payload() {
        }
    }

    @SuppressWarnings("unused")
    @Gsonlizable
    public static class ResultItem {
        final String id;
        final Payload payload;

        public ResultItem() {
            id = "";
            payload = new Payload();
        }
    }

    @SuppressWarnings("unused")
    @Gsonlizable
    public static class TemplateResult {
        /**
         * isResultEmpty checks for null as well, because the JSON can set this field to null.
         */
        List<ResultItem> result = Collections.emptyList();

        private TemplateResult() {
        }

        private boolean isResultEmpty() {
            return CollectionUtils.isNullOrEmpty(result);
        }

        /**
         * Keeps input order. Items with an empty id, no parsed pattern or an empty pattern guid
         * are skipped.
         */
        public List<LookTemplate> getPatterns() {
            if (isResultEmpty()) {
                return Collections.emptyList();
            }

            List<LookTemplate> ytvList = new ArrayList<>();

            for (ResultItem item : result) {
                if (TextUtils.isEmpty(item.id)) {
                    // not set
                    continue;
                }

                Payload payload = item.payload;
                LookTemplate v = payload.pattern;

                if (!payload.hasPattern() || TextUtils.isEmpty(v.attr_guid)) {
                    // pattern not parsed / pattern guid not set
                    continue;
                }

                ytvList.add(v);
            }

            return ytvList;
        }

        /**
         * Same filtering as getPatterns, applied to palettes.
         */
        public List<Palette> getPalettes() {
            if (isResultEmpty()) {
                return Collections.emptyList();
            }

            List<Palette> ytvList = new ArrayList<>();

            for (ResultItem item : result) {
                if (TextUtils.isEmpty(item.id)) {
                    // not set
                    continue;
                }

                Payload payload = item.payload;
                Palette v = payload.palette;

                if (!payload.hasPalette() || TextUtils.isEmpty(v.attr_guid)) {
                    // palette not parsed / palette guid not set
                    continue;
                }

                ytvList.add(v);
            }

            return ytvList;
        }

        /**
         * Same filtering as getPatterns, applied to textures.
         */
        public List<ThumbnailPalette> getTextures() {
            if (isResultEmpty()) {
                return Collections.emptyList();
            }

            List<ThumbnailPalette> ytvList = new ArrayList<>();

            for (ResultItem item : result) {
                if (TextUtils.isEmpty(item.id)) {
                    // not set
                    continue;
                }

                Payload payload = item.payload;
                ThumbnailPalette v = payload.texture;

                if (!payload.hasTexture() || TextUtils.isEmpty(v.attr_guid)) {
                    // texture not parsed / texture guid not set
                    continue;
                }

                ytvList.add(v);
            }

            return ytvList;
        }
    }
}
