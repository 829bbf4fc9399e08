/*
 * Builds a CameraEntry for each BeautyFeature key by calling the owning CameraHandler's
 * createEntry, passing the keepAlive flag fixed at construction.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import com.google.common.cache.CacheLoader;

import makeup.pattern.BeautyFeature;

class PresetCacheLoader extends CacheLoader<BeautyFeature, CameraHandler.CameraEntry> {
    final CameraHandler owner;
    final boolean keepAlive;
    PresetCacheLoader(CameraHandler owner, boolean keepAlive) {
        this.owner = owner;
        this.keepAlive = keepAlive;
    }
    @Override
    public CameraHandler.CameraEntry load(BeautyFeature key) {
        return owner.createEntry(key, keepAlive);
    }
}
