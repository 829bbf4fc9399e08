/*
 * Turns each hair care product item into an observable HairCareProduct2, fetching its thumbnail
 * image first when it has one. map builds the product at once when the thumbnail is empty;
 * otherwise it flat-maps the item through HaircareRequestMapper and then maps the result through
 * HairCareFunctionAdapter. The static helpers hold the separate steps: resolveThumbnail reuses a
 * file already recorded in downloadedFiles or downloads the image via HairCareSurvey,
 * cacheDownloadedFile records a file and fills path and size, and saveAndBuild adds the image
 * builder to cacheStore before buildProduct fills in the product. downloadedFiles and cacheStore
 * are mutable collections given at construction.
 */
package com.renvivel.perfectlib;

import android.text.TextUtils;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare.HairCareProductResponse;

import java.io.File;
import java.util.Map;
import app.prefs.Logger;
import com.google.common.base.Preconditions;
import app.haircare.data.HairCareProduct2;
import util.function.ThrowingFunction;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import com.google.common.collect.Multimap;
import download.DownloadImage;
import download.DownloadImageDao;

final class HairCareProductFunction
implements ThrowingFunction<HairCareProductResponse.ProductItem, Observable<HairCareProduct2>> {
    /**
     * When false, resolveThumbnail reads and downloads nothing; the builder still carries URL,
     * reference id and type, but no path or size.
     */
    final boolean cacheEnabled;
    /**
     * Raw map from thumbnail URL to File; resolveThumbnail reads it and cacheDownloadedFile writes
     * it.
     */
    final Map downloadedFiles;
    final DownloadCancelable session;
    /**
     * A multimap, so one URL can collect several builders, one for each product that names it.
     */
    final Multimap<String, DownloadImage.Builder> cacheStore;

    HairCareProductFunction(boolean cacheEnabled, Map downloadedFiles, DownloadCancelable session, Multimap<String, DownloadImage.Builder> cacheStore) {
        this.cacheEnabled = cacheEnabled;
        this.downloadedFiles = downloadedFiles;
        this.session = session;
        this.cacheStore = cacheStore;
    }

    /**
     * The size comes from File.length, which is 0 if the file does not exist.
     */
    static DownloadImage.Builder cacheDownloadedFile(Map downloadedFiles, String url, DownloadImage.Builder builder, File file) {
        downloadedFiles.put(url, file);
        return builder.path(file.getAbsolutePath()).size(file.length());
    }

    static HairCareProduct2 saveAndBuild(HairCareProductFunction function, Multimap<String, DownloadImage.Builder> cacheStore, String url,
            HairCareProductResponse.ProductItem item, DownloadImage.Builder builder) {
        cacheStore.put(url, builder);
        return function.buildProduct(item);
    }

    // Uses an already downloaded thumbnail when caching is on, otherwise downloads it first.
    static ObservableSource resolveThumbnail(String url, boolean cacheEnabled, Map downloadedFiles, DownloadCancelable session,
            HairCareProductResponse.ProductItem item, HairCareProductResponse.ProductItem current) {
        DownloadImage.Builder builder = DownloadImage.builder().url(url).referenceId(current.guid).type(DownloadImageDao.Type.HAIR_CARE);
        if (cacheEnabled) {
            // A hit skips the network entirely; checkNotNull throws NullPointerException if the
            // URL is mapped to null.
            if (downloadedFiles.containsKey(url)) {
                File file = (File) Preconditions.checkNotNull(downloadedFiles.get(url));
                return Observable.just(builder.path(file.getAbsolutePath()).size(file.length()));
            }
            // doOnComplete and doOnError only add logging side effects; an error still ends the
            // stream and reaches the subscriber.
            return HairCareSurvey.downloadImage(url, session).map(FileResultMapper.create(downloadedFiles, url, builder)).doOnComplete(HairCareNetworkAction.create(item, url)).doOnError(HairCareErrorHandler.create(item, url));
        }
        return Observable.just(builder);
    }

    static void logDownloadSuccess(HairCareProductResponse.ProductItem item, String url) {
        Logger.info("HairCareSurvey", "[processProducts] Download success productId=" + item.guid + ", url=" + url);
    }

    static void logDownloadFailure(HairCareProductResponse.ProductItem item, String url, Throwable error) {
        Logger.error("HairCareSurvey", "[processProducts] Download failed productId=" + item.guid + ", url=" + url, error);
    }

    @Override
    public Observable<HairCareProduct2> map(HairCareProductResponse.ProductItem item) {
        String thumbnail = item.payload.thumbnail;
        // TextUtils.isEmpty is true for both null and "", so such items skip any download and add
        // nothing to cacheStore.
        if (TextUtils.isEmpty(thumbnail)) {
            return Observable.just(this.buildProduct(item));
        }
        return Observable.just(item).flatMap(HaircareRequestMapper.create(thumbnail, this.cacheEnabled, this.downloadedFiles, this.session, item)).map(HairCareFunctionAdapter.create(this, this.cacheStore, thumbnail, item));
    }

    HairCareProduct2 buildProduct(HairCareProductResponse.ProductItem item) {
        HairCareProduct2.Metadata metadata = new HairCareProduct2.Metadata();
        metadata.name = Preconditions.checkNotNull(item).payload.name;
        metadata.thumbnail = item.payload.thumbnail;
        // Fields are copied one to one; expiry and last-modified come from the item, while the
        // product last-modified and makeup version come from its payload.
        return new HairCareProduct2.Builder(item.guid).setType(item.type).setProductId(item.payload.custom_product_id).setCategory(item.payload.category).setCustomerId(item.payload.customer_id).setVendor(item.payload.vendor).setExpiredDate(item.expiredDate).setLastModified(item.lastModified).setProductLastModified(item.payload.lastModified).setMakeupVersion(item.payload.makeup_version).setMetadata(metadata).build();
    }
}
