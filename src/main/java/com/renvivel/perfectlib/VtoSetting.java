/*
 * Immutable set of five guid strings that choose what to show in a try-on, built through Builder,
 * whose build enforces which combinations are allowed. At least one of skuSetGuid, productGuid and
 * skuGuid must be non-empty, and skuSetGuid cannot be set together with productGuid or with
 * skuGuid; productGuid and skuGuid may both be set, and the palette and pattern guids are never
 * checked. After build, null fields become empty strings, so getters never return null. The two
 * resolve methods pick the palette or the pattern guid according to the feature type.
 */
package com.renvivel.perfectlib;

import android.text.TextUtils;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.ymk.template.FeatureUtils;
import com.google.common.base.MoreObjects;
import makeup.pattern.BeautyFeature;
import com.google.common.base.Strings;

@Keep @KeepPublicClassMembers
public final class VtoSetting {

    /**
     * Mutable and unchecked until build; each setter returns the builder so calls can be chained,
     * and one builder may build several independent settings.
     */
    @Keep @KeepPublicClassMembers
    public static final class Builder {
        private String skuSetGuid;
        private String productGuid;
        private String skuGuid;
        private String paletteGuid;
        private String patternGuid;

        public Builder() {
        }

        /**
         * Copies a built setting's fields, which are empty rather than null, so a setting with
         * only a SKU guid can be changed to a SKU set only after its SKU guid is cleared.
         */
        public Builder(VtoSetting setting) {
            this.skuSetGuid = setting.skuSetGuid;
            this.productGuid = setting.productGuid;
            this.skuGuid = setting.skuGuid;
            this.paletteGuid = setting.paletteGuid;
            this.patternGuid = setting.patternGuid;
        }

        public final Builder setSkuSetGuid(String guid) {
            this.skuSetGuid = guid;
            return this;
        }

        public final Builder setProductGuid(String guid) {
            this.productGuid = guid;
            return this;
        }

        public final Builder setSkuGuid(String guid) {
            this.skuGuid = guid;
            return this;
        }

        public final Builder setPaletteGuid(String guid) {
            this.paletteGuid = guid;
            return this;
        }

        public final Builder setPatternGuid(String guid) {
            this.patternGuid = guid;
            return this;
        }

        /**
         * TextUtils.isEmpty treats null and "" alike. For example, productGuid "p" with skuGuid
         * "s" passes all three checks, skuSetGuid "a" with skuGuid "b" fails the third, and all
         * three empty fails the first.
         */
        public final VtoSetting build() {
            if (TextUtils.isEmpty(this.skuSetGuid) && TextUtils.isEmpty(this.productGuid) && TextUtils.isEmpty(
                this.skuGuid)) {
                throw new IllegalStateException(
                    "Should setup one of skuSetGuid, productGuid or skuGuid first, "
                        + "all of them are empty!");
            }

            if (!TextUtils.isEmpty(this.skuSetGuid) && !TextUtils.isEmpty(this.productGuid)) {
                throw new IllegalStateException(
                    "Only can setup one of skuSetGuid and productGuid, "
                        + "both of them are not empty!");
            }

            if (!TextUtils.isEmpty(this.skuSetGuid) && !TextUtils.isEmpty(this.skuGuid)) {
                throw new IllegalStateException(
                    "Only can setup one of skuSetGuid and skuGuid, "
                        + "both of them are not empty!");
            }

            return new VtoSetting(this);
        }
    }

    public static VtoSetting.Builder builder() {
        return new VtoSetting.Builder();
    }

    /**
     * Never null after construction, because nullToEmpty turns a null builder value into "".
     */
    final String skuSetGuid;
    final String productGuid;
    final String skuGuid;
    final String paletteGuid;
    final String patternGuid;

    private VtoSetting(final VtoSetting.Builder builder) {
        skuSetGuid = Strings.nullToEmpty(builder.skuSetGuid);
        productGuid = Strings.nullToEmpty(builder.productGuid);
        skuGuid = Strings.nullToEmpty(builder.skuGuid);
        paletteGuid = Strings.nullToEmpty(builder.paletteGuid);
        patternGuid = Strings.nullToEmpty(builder.patternGuid);
    }

    /**
     * This is a lazy builder, it only checks the legality of the inputs until the {@link Builder#build()} method
     * is called by you.
     *
     * @return a builder of VtoSetting initialized from the given setting.
     */
    public static VtoSetting.Builder builder(final VtoSetting other) {
        return new VtoSetting.Builder(other);
    }

    public String getPaletteGuid() {
        return paletteGuid;
    }

    public String getPatternGuid() {
        return patternGuid;
    }

    public String getProductGuid() {
        return productGuid;
    }

    public String getSkuGuid() {
        return skuGuid;
    }

    public String getSkuSetGuid() {
        return skuSetGuid;
    }

    // accessory or db-backed feature -> palette, other features -> pattern
    String resolveGuidForFeature(String feature) {
        BeautyFeature beautyFeature = BeautyFeature.valueOfSkuFeatureType(feature);
        if (FeatureUtils.isAccessory(beautyFeature)) {
            return paletteGuid;
        } else {
            if (SubItemInfo.isDbBacked(beautyFeature)) {
                return paletteGuid;
            } else {
                return patternGuid;
            }
        }
    }

    // db-backed feature that is not an accessory -> pattern, otherwise ""
    String resolvePatternGuidForFeature(String feature) {
        BeautyFeature beautyFeature = BeautyFeature.valueOfSkuFeatureType(feature);
        if (FeatureUtils.isAccessory(beautyFeature)) {
            return "";
        } else if (SubItemInfo.isDbBacked(beautyFeature)) {
            return patternGuid;
        } else {
            return "";
        }
    }

    /**
     * Lists all five fields, showing unset ones as empty strings.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper("VtoSetting")
                          .add("skuSetGuid", skuSetGuid)
                          .add("skuGuid", productGuid)
                          .add("skuItemGuid", skuGuid)
                          .add("paletteGuid", paletteGuid)
                          .add("patternGuid", patternGuid)
                          .toString();
    }

}
