/*
 * Preloads content bundled with the app into local storage and the database: ID-system components
 * from the Built-in folder, SKUs from SKU, looks and their reference elements from LOOK, and
 * product mapping tables from MAPPING. The constructor picks the source once. An existing
 * preloadTest folder under IniConfig.rootPath is read as plain files; otherwise the APK assets
 * under the configured path are used, and usingTestFolder then steers every read, copy, list and
 * unzip helper. Components that are found present or get preloaded are gathered in
 * downloadedComponentIds, which the SKU and look steps check before installing anything that
 * depends on them. A failing item is reported to failureListener and skipped, so the remaining
 * items still load.
 */
package com.renvivel.perfectlib;

import android.text.TextUtils;
import android.util.Pair;

import app.apk.ApkAssets;
import app.common.AppRuntime;
import app.endpoints.DownloadPaths;
import app.io.IoUtils;
import app.prefs.FileUtils;
import app.prefs.Logger;
import app.prefs.ThrowableUtils;
import app.sku.IdUsageUtils;
import app.sku.SkuContentParser;
import app.sku.SkuDownloadUtils;
import com.google.common.base.Preconditions;
import com.google.common.collect.FluentIterable;
import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.exceptions.ContentIssueException;
import com.renvivel.perfectlib.exceptions.LookNotSupportedException;
import com.renvivel.perfectlib.exceptions.SkuNotSupportedException;
import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecordDao;
import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDao;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.SkuMetadata;
import com.renvivel.perfectlib.ymk.template.ResourceEntry;
import com.renvivel.perfectlib.ymk.template.TemplateUtils;
import app.sysinfo.SystemInfoDao;
import app.core.DatabaseAccess;
import download2.ZipExtractor;
import app.json.gson.GsonHolder;
import lookdownload.LookDownloader;
import lookmetadata.LookMetadata;
import makeup.pattern.FeatureKind;
import makeup.pattern.MakeupData;
import product.mapping.ProductMappingResponse;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closeables;
import db.reference.ReferenceElementInfoDao;
import stylist.IniConfig;
import data.sqlite.SqliteUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.internal.functions.Functions;

final class ContentPreloader {

    private static final String TAG = "ContentPreloader";

    /**
     * True when the preloadTest folder exists; the read, copy, list and unzip helpers then use
     * plain files instead of the asset manager.
     */
    final boolean usingTestFolder;

    /**
     * Built-in folder path, kept without a trailing slash; users add one with
     * IoUtils.ensureTrailingSlash or hand the path to File.
     */
    final String builtInPath;

    /**
     * LOOK folder path ending in "/", so a guid or file name appends directly, as in lookPath +
     * guid + "/".
     */
    final String lookPath;

    /**
     * SKU folder path ending in "/". It holds SKU_info.json, metadata.json and one <guid>/ folder
     * per SKU.
     */
    final String skuPath;

    /**
     * MAPPING folder path ending in "/". It holds one "<FeatureKind>.json" file per feature kind.
     */
    final String mappingPath;

    /**
     * Ids of components known to be present locally. preloadIdSystemContent and preloadLook add to
     * it, areComponentsIntact reads it and LookDownloader receives it; the ConcurrentHashMap
     * backing makes the set thread-safe.
     */
    final Set<String> downloadedComponentIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * Receives the id and cause of each item that fails to preload; the stream that calls it keeps
     * going afterwards.
     */
    final PerfectLib.InitialCallbackWrapper failureListener;

    /**
     * Passed only to SkuDownloader, when a SKU falls back to the protocol method.
     */
    final Configuration.ImageSource imageSource;

    /**
     * Gson model of SKU_info.json, an object whose "skus" array lists each SKU's guid and
     * versions; preloadSku uses it only to choose which metadata.json SKUs to load.
     */
    @Gsonlizable
    static final class SkuInfo2 {
        @Gsonlizable
        static final class SkuEntry {

            String guid;

            /**
             * preloadSku accepts only values from 1.0 to 4.0 inclusive.
             */
            float skuFormatVer;

            /**
             * preloadSku accepts only values from 1.0 up to TemplateUtils.currentMakeupVersion
             * inclusive.
             */
            float makeupVer;
        }

        List<SkuInfo2.SkuEntry> skus;
    }

    /**
     * Gson model of LOOK_info.json, an object whose "looks" array lists each look's guid and
     * makeup version; preloadLook uses it to choose which metadata.json records to load.
     */
    @Gsonlizable
    static final class LookInfo {
        @Gsonlizable
        static final class LookEntry {

            String guid;

            /**
             * preloadLook accepts only values from 1.0 up to TemplateUtils.currentMakeupVersion
             * inclusive.
             */
            float makeupVer;
        }

        List<LookInfo.LookEntry> looks;
    }

