package com.renvivel.perfectlib;

import com.google.common.base.MoreObjects;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import app.download.ImageDownloader;
import product.HairProductInfo;

/**
 * Represents a hair care product.
 */
@Keep
@KeepPublicClassMembers
public final class HairCareProduct {
    private final HairProductInfo product;
    private final int score;
    private final String thumbnail;

    HairCareProduct(HairProductInfo product, int score, Configuration.ImageSource imageSource) {
        this.product = product;
        this.score = score;
        // The thumbnail path is resolved once, using the image source given at construction.
        this.thumbnail = ImageDownloader.resolveImagePath(imageSource, zi.e_2.a(product.getMetadata().thumbnail));
    }

    public String getCategory() {
        return zi.e_2.a(product.getCategory());
    }

    public String getGuId() {
        return zi.e_2.a(product.getGuid());
    }

    public String getName() {
        return zi.e_2.a(product.getMetadata().name);
    }

    public String getProductId() {
        return zi.e_2.a(product.getProductId());
    }

    public int getScore() {
        return score;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return zi.e_2.a(product.getType());
    }

    public String getVendor() {
        return zi.e_2.a(product.getVendor());
    }

    @Override
    public String toString() {
        // Built from the getters. The GUID is not included.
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
