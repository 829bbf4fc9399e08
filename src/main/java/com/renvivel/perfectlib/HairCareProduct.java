/*
 * Wraps a HairCareProduct2 together with a score and a thumbnail path for callers. Every string
 * getter except getThumbnail passes its value through Strings.nullToEmpty, so callers get ""
 * instead of null. The thumbnail is resolved once at construction from the metadata thumbnail and
 * the configured image source. toString reports through the same getters.
 */
package com.renvivel.perfectlib;

import com.google.common.base.MoreObjects;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import app.download.ImageDownloader;
import app.haircare.data.HairCareProduct2;
import com.google.common.base.Strings;

/**
 * Represents a hair care product.
 */
@Keep
@KeepPublicClassMembers
public final class HairCareProduct {
    private final HairCareProduct2 product;
    private final int score;
    private final String thumbnail;

    HairCareProduct(HairCareProduct2 product, int score, Configuration.ImageSource imageSource) {
        this.product = product;
        this.score = score;
        // A null metadata thumbnail is passed on as "". The resolved path is cached here, so later
        // changes to the product's metadata do not affect getThumbnail.
        this.thumbnail = ImageDownloader.resolveImagePath(imageSource, Strings.nullToEmpty(product.getMetadata().thumbnail));
    }

    public String getCategory() {
        return Strings.nullToEmpty(product.getCategory());
    }

    public String getGuId() {
        return Strings.nullToEmpty(product.getGuid());
    }

    public String getName() {
        return Strings.nullToEmpty(product.getMetadata().name);
    }

    public String getProductId() {
        return Strings.nullToEmpty(product.getProductId());
    }

    public int getScore() {
        return score;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return Strings.nullToEmpty(product.getType());
    }

    public String getVendor() {
        return Strings.nullToEmpty(product.getVendor());
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(HairCareProduct.class)
            .add("productId", getProductId())
            .add("type", getType())
            .add("name", getName())
            .add("vendor", getVendor())
            .add("category", getCategory())
            .add("thumbnail", getThumbnail())
            .add("score", getScore())
            .toString();
    }
}