    /**
     * An existing preloadTest directory wins over everything; otherwise contentPath must point
     * into the assets, and any other path is rejected with UnsupportedOperationException. The four
     * folder paths are built by plain concatenation, so the base must carry its own trailing
     * slash: "content/" gives "content/SKU/" and "content/Built-in", while "content" would give
     * "contentSKU/".
     */
    ContentPreloader(
            Path contentPath,
            PerfectLib.InitialCallbackWrapper failureListener,
            Configuration.ImageSource imageSource) {
        final String contentTestPath = IniConfig.rootPath + "preloadTest" + "/";
        final File cTestPath = new File(contentTestPath);
        // isDirectory is false both for a missing path and for a plain file, so either case falls
        // through to the asset branch.
        if (cTestPath.isDirectory()){
            Logger.info(TAG,"preload test folder exist! use this folder to preload content");
        String skuTestPath = contentTestPath ;
            String builtInTestPath = contentTestPath ;
            String lookTestPath = contentTestPath ;
            String mappingTestPath = contentTestPath ;
        usingTestFolder = true;
            builtInPath = builtInTestPath + "Built-in";
            skuPath = skuTestPath + "SKU" + "/";
            lookPath = lookTestPath + "LOOK" + "/";
            mappingPath = mappingTestPath + "MAPPING" + "/";
        } else if (contentPath.fromAssets) {
            Logger.info(TAG,"use assets folder to preload content");
            usingTestFolder = false;

            String skuAssetPath = contentPath.path;
            String builtInAssetPath = contentPath.path;
            String lookAssetPath = contentPath.path;
            String mappingAssetPath = contentPath.path;

            builtInPath = builtInAssetPath + "Built-in";
            skuPath = skuAssetPath + "SKU" + "/";
            lookPath = lookAssetPath + "LOOK" + "/";
            mappingPath = mappingAssetPath + "MAPPING" + "/";
        } else {
            throw new UnsupportedOperationException("External path isn't supported.");
        }

        this.failureListener = failureListener;
        this.imageSource = imageSource;
    }

    /**
     * Copies the file named fileName from the source folder to targetFile, creating targetFile's
     * parent folders first. An empty or null fileName makes the call a no-op, which lets
     * copyNecessaryFiles pass the names of zips a SKU lacks. In asset mode a failed copy is only
     * logged by copyAssetToFile, so callers must check that the target exists to learn whether the
     * copy worked.
     */
    final void copyFile(String source, String fileName, String targetFile) throws IOException {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        new File(targetFile).getParentFile().mkdirs();
        if (usingTestFolder) {
            FileUtils.copy(new File(source, fileName), new File(targetFile));
        } else {
            // The trailing slash lets the file name be appended directly to the asset folder path.
            source = IoUtils.ensureTrailingSlash(source);
            ContentPreloader.copyAssetToFile(source + fileName, targetFile);
        }
    }

    /**
     * Returns true only if every id is in downloadedComponentIds, and an empty input also gives
     * true. It checks all ids instead of stopping at the first miss, so each missing id gets its
     * own log line.
     */
    final boolean areComponentsIntact(Iterable<String> componentIds) {
        Logger.info(TAG, "[isDownloadComponentsIntact] check component available");
        boolean allIntact = true;
        for (String id : componentIds) {
            if (!downloadedComponentIds.contains(id)) {
                Logger.warn(TAG, "[isDownloadComponentsIntact] lack of component id=" + id);
                allIntact = false;
            }
        }
        return allIntact;
    }

    /**
     * Same check for a look's reference elements, but against the records of the current preload
     * batch rather than against downloadedComponentIds or the database. For example, a look citing
     * elements A and B when only A is in elementMap logs B and returns false.
     */
    static boolean isReferenceElementIdIntegrity(Iterable<MakeupRecord.ReferenceElement> elements,
                                                 Map<String, MakeupRecord> elementMap) {
        boolean allIntegrity = true;
        for (MakeupRecord.ReferenceElement element : elements) {
            if (!elementMap.containsKey(element.elementId)) {
                Logger.warn(TAG, "[isReferenceElementIdIntegrity] lack of element id=" + element.elementId);
                allIntegrity = false;
            }
        }
        return allIntegrity;
    }

    /**
     * Fallback for a SKU whose zips could not be copied locally. SkuDownloader is built for this
     * one SKU with the configured image source, and execute runs only if all of its components are
     * in downloadedComponentIds; otherwise the SKU is reported as a ContentIssueException. Either
     * way the Single emits the same sku. Exceptions thrown inside reach preloadSku's
     * onErrorResumeNext.
     */
    final Single<Sku> preloadSkuByProtocolMethod(final Sku sku) {
        return Single.fromCallable(() -> {
            Logger.info(TAG, "[preloadSkuByProtocolMethod] sku id=" + sku.getSkuGuid());
            SkuDownloader downloader = SkuDownloader.create(Collections.singleton(sku), imageSource);
            if (areComponentsIntact(FluentIterable.from(downloader.components).transform(content -> Preconditions.checkNotNull(content).getGuid()).toList())) {
                downloader.execute();
            } else {
                String message = "preload sku failed, lack of download component, id=" + sku.getSkuGuid();
                Logger.warn(TAG, "[preloadSkuByProtocolMethod] " + message);
                failureListener.onFailure(sku.getSkuGuid(), new ContentIssueException(message));
            }
            return sku;
        });
    }

