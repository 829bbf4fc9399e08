/*
 * For a feature type key, runs Checks.checkKey against the owning handler's keyCheck and then
 * returns a new ValueHolder for the cache to store.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import com.google.common.cache.CacheLoader;

import util.Checks;

class LookupCacheLoader extends CacheLoader<Integer, CameraHandler.ValueHolder> {
    final CameraHandler.CameraEntry view;
    LookupCacheLoader(CameraHandler.CameraEntry view) {
        this.view = view;
    }
    @Override
    public CameraHandler.ValueHolder load(Integer featureType) {
        Checks.checkKey(featureType, view.owner.keyCheck);
        return new CameraHandler.ValueHolder();
    }
}