    /**
     * Installs a SKU from the zips that copyNecessaryFiles placed at their download paths.
     * SkuContentParser reads the contents, and the database work runs only if every content guid
     * is already in downloadedComponentIds. That work runs in SqliteUtils.executeInTransaction in
     * this order: ID-system links, parsed content, ID usage and finally the SKU row. preloadSku
     * skips SKUs that already have an active row, so writing that row last means an earlier
     * failure leaves no row and the SKU is tried again on the next preload.
     */
    final Single<Sku> preloadSkuByDefaultMethod(Sku sku) {
        return Single.fromCallable(() -> {
            Logger.info(TAG, "[preloadSkuByDefaultMethod] sku id=" + sku.getSkuGuid());
            SkuContentParser parser = new SkuContentParser(sku);
            parser.parse(true);
            Collection<ResourceEntry> contents = parser.getResult().getContents().values();
            if (areComponentsIntact(FluentIterable.from(contents).transform(content -> Preconditions.checkNotNull(content).getGuid()).toList())) {
                SqliteUtils.executeInTransaction(DatabaseAccess.getWritableDatabase(), () -> {
                    // Record which ID system components this SKU uses.
                    for (ResourceEntry content : contents) {
                        // Only ID_SYSTEM contents get a SystemInfo row, which pairs the component
                        // guid with this SKU's guid.
                        if (content.getKind() == ResourceEntry.Kind.ID_SYSTEM) {
                            SystemInfoDao.insert(DatabaseAccess.getWritableDatabase(),
                                    new ResourceEntry(content.getGuid(), sku.getSkuGuid()));
                        }
                    }
                    Logger.info(TAG, "[preloadSkuByDefaultMethod] insert to database, id=" + sku.getSkuGuid());
                    parser.insertToDatabase();
                    Logger.info(TAG, "[preloadSkuByDefaultMethod] update ID usage table, id=" + sku.getSkuGuid());
                    IdUsageUtils.update(sku);
                    Logger.info(TAG, "[preloadSkuByDefaultMethod] finish parse sku and insert db, id=" + sku.getSkuGuid());
                    SkuDao.insert(DatabaseAccess.getWritableDatabase(), sku);
                    Logger.info(TAG, "[preloadSkuByDefaultMethod] sku success, id=" + sku.getSkuGuid());
                });
            } else {
                String message = "preload sku failed, lack of download component, id=" + sku.getSkuGuid();
                Logger.warn(TAG, "[preloadSkuByDefaultMethod] " + message);
                failureListener.onFailure(sku.getSkuGuid(), new ContentIssueException(message));
            }
            return sku;
        });
    }

    /**
     * Returns the part after the last "/", or "" for null or empty input. With no slash,
     * lastIndexOf gives -1 and the substring starts at 0, so the whole string comes back.
     * "a/b/content.zip" gives "content.zip", and a path ending in "/" gives "".
     */
    static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }

    /**
     * Each entry of the Built-in folder is treated as one component id, taken from the entry's
     * first path name (a host that lists the files below the folder gives "id/content.zip").
     */
    final Completable preloadIdSystemContent() {
        // Lists the Built-in folder, turns each entry into a component id and skips ids that
        // SystemInfoDao already knows. For each remaining id it unzips <id>/content.zip into the
        // ID-system data folder, parses makeup_template.xml, and saves the template and a
        // SystemInfo row in one transaction. Errors in one component are reported and dropped, so
        // one broken zip does not stop the others.
        return
                Observable
                        .fromCallable(() -> Preconditions.checkNotNull(listAssetFolder(), "asset folder is invalid, path=" + builtInPath))
                        .flatMapIterable(Arrays::asList)
                        .map(path -> path.split("/")[0])
                        .filter(componentId -> !TextUtils.isEmpty(componentId))
                        .filter(componentId -> {
                            // Components already in the database still count as present and go
                            // into downloadedComponentIds even though nothing is copied; the SKU
                            // and look checks rely on this.
                            if (!SystemInfoDao.exists(DatabaseAccess.getReadableDatabase(), componentId)) {
                                return true;
                            }
                            downloadedComponentIds.add(componentId);
                            Logger.info(TAG, "[preloadIdSystemContent] pass already in database component, id=" + componentId);
                            return false;
                        })
                        .flatMapSingle(componentId -> Single.fromCallable(() -> {
                            Logger.info(TAG, "[preloadIdSystemContent] copy component id=" + componentId);
                            // For example, builtInPath "p/Built-in" and id "abc" give
                            // "p/Built-in/abc/content.zip".
                            String zipPath = IoUtils.ensureTrailingSlash(builtInPath)
                                    + IoUtils.ensureTrailingSlash(componentId) + "content.zip";
                            File folder = new File(DownloadPaths.getIdSystemDataPath(), componentId);
                            // This unzips rather than copies: the archive's entries land directly
                            // in the component folder, which is where TemplateUtils.parse looks
                            // for makeup_template.xml.
                            copyFileTo(zipPath, folder);
                            Logger.info(TAG, "[preloadIdSystemContent] parse and insert component id=" + componentId);
                            TemplateUtils.ParsedTemplate template = TemplateUtils.parse(
                                    IoUtils.ensureTrailingSlash(folder.getAbsolutePath()),
                                    "makeup_template.xml", MakeupData.SourceType.DOWNLOAD);
                            SqliteUtils.executeInTransaction(DatabaseAccess.getWritableDatabase(), () -> {
                                TemplateUtils.save(template);
                                SystemInfoDao.insert(DatabaseAccess.getWritableDatabase(), new ResourceEntry(componentId));
                            });
                            // The id is added only after the transaction returns, so a component
                            // whose parse or save threw is not counted as present.
                            downloadedComponentIds.add(componentId);
                            return componentId;
                        }).onErrorResumeNext(e -> {
                            // Reports the failure and emits the id anyway, so toList still
                            // completes and the next components go ahead.
                            Logger.error(TAG, "preload ID system content failed, id=" + componentId, e);
                            failureListener.onFailure(componentId, new ContentIssueException(e));
                            return Single.fromCallable(() -> componentId);
                        }))
                        .toList()
                        .ignoreElement()
                        .onErrorResumeNext(e -> {
                            // An error outside a single component, such as a missing Built-in
                            // folder, is logged and the step still completes so that the later
                            // steps run.
                            Logger.error(TAG, "preload ID system content error", e);
                            return Completable.complete();
                        })
                        .doOnComplete(() -> Logger.info(TAG, "[preloadIdSystemContent] done"));
    }

    /**
     * Copies a SKU's content, image and DFP zips from SKU/<guid>/ to the paths that DownloadPaths
     * gives for the SKU's download tasks. File names come from getFileName on the SKU's zip URLs,
     * so a SKU without a DFP zip passes "" and copyFile skips it. Returns true only if the content
     * and image zips both exist afterwards, which makes the DFP zip optional. An IOException from
     * copying propagates, and preloadSku treats it the same as false.
     */
    final boolean copyNecessaryFiles(Sku sku) throws IOException {
        final String contentZipName = getFileName(sku.getContentZip());
        final String dfpZipName = getFileName(sku.getDfpZip());
        final String imageZipName = getFileName(sku.getRoomZip());

        String contentZipPath = DownloadPaths.getDownloadFilePath(
                SkuDownloadUtils.createDownloadTask(sku, SkuDownloadUtils.DownloadType.CONTENT_ZIP));
        String imageZipPath = DownloadPaths.getDownloadFilePath(
                SkuDownloadUtils.createDownloadTask(sku, SkuDownloadUtils.DownloadType.IMAGE_ZIP));
        String dfpZipPath = DownloadPaths.getDownloadFilePath(
                SkuDownloadUtils.createDownloadTask(sku, SkuDownloadUtils.DownloadType.DFP_ZIP));

        // For example, skuPath "p/SKU/" and guid "g1" give "p/SKU/g1/".
        final String skuBasePath = skuPath + sku.getSkuGuid() + "/";
        copyFile(skuBasePath, contentZipName, contentZipPath);
        copyFile(skuBasePath, imageZipName, imageZipPath);
        copyFile(skuBasePath, dfpZipName, dfpZipPath);

        // Existence is checked instead of trusting copyFile, because failed asset copies are only
        // logged.
        File f1 = new File(contentZipPath);
        File f2 = new File(imageZipPath);
        return f1.exists() && f2.exists();
    }

    /**
     * Reads a whole text file from the test folder or the assets. Any failure is logged and "" is
     * returned instead, leaving the caller's JSON parsing to fail or yield nothing.
     */
    final String readText(String file) {
        try {
            InputStream inputStream = usingTestFolder ? new FileInputStream(file) : openAssetStream(file);
            return FileUtils.readText(inputStream);
        } catch (Throwable t) {
            Logger.error(TAG, "[readText] failed.", t);
        }
        return "";
    }

    /**
     * Loads SKUs named in both SKU_info.json and metadata.json. Entries are version-checked, and
     * the surviving guids are cross-checked against metadata.json, with mismatches on either side
     * reported. SKUs already active in SkuDao are skipped, and each remaining SKU is installed
     * either from its copied zips or through the protocol method. An error in one SKU is reported
     * and skipped, while an error reading or parsing either JSON file ends the whole step as a
     * quiet completion.
     */
    final Completable preloadSku() {
        return
                Observable
                        .fromCallable(() -> {
                            String versionFilePath = skuPath + "SKU_info.json";
                            Logger.info(TAG, "[preloadSku] read versionFilePath=" + versionFilePath);
                            String json = readText(versionFilePath);
                            SkuInfo2 info = GsonHolder.gson.fromJson(json, SkuInfo2.class);
                            // If parsing yields no object or no skus list, the exception thrown
                            // here reaches the final onErrorResumeNext.
                            Logger.info(TAG, "[preloadSku] check versions, size=" + info.skus.size());
                            return info.skus;
                        })
                        .flatMapIterable(Functions.identity())
                        .filter(entry -> {
                            // All four bounds are inclusive. With currentMakeupVersion 3.0,
                            // makeupVer 2.5 with skuFormatVer 4.0 passes; makeupVer 3.5, makeupVer
                            // 0.5 or skuFormatVer 4.5 each fail and are reported as
                            // SkuNotSupportedException.
                            if (Float.compare(entry.makeupVer, 1.0F) >= 0
                                    && Float.compare(TemplateUtils.currentMakeupVersion, entry.makeupVer) >= 0
                                    && Float.compare(entry.skuFormatVer, 1.0F) >= 0
                                    && Float.compare(4.0F, entry.skuFormatVer) >= 0) {
                                return true;
                            }
                            String message = "guid=" + entry.guid + " makeupVer/skuFormatVer is " + entry.makeupVer
                                    + "/" + entry.skuFormatVer + ", it's out of version, current is "
                                    + TemplateUtils.currentMakeupVersion + "/" + 4.0F;
                            Logger.warn(TAG, "[preloadSku] " + message);
                            failureListener.onFailure(entry.guid, new SkuNotSupportedException(message));
                            return false;
                        })
                        .collect(HashSet<String>::new, (set, entry) -> set.add(entry.guid))
                        .flatMapObservable(skuIds -> {
                            String metadataFilePath = skuPath + "metadata.json";
                            Logger.info(TAG, "[preloadSku] read metadataFilePath=" + metadataFilePath);
                            String json = readText(metadataFilePath);
                            SkuMetadata metadata = new SkuMetadata(json);
                            Collection<Sku> skus = metadata.getSkus();
                            List<String> metadataIds = FluentIterable.from(skus).transform(sku -> Preconditions.checkNotNull(sku).getSkuGuid()).toList();
                            // A guid that passed the version check but is absent from
                            // metadata.json is only reported, since there is no SKU object to load
                            // for it.
                            for (String id : skuIds) {
                                if (!metadataIds.contains(id)) {
                                    String message = "sku id=" + id
                                            + " only define in file SKU_info.json, also has to define in metadata.json!";
                                    Logger.warn(TAG, "[preloadSku] " + message);
                                    failureListener.onFailure(id, new ContentIssueException(message));
                                }
                            }
                            return Observable.fromIterable(skus)
                                    .filter(sku -> {
                                        // Metadata SKUs missing from the set, whether absent from
                                        // SKU_info.json or dropped by the version check, are
                                        // reported and not loaded.
                                        if (skuIds.contains(sku.getSkuGuid())) {
                                            return true;
                                        }
                                        String message = "sku id=" + sku.getSkuGuid()
                                                + " only define in file metadata.json, also has to define in SKU_info.json correctly!";
                                        Logger.warn(TAG, "[preloadSku] " + message);
                                        failureListener.onFailure(sku.getSkuGuid(), new ContentIssueException(message));
                                        return false;
                                    })
                                    .toList()
                                    .flatMapObservable(list -> {
                                        Logger.info(TAG, "[preloadSku] preload metadata size=" + metadata.getSkus().size()
                                                + ", after version filter size=" + list.size());
                                        // SkuPreloadHelper gets the whole filtered list, including
                                        // SKUs that the next filter skips because they are already
                                        // in the database.
                                        SkuPreloadHelper.onSkusPreloaded(list);
                                        return Observable.fromIterable(list);
                                    });
                        })
                        .filter(sku -> {
                            // A SKU with an active row is treated as already preloaded and left
                            // untouched.
                            if (!SkuDao.findActiveBySkuGuid(DatabaseAccess.getReadableDatabase(), sku.getSkuGuid()).isPresent()) {
                                return true;
                            }
                            Logger.info(TAG, "[preloadSku] pass already in database SKU, id=" + sku.getSkuGuid());
                            return false;
                        })
                        .flatMapSingle(sku -> {
                            boolean copied;
                            try {
                                // Any failure while copying, not only a false return, sends the
                                // SKU down the protocol method.
                                copied = copyNecessaryFiles(sku);
                            } catch (Throwable e) {
                                Logger.info(TAG,
                                        "[preloadSku] copy necessary files failed, try to use by protocol method. id="
                                                + sku.getSkuGuid());
                                copied = false;
                            }
                            // Parse the copied files locally, or fall back to the protocol method.
                            return (copied ? preloadSkuByDefaultMethod(sku) : preloadSkuByProtocolMethod(sku)).onErrorResumeNext(e -> {
                                Logger.error(TAG, "[preloadSku] failed, id=" + sku.getSkuGuid(), e);
                                failureListener.onFailure(sku.getSkuGuid(), new ContentIssueException(e));
                                return Single.just(sku);
                            });
                        })
                        .toList()
                        .doOnSuccess(list -> Logger.info(TAG, "[preloadSku] success, preloaded size=" + list.size()))
                        .ignoreElement()
                        .onErrorResumeNext(e -> {
                            // Reached on JSON read or parse failures, null items or metadata
                            // errors; the step completes so that preloadLook and the mapping
                            // tables still run.
                            Logger.error(TAG, "[preloadSku] error, please check json files format and void empty(null) item", e);
                            return Completable.complete();
                        })
                        .doOnComplete(() -> Logger.info(TAG, "[preloadSku] complete"));
    }

    /**
     * Opens an asset by its path relative to the assets root, using the application context from
     * AppRuntime.
     */
    static InputStream openAssetStream(String file) {
        return ApkAssets.openAsset(AppRuntime.getAppContext(), file);
    }

    /**
     * Loads looks and the reference elements they use, taking only records named in both
     * LOOK_info.json and metadata.json. After the version and cross-file checks, non-look records
     * are loaded as reference elements unless already stored. Looks are loaded only when all their
     * reference elements are in this batch and their version is newer than the stored one. Each
     * chosen record's zip is copied beside its look folder, LookDownloader installs it and
     * MakeupRecordDao stores the record; as in preloadSku, item errors are skipped and file-level
     * errors end the step quietly.
     */
    final Completable preloadLook() {
        return
                Observable
                        .defer(() -> {
                            String versionFilePath = lookPath + "LOOK_info.json";
                            Logger.info(TAG, "[preloadLook] read versionFilePath=" + versionFilePath);
                            String json = readText(versionFilePath);
                            LookInfo info = GsonHolder.gson.fromJson(json, LookInfo.class);
                            Logger.info(TAG, "[preloadLook] check versions, size=" + info.looks.size());
                            return Observable.fromIterable(info.looks);
                        })
                        .filter(entry -> {
                            // Both bounds are inclusive: with currentMakeupVersion 3.0, makeupVer
                            // 1.0 and 3.0 pass, while 3.5 is reported as
                            // LookNotSupportedException.
                            if (Float.compare(entry.makeupVer, 1.0F) >= 0
                                    && Float.compare(TemplateUtils.currentMakeupVersion, entry.makeupVer) >= 0) {
                                return true;
                            }
                            String message = "id=" + entry.guid + " makeupVer is " + entry.makeupVer
                                    + ", it's out of version, current is " + TemplateUtils.currentMakeupVersion;
                            Logger.warn(TAG, "[preloadLook] " + message);
                            failureListener.onFailure(entry.guid, new LookNotSupportedException(message));
                            return false;
                        })
                        .collect(HashSet<String>::new, (set, entry) -> set.add(entry.guid))
                        .flatMap(lookIds -> {
                            String metadataFilePath = lookPath + "metadata.json";
                            Logger.info(TAG, "[preloadLook] read metadataFilePath=" + metadataFilePath);
                            String json = readText(metadataFilePath);
                            LookMetadata metadata = new LookMetadata(json);
                            Set<String> metadataIds = FluentIterable.from(metadata.getRecords()).transform(record -> Preconditions.checkNotNull(record).getGuid()).toSet();
                            // Guids in LOOK_info.json that have no metadata record are only
                            // reported, since nothing can be loaded for them.
                            for (String id : lookIds) {
                                if (!metadataIds.contains(id)) {
                                    String message = "id=" + id
                                            + " only define in file LOOK_info.json, also has to define in metadata.json!";
                                    Logger.warn(TAG, "[preloadLook] " + message);
                                    failureListener.onFailure(id, new ContentIssueException(message));
                                }
                            }
                            return Observable.fromIterable(metadata.getRecords())
                                    .filter(record -> {
                                        // Records absent from the set, whether missing from
                                        // LOOK_info.json or dropped by the version check, are
                                        // reported and left out of the map.
                                        if (lookIds.contains(record.getGuid())) {
                                            return true;
                                        }
                                        String message = "id=" + record.getGuid()
                                                + " only define in file metadata.json, also has to define in LOOK_info.json correctly!";
                                        Logger.warn(TAG, "[preloadLook] " + message);
                                        failureListener.onFailure(record.getGuid(), new ContentIssueException(message));
                                        return false;
                                    })
                                    .collect(HashMap<String, MakeupRecord>::new, (map, record) -> map.put(record.getGuid(), record))
                                    .map(map -> {
                                        Logger.info(TAG, "[preloadLook] preload metadata size=" + metadata.getRecords().size()
                                                + ", after version filter size=" + map.size());
                                        return map;
                                    });
                        })
                        .flatMapObservable(recordMap -> {
                            List<MakeupRecord> referenceElementList = new ArrayList<>();
                            List<MakeupRecord> lookList = new ArrayList<>();
                            for (MakeupRecord record : recordMap.values()) {
                                // Any record whose type is not "Look", ignoring case, is handled
                                // as a reference element.
                                if (!"Look".equalsIgnoreCase(record.getType())) {
                                    // Each reference element in the batch is marked present before
                                    // any is installed, so the set handed to LookDownloader
                                    // already includes it when the looks that follow are built.
                                    downloadedComponentIds.add(record.getGuid());
                                    // Elements already in ReferenceElementInfoDao are not
                                    // installed again but stay marked present.
                                    if (ReferenceElementInfoDao.getById(DatabaseAccess.getReadableDatabase(), record.getGuid()) == null) {
                                        referenceElementList.add(record);
                                        continue;
                                    }
                                    Logger.info(TAG, "[preloadLook] pass already in database reference_element, id=" + record.getGuid());
                                    continue;
                                }
                                // The check is made against recordMap only, so a look that cites
                                // an element stored by an earlier run but absent from this
                                // metadata.json is reported and not loaded.
                                if (!isReferenceElementIdIntegrity(record.getReferenceElements(), recordMap)) {
                                    String message = "preload failed, lack of reference_element, id=" + record.getGuid();
                                    Logger.warn(TAG, message);
                                    failureListener.onFailure(record.getGuid(), new ContentIssueException(message));
                                    continue;
                                }
                                // Only newer looks are loaded and flagged as updated in
                                // LookCacheState: record version 3 against a stored 2 loads, while
                                // 2 against 2 is skipped.
                                if (record.getVersion() > LookHandler.getLookVersion(record)) {
                                    LookCacheState.setUpdated(record.getGuid(), true);
                                    lookList.add(record);
                                    continue;
                                }
                                Logger.info(TAG, "[preloadLook] pass already in database look, id=" + record.getGuid());
                            }
                            Logger.info(TAG, "[preloadLook] preload referenceElementList.size()=" + referenceElementList.size()
                                    + ", lookList.size()=" + lookList.size());
                            // Reference elements go first so that looks can use them.
                            Collection<MakeupRecord> records = new ArrayList<>(referenceElementList);
                            records.addAll(lookList);
                            return Observable.fromIterable(records);
                        })
                        .flatMapSingle(record -> Single
                                .defer(() -> {
                                    Logger.info(TAG, "[preloadLook] id=" + record.getGuid());
                                    // The zip file name comes from the record's download URL. It
                                    // is copied from LOOK/<guid>/ to where a downloaded look's zip
                                    // goes, beside the look's folder, which the downloader empties.
                                    String fileName = getFileName(record.getDownloadUrl());
                                    String filePath = LookDownloader.getLookFolder(record.getGuid()) + ".zip";
                                    copyFile(lookPath + record.getGuid() + "/", fileName, filePath);
                                    File file = new File(filePath);
                                    // The downloader installs from the local zip; on success the
                                    // record and its content are written through MakeupRecordDao
                                    // before the zip file is passed on.
                                    return LookDownloader.create(record, file)
                                            .withDownloadedComponents(downloadedComponentIds)
                                            .build()
                                            .download()
                                            .map(result -> {
                                                MakeupRecordDao.insert(DatabaseAccess.getWritableDatabase(), record.getContent(), record);
                                                return file;
                                            })
                                            .doOnError(e -> {
                                                if (!"Look".equalsIgnoreCase(record.getGuid())) {
                                                    downloadedComponentIds.remove(record.getGuid());
                                                }
                                            });
                                })
                                .map(file -> {
                                    // The copied zip is deleted only after a successful install,
                                    // and then LookHandler is told about the record.
                                    FileUtils.delete(file);
                                    LookHandler.onLookPreloaded(record);
                                    return record;
                                })
                                .onErrorResumeNext(e -> {
                                    // Reports this record and emits it anyway, so the remaining
                                    // records still load.
                                    Logger.error(TAG, "[preloadLook] failed, id=" + record.getGuid(), e);
                                    failureListener.onFailure(record.getGuid(), new ContentIssueException(e));
                                    return Single.just(record);
                                }))
                        .toList()
                        .doOnSuccess(list -> Logger.info(TAG, "[preloadLook] success, preloaded size=" + list.size()))
                        .ignoreElement()
                        .onErrorResumeNext(e -> {
                            // File-level failures are logged and the step completes so that the
                            // mapping tables still load.
                            Logger.error(TAG, "[preloadLook] error, please check json files format and void empty(null) item", e);
                            return Completable.complete();
                        })
                        .doOnComplete(() -> Logger.info(TAG, "[preloadLook] complete"));
    }

    /**
     * Lists the entry names directly under builtInPath, from the file system in test mode or from
     * the assets otherwise. File.list returns null when the path is not a readable directory, and
     * preloadIdSystemContent turns that null into an error.
     */
    final String[] listAssetFolder() throws IOException {
        return usingTestFolder ? new File(builtInPath).list()
                : AppRuntime.getAppContext().getAssets().list(builtInPath);
    }

    /**
     * For each FeatureKind except UNDEFINED, reads "<kind>.json" from the MAPPING folder into a
     * ProductMappingResponse and pairs the kind's name with its SKU mappings. concatMap handles
     * one kind at a time in FeatureKind order. Missing, non-file or unparsable files are logged
     * and skipped, so the list passed to ProductMappingUtility.updateSource holds only the kinds
     * that loaded, possibly none. This step has no final error handler, so an error thrown by
     * updateSource reaches the subscriber.
     */
    final Completable preloadMappingTables() {
        return Observable
                .fromArray(FeatureKind.values())
                .filter(kind -> kind != FeatureKind.UNDEFINED)
                .map(FeatureKind::toString)
                .concatMap(type -> {
                    // Opening is deferred to the Single below, where try-with-resources creates,
                    // uses and closes the reader.
                    final Callable<Reader> readerCallable;
                    if (usingTestFolder) {
                        File file = new File(mappingPath, type + ".json");
                        // In test mode a missing file means the kind has no mapping, and the kind
                        // is skipped without an error.
                        if (!file.exists()) {
                            Logger.info(TAG, "Feature type \"" + type + "\" isn't existed.");
                            return Observable.empty();
                        }
                        if (!file.isFile()) {
                            Logger.info(TAG, "Mapping file isn't a file. path=" + file);
                            return Observable.empty();
                        }
                        readerCallable = () -> {
                            FileReader reader = null;
                            try {
                                // If wrapping fails after the FileReader has opened, the catch
                                // closes the reader before rethrowing.
                                reader = new FileReader(file);
                                return new BufferedReader(reader);
                            } catch (Throwable e) {
                                Closeables.closeQuietly(reader);
                                throw ThrowableUtils.propagate(e);
                            }
                        };
                    } else {
                        String assetPath = mappingPath + type + ".json";
                        // Only checks that the asset can be opened.
                        InputStream stream = null;
                        try {
                            stream = openAssetStream(assetPath);
                        } catch (Throwable e) {
                            // A failed open is taken to mean the asset is absent, so the kind is
                            // skipped.
                            Logger.info(TAG, "Mapping file isn't existed or isn't a file. path=" + assetPath);
                            return Observable.empty();
                        } finally {
                            // The probe stream is closed at once; the real read reopens the asset
                            // inside readerCallable.
                            Closeables.closeQuietly(stream);
                        }
                        readerCallable = () -> {
                            InputStream assetStream = null;
                            try {
                                assetStream = openAssetStream(assetPath);
                                return new BufferedReader(new InputStreamReader(assetStream));
                            } catch (Throwable e) {
                                Closeables.closeQuietly(assetStream);
                                throw ThrowableUtils.propagate(e);
                            }
                        };
                    }
                    return Single.fromCallable(() -> {
                        ProductMappingResponse mapping;
                        // try-with-resources closes the reader even when Gson throws.
                        try (Reader reader = readerCallable.call()) {
                            mapping = GsonHolder.gson.fromJson(reader, ProductMappingResponse.class);
                        }
                        Logger.info(TAG, "Feature type \"" + type + "\" mapping file preloaded.");
                        // If parsing yields no object, mapping is null, this call throws and the
                        // handler below skips the kind.
                        return Pair.create(type, mapping.getSkuMappings());
                    }).toObservable().onErrorResumeNext(e -> {
                        // A read or parse error drops only this kind; the other kinds still load.
                        Logger.warn(TAG, "Preload mapping table failed. type=" + type);
                        return Observable.empty();
                    });
                })
                .toList()
                .doOnSuccess(ProductMappingUtility.updateSource).ignoreElement();
    }

    /**
     * Despite its name, this unzips: the archive at f, a file path in test mode or an asset path
     * otherwise, is extracted into targetDir.
     */
    final void copyFileTo(String f, File targetDir) {
        if (usingTestFolder) {
            ZipExtractor.unzipFile(new File(f), targetDir);
        } else {
            ZipExtractor.unzipStream(openAssetStream(f), targetDir);
        }
    }

    /**
     * Streams an asset's bytes into targetFile, creating or overwriting it, and try-with-resources
     * closes both streams. Failures are logged rather than thrown, so callers see them only as a
     * missing target file.
     */
    private static void copyAssetToFile(String srcFile, String targetFile) {
        final String message;
        try (InputStream assetStream = openAssetStream(srcFile);
             FileOutputStream targetFileStream = new FileOutputStream(targetFile)) {
            ByteStreams.copy(assetStream, targetFileStream);
            // Returning here skips the error log that follows the try block.
            return;
        } catch (Throwable t) {
            // When the throwable has a message, a second line "ClassName : message" is appended,
            // as in "Copy asset files failed, file=p/SKU/g1/content.zip" followed by
            // "java.io.FileNotFoundException : ...".
            message = "Copy asset files failed, file=" + srcFile +
                    (TextUtils.isEmpty(t.getMessage()) ? "" : "\n" + t.getClass().getName() + " : " + t.getMessage());
        }
        Logger.error(TAG, message);
    }

    // package
    Completable preloadAll() {
        // Runs every preload step in turn and logs the total time.
        return Completable.using(
                System::nanoTime,
                startTime -> preloadIdSystemContent().andThen(preloadSku()).andThen(preloadLook()).andThen(preloadMappingTables()),
                startTime -> Logger.info(TAG, "preload total time=" + (System.nanoTime() - startTime) / 1000000L + " ms"));
    }

}
