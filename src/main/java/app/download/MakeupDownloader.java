/*
 * Builds and runs downloads of makeup looks; a builder gathers the options, and start() picks one
 * of two handles and registers it for cancelling and, optionally, caching. The single-look handle
 * gets a look zip, either by downloading it or from a local file, and unzips it. It then parses
 * the template, fetches the look's skus and inner files, and writes the results to SQLite and to
 * metadata files. The batch handle instead queries the look and its components in groups of 30 and
 * passes them to a batch subscriber. Progress comes either from the network task or, in
 * full-download mode, from counters of finished skus and inner files.
 */
package app.download;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.renvivel.perfectlib.ApplyEffectUtility;
import com.renvivel.perfectlib.Configuration;
import com.renvivel.perfectlib.DownloadCacheStrategy;
import com.renvivel.perfectlib.exceptions.IdSystemDataNotFoundException;
import com.renvivel.perfectlib.internal.CanceledException;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import com.renvivel.perfectlib.ymk.template.IdSystemReference;
import com.renvivel.perfectlib.ymk.template.PatternTemplate;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.renvivel.perfectlib.ymk.template.TemplateReferenceElements;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import app.callback.TaskListeners;
import app.concurrent.ChainableFuture;
import app.concurrent.FutureUtils;
import app.core.DatabaseAccess;
import app.download2.AbstractDownloader;
import app.download2.CacheKeys;
import app.download2.DownloadRequestBuilder;
import app.download2.DownloadTask;
import app.download2.Downloader;
import app.download2.HolderRegistry;
import app.download2.NetworkTaskManager;
import app.download2.Pair2;
import app.download2.TaskListener;
import app.effects.Effects;
import app.endpoints.DownloadPaths;
import app.io.TemplateSource;
import app.io.Unzipper;
import app.lookinfo.LookInfo;
import app.prefs.CollectionUtils;
import app.prefs.ExceptionUtils;
import app.prefs.FileUtils;
import app.prefs.Logger;
import app.query.MakeupQuery;
import app.sdk.SdkInfo;
import app.storage.ContentCategory;
import app.storage.DownloadRecord;
import app.storage.DownloadRecordDao;
import app.storage.FileLocation;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Observable;
import io.reactivex.Single;
import app.thread.NamedThreadFactory;
import app.thread.ThreadChecks;
import app.thread.ThreadMode;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import data.sqlite.SqliteUtils;
import db.cache.CacheFileDao;
import db.reference.IdSystemReferenceDao;
import db.reference.ReferenceElementInfoDao;
import download.DownloadEntry;
import download.DownloadImageDao;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import io.reactivex.functions.Consumer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.DataFormatException;

public final class MakeupDownloader
{
    /**
     * Picks the handle type; a local zip or a full download always gets the single-look handle,
     * even when components exist. Otherwise, a look that lists components, or has component use
     * turned on, goes to the batch handle. Every other case falls back to the single-look handle.
     * The metadata defaults to MakeupRecord.EMPTY and setMetadata rejects null, so the null check
     * here only guards direct field use.
     */
    private static DownloadMakeupHandle createHandle(final MakeupDownloadBuilder builder)
    {
        if (builder.lookZipFile != null || builder.forceFullDownload)
        {
            return new DownloadMakeupHandle(builder);
        }

        if (builder.metadata != null && (!CollectionUtils.isNullOrEmpty(builder.metadata.getComponents()) || builder.isUseComponents()))
        {
            return new BatchDownloadHandle(builder);
        }

        return new DownloadMakeupHandle(builder);
    }

    /**
     * Runs one look through a chain of futures that ends in getFileFuture(); the result is the
     * look folder, or the temp folder when moving is off. The fields are copied from the builder
     * once and never change. The mutable parts are the download task, the payload and the started
     * flag, which other threads read.
     */
    static class DownloadMakeupHandle extends AbstractDownloader
    {
        private static final String TAG = "DownloadMakeupHandle";

        final MakeupRecord makeup;
        final NetworkTaskManager.Priority priority;
        final DownloadCacheStrategy cacheStrategy;
        final Configuration.ImageSource imageSource;
        final boolean allowCache;
        final boolean applyOnFinish;
        final boolean moveOnComplete;
        final boolean forceFullDownload;
        final boolean loadFromDb;
        final Set<String> requiredIds;
        /**
         * Counts finished skus and inner files for full-download progress; its totals stay -1
         * until the download steps set them.
         */
        final ProgressTracker progress = new ProgressTracker();
        final DownloadCancelable downloadConfig;
        /**
         * Set only by downloadZipFile; progress reads 0.0 while it is null.
         */
        volatile DownloadTask downloadTask;
        /**
         * Written by onPayloadReady before saveResults reads it, possibly from another thread,
         * hence volatile.
         */
        volatile MakeupPayload payload;

        /**
         * An explicit uri wins; otherwise the metadata's URL is used. The constructor throws
         * IllegalArgumentException when there is neither, so a handle cannot exist without a
         * source.
         */
        private static URI buildUri(MakeupDownloadBuilder builder)
        {
            if (builder.uri != null)
            {
                return builder.uri;
            }

            if (MakeupRecord.isNull(builder.metadata))
            {
                throw new IllegalArgumentException("Didn't provide metadata, or uri for download");
            }

            return URI.create(builder.metadata.getUrl());
        }

        private final DownloadTask.Key cacheKey;
        private final TaskListener callback;
        private final URI uri;
        private final int fileSize;
        private final boolean useComponents;
        private final File lookZipFile;
        /**
         * One shared thread for all handles, so template loading and parsing run off the main
         * thread and one at a time.
         */
        private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(
                NamedThreadFactory.newFixedNameFactory("DownloadMakeupHandle"));
        /**
         * Guards started so that markStarted and isActive see a consistent state against
         * cancellation.
         */
        private final Object lock = new Object();
        private boolean started;

        @Override
        public double getProgress()
        {
            return progress.computeProgress();
        }

        /**
         * The netMgr argument is unused here; the pipeline itself submits to the shared client. A
         * failure first runs the cleanup in onPipelineFailed, which rethrows, so the file future
         * still fails.
         */
        public void execute(final NetworkTaskManager netMgr)
        {
            getFileFuture().setFuture(ChainableFuture.of(runDownloadPipeline())
                    .catching(Throwable.class, this::onPipelineFailed));
        }

        /**
         * Unzips into a sibling folder named after the target plus "_temp", then moves it into
         * place. Unzipping into a temp folder keeps a half-extracted archive out of the
         * destination. UnzipCallback sees the outcome of the whole step together with the zip
         * file.
         */
        final ChainableFuture<File> postProcess(final ChainableFuture<File> future)
        {
            return future.transformAsync(zipFile -> ChainableFuture.of(
                            Unzipper.unzip(future, new File(getFolder().getAbsolutePath() + "_temp")))
                    .transform(this::moveToFolder)
                    .addCallback(new UnzipCallback(this, zipFile), ThreadMode.ANY));
        }

        // Moves the unzipped temporary folder to the destination folder when requested.
        private File moveToFolder(File unzippedFolder)
        {
            // With moving off, the caller gets the temp folder itself, and parseTemplateFile later
            // deletes it.
            Preconditions.checkNotNull(unzippedFolder);
            final File folder = getFolder();
            if (!moveOnComplete)
            {
                return unzippedFolder;
            }
            try
            {
                // A rename is used when the destination is absent; an existing destination is
                // merged into by copying instead, since a rename onto it would fail.
                if (!folder.exists())
                {
                    if (!unzippedFolder.renameTo(folder))
                    {
                        throw new IOException("Can't rename src=\"" + unzippedFolder + "\" to dst=\"" + folder + "\"");
                    }
                } else
                {
                    FileUtils.copy(unzippedFolder, folder);
                }
            }
            catch (Throwable e)
            {
                // On any failure the partly written destination is removed and the error rethrown.
                // The finally block still clears the temp folder, so neither folder is left
                // half-filled.
                try
                {
                    FileUtils.delete(folder);
                    throw ExceptionUtils.propagate(e);
                }
                finally
                {
                    FileUtils.delete(unzippedFolder);
                }
            }
            // After a successful rename the temp path no longer holds the files; after a copy this
            // removes the now-duplicate source.
            FileUtils.delete(unzippedFolder);
            return folder;
        }

        /**
         * Cleanup for any stage failure: it removes the downloaded zip and, when moving was
         * requested, the destination folder. Deletion errors are only logged, so the original
         * error is always the one rethrown.
         */
        private File onPipelineFailed(Throwable e)
        {
            final File zipFile = getZipFile();
            if (zipFile != null)
            {
                try
                {
                    FileUtils.delete(zipFile);
                }
                catch (Throwable deleteError)
                {
                    Logger.e(TAG, "delete zip file failed. zipFile=" + zipFile, deleteError);
                }
            }
            if (moveOnComplete)
            {
                final File folder = getFolder();
                if (folder != null)
                {
                    try
                    {
                        FileUtils.delete(folder);
                    }
                    catch (Throwable deleteError)
                    {
                        Logger.e(TAG, "delete folder failed. folder=" + folder, deleteError);
                    }
                }
            }
            throw ExceptionUtils.propagate(e);
        }

        /**
         * markStarted throws CanceledException if the handle is already done, which stops a
         * cancelled download from saving anything. The payload is stored before saveResults reads
         * it. Every payload built in this class carries getFolder() as its zipFile, so the
         * returned file is the look folder.
         */
        private File onPayloadReady(MakeupPayload payload)
        {
            Preconditions.checkNotNull(payload);
            markStarted();
            this.payload = payload;
            if (applyOnFinish)
            {
                saveResults();
            }
            return payload.zipFile;
        }

        /**
         * Writes two side files into the look folder. An IOException from either is swallowed, so
         * missing metadata files never fail a download that has already finished.
         */
        private static void writeMetadataFiles(File file, DownloadMakeupHandle handle)
        {
            try (Writer writer = new FileWriter(file + File.separator + "makeup_metadata.json");
                 BufferedWriter bw = new BufferedWriter(writer))
            {
                bw.write(handle.makeup.getMetadataJson().toString());
            }
            catch (IOException ignored)
            {
                //ignore
            }
            try (Writer writer = new FileWriter(file + File.separator + "makeup_category_id");
                 BufferedWriter bw = new BufferedWriter(writer))
            {
                // The value written is fixed, the same for every look.
                bw.write(Long.toString(1420059L));
            }
            catch (IOException ignored)
            {
                //ignore
            }
        }

        /**
         * All inserts in writeRecords run inside one transaction on the writable database, so a
         * failure part way leaves none of those rows behind.
         */
        private static void saveToDatabase(MakeupPayload payload, final DownloadMakeupHandle handle)
        {
            final SQLiteDatabase db = DatabaseAccess.getWritableDatabase2();
            SqliteUtils.executeInTransaction(db, () -> writeRecords(payload, handle, db));
        }

        private static void writeRecords(MakeupPayload payload, DownloadMakeupHandle handle, SQLiteDatabase db)
        {
            // Only the first look gets a cache entry, sized by the whole folder on disk.
            final List<LookInfo> looks = payload.template.getLookInfos();
            if (!CollectionUtils.isNullOrEmpty(looks))
            {
                final LookInfo look = looks.get(0);
                final long size = FileUtils.getSize(handle.getFolder());
                CacheFileDao.insert(db, CacheFileDao.Entry.of(look.getGuid(), CacheFileDao.Type.LOOK,
                        handle.getFolder().getAbsolutePath(), size));
            }
            TemplateBundle.saveTemplate(payload.template);
            // The download record is skipped for an empty record, for instance a handle built from
            // a bare uri.
            if (!MakeupRecord.isNull(handle.makeup))
            {
                final FileLocation location = new FileLocation(payload.zipFile.getAbsoluteFile(), 0);
                final ContentCategory category = ContentCategory.LOOKS;
                final long time = new Date().getTime();
                DownloadRecordDao.insert(db, new DownloadRecord(handle.makeup.getType(), handle.makeup.getId(), time,
                        location, category, handle.makeup.getName(), handle.makeup.getThumbnail(), false,
                        SdkInfo.INSTANCE.getVersion(), ""));
            }
            handle.saveTemplateRecords();
            // Only components whose source is the ID system get a reference row linking the
            // component id to this makeup id.
            for (TemplateBundle.TemplateComponent component : payload.template.getComponents().values())
            {
                if (component.getSource() == TemplateBundle.TemplateComponent.Source.ID_SYSTEM)
                {
                    IdSystemReferenceDao.insert(db, new IdSystemReference(component.getId(), handle.makeup.getId()));
                }
            }
            // componentList is empty unless downloadLookResources filled it, either with rows read
            // back from the database or with the single look-thumbnail entry.
            DownloadImageDao.INSTANCE.insertAll(db, payload.componentList);
        }

        /**
         * Uses the first look item's URL as the key and as the entry URL. The builder is still
         * incomplete here: downloadLookThumbnail sets its file path and size after the download.
         */
        static Pair<String, DownloadEntry.Builder> makeLookPair(TemplateBundle.Template template)
        {
            final String url = template.getLook().items.get(0).getUrl();
            return Pair.create(url,
                    new DownloadEntry.Builder()
                            .setUrl(url)
                            .setReferenceId(template.getLook().items.get(0).getGuid())
                            .setType(DownloadImageDao.DownloadType.LOOK));
        }

        /**
         * Must run off the main thread, which the EXECUTOR stage guarantees. A parse that yields
         * nothing becomes a failed future carrying DataFormatException instead of an exception
         * thrown.
         */
        static ListenableFuture<TemplateBundle.Template> loadTemplate(MakeupRecord record)
        {
            ThreadChecks.assertNotMainThread();
            final Optional<TemplateBundle.ParseResult> result = record.getTemplateParser().parse(Effects.Origin.DOWNLOAD);
            if (result.isPresent())
            {
                return Futures.immediateFuture(new TemplateBundle.Template(result.get()));
            }
            return Futures.immediateFailedFuture(new DataFormatException("[getProcessResult] parse zip info failed."));
        }

        /**
         * The check only applies when a required-id set was given and the template has components.
         * In that case every component id must be in the set. Each missing id is logged before the
         * single throw, so the log lists all the gaps at once. For example, components {a, b} with
         * required {a} logs b and then fails.
         */
        final ListenableFuture<TemplateBundle.Template> checkRequiredComponents(TemplateBundle.Template template)
        {
            if (requiredIds != null && !template.getComponents().isEmpty())
            {
                boolean allFound = true;
                for (TemplateBundle.TemplateComponent component : template.getComponents().values())
                {
                    if (!requiredIds.contains(component.getId()))
                    {
                        Logger.w(TAG, "preload look lack of download component item id=" + component.getId()
                                + " look guid=" + makeup.getGuid());
                        allFound = false;
                    }
                }
                if (!allFound)
                {
                    throw new IdSystemDataNotFoundException("preload look failed, guid=" + makeup.getGuid());
                }
                return Futures.immediateFuture(template);
            }
            return Futures.immediateFuture(template);
        }

        /**
         * Reads makeup_template.xml from the unzipped folder. With moving off, that folder is the
         * temp one and is deleted right after parsing, so later steps only work from the parsed
         * template. A template that carries an error becomes a failed future.
         */
        final ListenableFuture<TemplateBundle.Template> parseTemplateFile(File file)
        {
            final TemplateBundle.Template template = TemplateBundle.parse(TemplateSource.of(file.getAbsolutePath()),
                    "makeup_template.xml", Effects.Origin.DOWNLOAD);
            if (!moveOnComplete)
            {
                FileUtils.delete(file);
            }
            if (template.getError() != null)
            {
                return Futures.immediateFailedFuture(template.getError());
            }
            return Futures.immediateFuture(template);
        }

        final ListenableFuture<MakeupPayload> downloadInnerFiles(final TemplateBundle.Template template)
        {
            // With no components and no shared id there is nothing further to fetch.
            if (template.getComponents().isEmpty() && !hasSharedId())
            {
                return Futures.immediateFuture(new MakeupPayload(template, getFolder()));
            }
            final Collection<ListenableFuture<File>> futures = new ArrayList<>();
            // Works on a copy so that removing entries does not change the template's own map.
            final Map<String, TemplateBundle.TemplateComponent> components = new HashMap<>(template.getComponents());
            // Unless a full download is forced, components already listed on the record are
            // dropped and not fetched again. For example, template components {a, b, c} with
            // record components {b} fetch only a and c.
            if (!forceFullDownload)
            {
                for (MakeupRecord.MakeupComponent component : makeup.getComponents())
                {
                    components.remove(component.itemId);
                }
            }
            for (TemplateBundle.TemplateComponent component : components.values())
            {
                futures.add(downloadComponent(component, makeup.getGuid()));
            }
            // At most one look and one pattern can match the makeup guid, because each loop stops
            // at its first match. Each match gets the shared file downloaded to its path.
            if (hasSharedId())
            {
                for (LookInfo look : template.getLooks())
                {
                    if (makeup.getGuid().equals(look.getGuid()))
                    {
                        futures.add(downloadSharedFileTo(look.getPath()));
                        break;
                    }
                }
                for (PatternTemplate pattern : template.getPatterns())
                {
                    if (makeup.getGuid().equals(pattern.getGuid()))
                    {
                        futures.add(downloadSharedFileTo(pattern.getPath()));
                        break;
                    }
                }
            }
            // The total is set before any callback is attached, so progress never divides by a
            // zero or unset count while downloads finish.
            progress.setInnerFilesAmount(futures.size());
            final InnerFileCallback innerFileCallback = new InnerFileCallback(this);
            for (ListenableFuture<File> future : futures)
            {
                FutureUtils.addCallback(future, innerFileCallback);
            }
            // allAsList fails as soon as any inner download fails, so one bad component fails the
            // whole look.
            return ChainableFuture.of(Futures.allAsList(futures))
                    .transform(files -> new MakeupPayload(template, getFolder()));
        }

        /**
         * Carries the parsed template, the download-image rows to insert, and the file returned as
         * the handle's result.
         */
        private static final class MakeupPayload
        {
            MakeupPayload(TemplateBundle.Template template, File zipFile)
            {
                this(template, Collections.<DownloadEntry>emptyList(), zipFile);
            }

            MakeupPayload(TemplateBundle.Template template, List<DownloadEntry> componentList, File zipFile)
            {
                this.template = template;
                this.componentList = componentList;
                this.zipFile = zipFile;
            }

            private final TemplateBundle.Template template;
            private final List<DownloadEntry> componentList;
            private final File zipFile;
        }

        final class ProgressTracker
        {
            /**
             * -1 marks a total not yet known; computeProgress treats it as no progress from that
             * part.
             */
            private volatile int skuAmount = -1;

            /**
             * Progress is only pushed in full-download mode; otherwise the download task's own
             * listener reports progress.
             */
            private void notifyProgress()
            {
                final DownloadMakeupHandle handle = DownloadMakeupHandle.this;
                if (handle.forceFullDownload)
                {
                    handle.notifyProgress(computeProgress());
                }
            }

            /**
             * Safe to call from several download threads at once because the counter is atomic.
             */
            void onSkuDownloaded()
            {
                skuDownloaded.incrementAndGet();
                notifyProgress();
            }

            void setSkuAmount(int skuAmount)
            {
                // Zero is allowed and counts as complete; only negative totals are rejected.
                if (skuAmount < 0)
                {
                    throw new IllegalArgumentException("skuAmount can not be negative!");
                }

                this.skuAmount = skuAmount;
            }

            private volatile int innerFilesAmount = -1;

            void onInnerFileDownloaded()
            {
                innerFilesDownloaded.incrementAndGet();
                notifyProgress();
            }

            void setInnerFilesAmount(int innerFilesAmount)
            {
                if (innerFilesAmount < 0)
                {
                    throw new IllegalArgumentException("innerFilesAmount can not be negative!");
                }

                this.innerFilesAmount = innerFilesAmount;
            }

            private final AtomicInteger skuDownloaded = new AtomicInteger();
            private final AtomicInteger innerFilesDownloaded = new AtomicInteger();

            // The zip download covers the first 90%, skus and inner files share the rest.
            double computeProgress()
            {
                if (forceFullDownload)
                {
                    final double p1 = skuAmount < 0 ? 0.0 :
                            (skuDownloaded.get() == skuAmount ? 1.0 : ((double) skuDownloaded.get()) / skuAmount);
                    double p2 = innerFilesAmount < 0 ? 0.0 :
                            (innerFilesDownloaded.get() == innerFilesAmount ? 1.0 : ((double) innerFilesDownloaded.get()) / innerFilesAmount);

                    return 0.90 + p1 * 0.04999999999999999 + p2 * 0.04999999999999999;
                } else
                {
                    return downloadTask != null ? downloadTask.getProgress() : 0.0;
                }
            }

            @Override
            public String toString()
            {
                return "sku progress=" + skuDownloaded + "/" + skuAmount + ", inner files progress=" + innerFilesDownloaded + "/" + innerFilesAmount;
            }
        }

        /**
         * Full download with components parses the template from the record on EXECUTOR and skips
         * the zip entirely. The other path first gets the zip, from disk or the network, and
         * parses the unzipped template. A local zip then skips the sku and inner-file downloads.
         * Both paths end in onPayloadReady.
         */
        private ListenableFuture<File> runDownloadPipeline()
        {
            ChainableFuture<MakeupPayload> task;
            if (forceFullDownload && useComponents)
            {
                task = ChainableFuture.of(Futures.immediateFuture(makeup))
                        .transformAsync(record -> loadTemplate(Preconditions.checkNotNull(record)), EXECUTOR)
                        .transformAsync(this::checkRequiredComponents)
                        .transformAsync(this::downloadLookResources);
            } else
            {
                final File zipFile = lookZipFile;
                final boolean isLocalFile = zipFile != null;
                final ListenableFuture<File> zipFuture = isLocalFile ?
                        extractZip(zipFile) : downloadZipFile(uri);
                task = ChainableFuture.of(zipFuture)
                        .transformAsync(this::parseTemplateFile, EXECUTOR)
                        .transformAsync(this::checkRequiredComponents)
                        .transformAsync(template -> isLocalFile ? Futures.immediateFuture(template)
                                : downloadSkus(Preconditions.checkNotNull(template), imageSource))
                        .transformAsync(template -> isLocalFile ? Futures.immediateFuture(new MakeupPayload(template, getFolder()))
                                : downloadInnerFiles(Preconditions.checkNotNull(template)));
            }
            return task.transform(this::onPayloadReady);
        }

        private ListenableFuture<MakeupPayload> downloadLookResources(TemplateBundle.Template template)
        {
            // With loading from the database, no network is used: the look's rows are read back by
            // its first item URL.
            if (loadFromDb)
            {
                final String url = Preconditions.checkNotNull(template).getLook().items.get(0).getUrl();
                final List<DownloadEntry> entries = DownloadImageDao.INSTANCE.queryByUrl(DatabaseAccess.getReadableDatabase(), url);
                return Futures.immediateFuture(new MakeupPayload(template, entries, getFolder()));
            }
            final Pair<String, DownloadEntry.Builder> pair = makeLookPair(Preconditions.checkNotNull(template));
            // The thumbnail, skus and inner files download in parallel. The thumbnail is fetched
            // only for the FILE image source; otherwise a null placeholder stands in for it. The
            // entry is built only after all three finish, so its file path is already set whenever
            // the thumbnail was downloaded.
            return ChainableFuture.of(Futures.allAsList(imageSource == Configuration.ImageSource.FILE
                                    ? downloadLookThumbnail(pair)
                                    : Futures.immediateFuture(null),
                            downloadSkus(Preconditions.checkNotNull(template), imageSource),
                            downloadInnerFiles(Preconditions.checkNotNull(template))))
                    .transform(results -> new MakeupPayload(template,
                            Collections.singletonList(pair.second.build()), getFolder()));
        }

        final ListenableFuture<File> downloadLookThumbnail(final Pair<String, DownloadEntry.Builder> pair)
        {
            Logger.i(TAG, "downloadLookThumbnail url: " + pair.first);
            final String url = pair.first;
            final DownloadEntry.Builder entry = pair.second;
            // Bridges the Rx download to a future: success fills the entry with the file's path
            // and size, and an error fails the future.
            final SettableFuture<File> task = SettableFuture.create();
            ApplyEffectUtility.runLookSingle(ImageDownloader.downloadImages(
                            Collections.singleton(new ImageDownloader.ImageDownloadTask(url)), priority, downloadConfig)
                    .map(files -> files.get(0))
                    .subscribe(file ->
                            {
                                entry.setFilePath(file.getAbsolutePath());
                                entry.setFileSize(file.length());
                                Logger.i(TAG, "download succeed");
                                task.set(file);
                            }
                            , error ->
                            {
                                Logger.w(TAG, "download look thumbnail failed", error);
                                task.setException(error);
                            }));
            return task;
        }

        private boolean hasSharedId()
        {
            return (!TextUtils.isEmpty(makeup.getSharedId()));
        }

        /**
         * May return null, which downloadZipFile turns into a failed future.
         */
        final File getZipFile()
        {
            return DownloadPaths.prepareFile(makeup.getId(), uri);
        }

        private ListenableFuture<File> downloadComponent(final TemplateBundle.TemplateComponent component, final String guid)
        {
            // The future only signals completion: it holds null on success because the downloaded
            // entries are not used here.
            final SettableFuture<File> future = SettableFuture.create();
            ApplyEffectUtility.runLookSingle(IdSystemDataHelper.getDownloadIdSystemSingle(Collections.singleton(component), guid, priority, downloadConfig)
                    .subscribe(entries -> future.set(null), error ->
                    {
                        Logger.w(TAG, "download by id system failed", error);
                        future.setException(error);
                    }));
            return future;
        }

        final void saveTemplateRecords()
        {
            // With components, one element per record component is stored under the look guid,
            // after merging with what is already stored. Without them, one element keyed by the
            // makeup id with no children is merged and stored.
            if (useComponents)
            {
                if (makeup.getComponents().isEmpty())
                {
                    return;
                }
                final List<TemplateReferenceElements> componentList = Lists.transform(makeup.getComponents(),
                        component -> new TemplateReferenceElements(Preconditions.checkNotNull(component).getId(), makeup.getGuid()));
                for (final TemplateReferenceElements component : ReferenceElementInfoDao.mergeAll(componentList))
                {
                    ReferenceElementInfoDao.insertElement(DatabaseAccess.getWritableDatabase2(), component);
                }
            } else
            {
                final TemplateReferenceElements parent = ReferenceElementInfoDao.mergeWithStored(new TemplateReferenceElements(makeup.getId(), Collections.emptyList()));
                ReferenceElementInfoDao.insertElement(DatabaseAccess.getWritableDatabase2(), parent);
            }
        }

        final ListenableFuture<TemplateBundle.Template> downloadSkus(final TemplateBundle.Template template,
                final Configuration.ImageSource source)
        {
            final SettableFuture<TemplateBundle.Template> future = SettableFuture.create();
            // Blank guids are dropped before counting, so the progress total matches the requests
            // actually made.
            final Collection<String> skuGuids = Collections2.filter(template.getLook().skuGuids, guid -> !TextUtils.isEmpty(guid));
            progress.setSkuAmount(skuGuids.size());
            ApplyEffectUtility.runLookSingle(Observable.fromIterable(skuGuids)
                    .flatMapSingle(guid -> ApplyEffectUtility.downloadSku(guid, cacheStrategy, source, downloadConfig, priority, null)
                            .map(result -> result.getGuid())
                            .onErrorReturn(error ->
                            {
                                Logger.w(TAG, "download sku failed, GUID=" + guid, error);
                                return guid;
                            })
                            .doOnSuccess(downloaded -> progress.onSkuDownloaded()))
                    .toList()
                    .subscribe(results ->
                    {
                        Logger.i(TAG, "download succeed");
                        future.set(template);
                    }, error ->
                    {
                        Logger.w(TAG, "download sku task failed", error);
                        future.setException(error);
                    }));
            return future;
        }

        /**
         * A local zip skips the network and goes straight to unzip and move.
         */
        private ListenableFuture<File> extractZip(File file)
        {
            return ChainableFuture.of(Futures.immediateFuture(Preconditions.checkNotNull(file,
                    "zipFile can't be null"))).compose(this::postProcess);
        }

        private ListenableFuture<File> downloadSharedFileTo(String path)
        {
            // Shared files may only be written under the parent of the look folder. A null path, a
            // missing parent or a path outside it fails without downloading.
            final File base = getFolder().getAbsoluteFile().getParentFile();
            if (path == null || base == null || !isInside(base, new File(path)))
            {
                return Futures.immediateFailedFuture(new IOException("Invalid file path: " + path));
            }
            return downloadSharedFile(makeup.getSharedId(), makeup.getGuid(), path, downloadConfig);
        }

        /**
         * Compares canonical paths, so ".." and links are resolved first. The trailing separator
         * stops "/d/looks2" from matching the base "/d/looks", and the length check rejects the
         * base itself. For example, "/d/looks/../x" becomes "/d/x" and is rejected.
         */
        private static boolean isInside(File base, File file)
        {
            try
            {
                final String basePath = base.getCanonicalPath();
                final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
                final String filePath = file.getCanonicalPath();
                return filePath.startsWith(prefix) && filePath.length() > prefix.length();
            }
            catch (IOException e)
            {
                return false;
            }
        }

        /**
         * The shared id passed in is used as the download URI. The file first lands in tmp under
         * the look guid, and the guid is checked so the temp name cannot leave that directory.
         * Cancellation is checked before the request is built.
         */
        private static ListenableFuture<File> downloadSharedFile(String url, String guid, final String path,
                DownloadCancelable config)
        {
            final File tmpDir = new File(DownloadPaths.getDownloadRoot() + "/tmp/");
            tmpDir.mkdirs();
            final File tmpFile = new File(DownloadPaths.getDownloadRoot() + "/tmp/" + guid);
            if (!isInside(tmpDir, tmpFile))
            {
                return Futures.immediateFailedFuture(new IOException("Invalid file name: " + guid));
            }
            config.throwIfCanceled();
            final Downloader downloader = new DownloadRequestBuilder()
                    .setUri(URI.create(url))
                    .setFile(tmpFile)
                    .setListener(TaskListeners.NONE)
                    .setOptions(DownloadOptions.get())
                    .build(Singletons.getSharedClient());
            final ListenableFuture<Pair2.DownloadResult> future = downloader.download(null);
            Futures.addCallback(future, new SharedDownloadCallback(future, downloader), ThreadMode.ANY);
            return ChainableFuture.of(future).transform(result -> moveSharedFile(path, result));
        }

        /**
         * Replaces any existing target, then renames the temp file into place. On failure the temp
         * file is removed and a RuntimeException is thrown; on success the final delete finds
         * nothing left at the old path.
         */
        private static File moveSharedFile(String path, Pair2.DownloadResult result)
        {
            final File file = Preconditions.checkNotNull(result).getFile();
            final File target = new File(path);
            if (target.exists())
            {
                FileUtils.delete(target);
            }
            if (!file.renameTo(target))
            {
                FileUtils.delete(file);
                throw new RuntimeException("Failed to rename look thumbnail file");
            }
            FileUtils.delete(file);
            return target;
        }

        private ListenableFuture<File> downloadZipFile(URI uri)
        {
            final File zipFile = getZipFile();
            if (zipFile == null)
            {
                return Futures.immediateFailedFuture(new IOException("Create zip file failed"));
            }
            // The task carries the cache key and callback from the builder, and its progress feeds
            // this handle's notifyProgress.
            downloadTask = new DownloadTask.Builder(uri, zipFile)
                    .setFileSize(fileSize)
                    .setPriority(priority)
                    .setOptions(DownloadOptions.get())
                    .setKey(cacheKey)
                    .setListener(callback)
                    .build();
            downloadTask.setProgressListener(this::notifyProgress);
            // Cancellation is checked after the task is built but before it is submitted, so a
            // cancelled handle never reaches the client.
            downloadConfig.throwIfCanceled();
            return ChainableFuture.of(Singletons.getSharedClient().submit(downloadTask)).compose(this::postProcess);
        }

        /**
         * Under the lock: a handle that is already done throws before being marked started, and
         * once started it stops reporting active.
         */
        void markStarted()
        {
            synchronized (lock)
            {
                checkNotCancelled();
                started = true;
            }
        }

        /**
         * An active handle is one that has not started saving and that the base class still
         * considers active.
         */
        @Override public boolean isActive()
        {
            synchronized (lock)
            {
                return !started && super.isActive();
            }
        }

        /**
         * Reads the volatile payload once so the database rows and the metadata files come from
         * the same payload. callback.onResume runs only after both are written.
         */
        void saveResults()
        {
            MakeupPayload payload = this.payload;

            saveToDatabase(payload, this);

            if (!MakeupRecord.isNull(makeup))
            {
                writeMetadataFiles(payload.zipFile, this);
            }

            callback.onResume();
        }

        void checkNotCancelled()
        {
            if (isDone())
            {
                throw new CanceledException("Future had been cancelled.");
            }
        }

        /**
         * buildUri runs here, so a builder with neither uri nor metadata fails during
         * construction.
         */
        DownloadMakeupHandle(MakeupDownloadBuilder builder)
        {
            super(builder.cacheKey, builder.makeupDir);
            makeup = builder.metadata;
            priority = builder.priority;
            cacheKey = builder.cacheKey;
            callback = builder.callback;
            uri = buildUri(builder);
            fileSize = builder.fileSize;
            applyOnFinish = builder.applyOnFinish;
            moveOnComplete = builder.moveOnComplete;
            allowCache = builder.allowCache;
            cacheStrategy = builder.cacheStrategy;
            imageSource = builder.imageSource;
            downloadConfig = builder.downloadConfig;
            useComponents = builder.useComponents;
            requiredIds = builder.requiredIds;
            lookZipFile = builder.lookZipFile;
            forceFullDownload = builder.forceFullDownload;
            loadFromDb = builder.loadFromDb;
        }
    }

    /**
     * Handles a look that has components by querying the look and each component as one batch and
     * passing the records to BatchSubscriber. It does not use the zip pipeline of its parent.
     */
    static final class BatchDownloadHandle extends DownloadMakeupHandle
    {
        /**
         * The look guid comes first, followed by each component id in record order.
         */
        private final List<String> makeupIds = new ArrayList<>();
        /**
         * Sizes per id, in the same order as makeupIds, for progress weighting by
         * ProgressConsumer.
         */
        final List<ItemProgress> components = new ArrayList<>();
        final boolean isBatch;
        final String guid;
        volatile double downloadFraction;
        final boolean preloadAll;
        final boolean verifyFiles;
        final boolean keepTempFiles;

        @Override
        public void execute(final NetworkTaskManager netMgr)
        {
            // getFileFuture is completed from the subscriber's result or failed with its error.
            buildMakeupBatches().flatMap(new BatchSubscriber(this, netMgr))
                    .subscribe(new ConsumerSingleObserver<>(result -> getFileFuture().set(result.getResult()),
                            error -> getFileFuture().setException(error)));
        }

        private Single<List<MakeupRecord>> buildMakeupBatches()
        {
            // Ids are queried in chunks of 30, one chunk after another, so results keep their
            // order. For example, 65 ids make three queries of 30, 30 and 5. The batch query form
            // is used when components are turned on, and results are delivered on the Android main
            // thread.
            return Observable.fromIterable(Lists.partition(makeupIds, 30))
                    .concatMapSingle(ids -> (isBatch ? new MakeupQuery.Builder(ids, true, true) : new MakeupQuery.Builder(ids))
                            .setPriority(priority)
                            .query())
                    .observeOn(AndroidSchedulers.mainThread())
                    .toList();
        }

        @Override
        public double getProgress()
        {
            return downloadFraction;
        }

        /**
         * Each image result is passed to ProgressConsumer together with this handle.
         */
        final Consumer<Pair2.ImageResult> progressObserver = new ProgressConsumer(this);

        private BatchDownloadHandle(MakeupDownloadBuilder builder)
        {
            super(builder);
            makeupIds.add(builder.metadata.getGuid());

            components.add(new ItemProgress(builder.metadata.getGuid(), builder.metadata.getSizeBytes()));

            for (MakeupRecord.MakeupComponent component : builder.metadata.getComponents())
            {
                makeupIds.add(component.getId());
                components.add(new ItemProgress(component.getId(), component.getSize()));
            }

            // guid holds the look guid only in component mode and is empty otherwise.
            if (builder.isUseComponents())
            {
                isBatch = true;
                guid = builder.metadata.getGuid();
            } else
            {
                isBatch = false;
                guid = "";
            }

            // These reuse builder flags under different names: applyOnFinish, moveOnComplete and
            // allowCache.
            preloadAll = builder.applyOnFinish;
            verifyFiles = builder.moveOnComplete;
            keepTempFiles = builder.allowCache;
        }
    }

    /**
     * Tracks one id's size and its fraction done, which starts at 0.
     */
    static class ItemProgress
    {
        ItemProgress(String componentId, long sizeBytes)
        {
            this.componentId = componentId;
            this.sizeBytes = sizeBytes;
            this.progress = 0;
        }

        public double getProgress()
        {
            return progress;
        }

        public void setProgress(double progress)
        {
            this.progress = progress;
        }

        public String getComponentId()
        {
            return componentId;
        }

        public long getSizeBytes()
        {
            return sizeBytes;
        }

        private final String componentId;
        private final long sizeBytes;
        private double progress;
    }

    /**
     * Defaults: empty metadata, FILE images, NORMAL priority, cache-first strategy, applying and
     * moving on finish, and a no-op callback and cancelable.
     */
    public static final class MakeupDownloadBuilder
    {
        private MakeupRecord metadata = MakeupRecord.EMPTY;
        private Configuration.ImageSource imageSource = Configuration.ImageSource.FILE;
        private NetworkTaskManager.Priority priority = NetworkTaskManager.Priority.NORMAL;
        private DownloadCacheStrategy cacheStrategy = DownloadCacheStrategy.CACHE_FIRST;
        private Set<String> requiredIds;
        private int fileSize;
        private File makeupDir;
        private URI uri;
        private TaskListener callback = TaskListeners.NONE;
        private boolean allowCache = true;
        /**
         * Controls registration in HolderRegistry by start(); separate from allowCache.
         */
        private boolean cacheEnabled;
        private boolean applyOnFinish = true;
        private boolean moveOnComplete = true;
        private DownloadTask.Key cacheKey = CacheKeys.DEFAULT;
        private boolean useComponents;
        private boolean forceFullDownload;
        private boolean loadFromDb;
        private DownloadCancelable downloadConfig = DownloadCancelable.NOP;
        private File lookZipFile;

        public static MakeupDownloadBuilder fromMakeup(final MakeupRecord record)
        {
            // The size is narrowed to int for the download task, and the folder comes from the
            // record.
            return new MakeupDownloadBuilder()
                    .setMetadata(record)
                    .setFileSize((int) record.getSizeBytes())
                    .setMakeupDir(new File(DownloadPaths.getDownloadFolder(record)))
                    ;
        }

        /**
         * Setting a local zip makes createHandle choose the single-look handle and the pipeline
         * skip the network download of the zip.
         */
        public static MakeupDownloadBuilder fromLookZip(final MakeupRecord record, File lookZipFile)
        {
            final MakeupDownloadBuilder builder = fromMakeup(record);
            builder.lookZipFile = Preconditions.checkNotNull(lookZipFile, "lookZipFile can't be null");
            return builder;
        }

        public MakeupDownloadBuilder enableCache()
        {
            cacheEnabled = true;
            return this;
        }

        public MakeupDownloadBuilder setFileSize(final int fileSize)
        {
            this.fileSize = fileSize;
            return this;
        }

        public MakeupDownloadBuilder setImageSource(Configuration.ImageSource imageSource)
        {
            this.imageSource = Preconditions.checkNotNull(imageSource);
            return this;
        }

        public MakeupDownloadBuilder setCacheStrategy(DownloadCacheStrategy strategy)
        {
            cacheStrategy = Preconditions.checkNotNull(strategy);
            return this;
        }

        public MakeupDownloadBuilder setDownloadConfig(DownloadCancelable cancelable)
        {
            // Null falls back to the no-op cancelable, so handles can always call throwIfCanceled.
            downloadConfig = cancelable == null ? DownloadCancelable.NOP : cancelable;
            return this;
        }

        public MakeupDownloadBuilder setMakeupDir(final File makeupDir)
        {
            this.makeupDir = Preconditions.checkNotNull(makeupDir);
            return this;
        }

        public MakeupDownloadBuilder setRequiredIds(Set<String> requiredIds)
        {
            this.requiredIds = requiredIds;
            return this;
        }

        public MakeupDownloadBuilder setPriority(final NetworkTaskManager.Priority priority)
        {
            this.priority = Preconditions.checkNotNull(priority, "priority can't be null");
            return this;
        }

        public MakeupDownloadBuilder setCallback(final TaskListener callback)
        {
            this.callback = callback;
            return this;
        }

        public MakeupDownloadBuilder setCacheKey(final DownloadTask.Key key)
        {
            cacheKey = Preconditions.checkNotNull(key, "key can't be null");
            return this;
        }

        public MakeupDownloadBuilder setUseComponents(final boolean useComponents)
        {
            this.useComponents = useComponents;
            return this;
        }

        public MakeupDownloadBuilder setMetadata(MakeupRecord record)
        {
            metadata = Preconditions.checkNotNull(record, "metadata can't be null");
            return this;
        }

        public MakeupDownloadBuilder setApplyOnFinish(final boolean applyOnFinish)
        {
            this.applyOnFinish = applyOnFinish;
            return this;
        }

        public boolean isUseComponents()
        {
            return useComponents;
        }

        public MakeupDownloadBuilder setMoveOnComplete(final boolean moveOnComplete)
        {
            this.moveOnComplete = moveOnComplete;
            return this;
        }

        /**
         * The handle starts running before it is added to the cancelable, so work may begin before
         * a cancel can reach it. Registration under the cache key happens only when enableCache
         * was called.
         */
        public Downloader start()
        {
            final DownloadMakeupHandle handle = createHandle(this);
            handle.execute(Singletons.getSharedClient());
            downloadConfig.addDownloadHandles(Collections.singletonList(handle));

            if (cacheEnabled)
            {
                HolderRegistry.INSTANCE.register(cacheKey, handle);
            }

            return handle;
        }

        public MakeupDownloadBuilder setAllowCache(boolean allowCache)
        {
            this.allowCache = allowCache;
            return this;
        }

        public MakeupDownloadBuilder setForceFullDownload(boolean forceFullDownload)
        {
            this.forceFullDownload = forceFullDownload;
            return this;
        }

        public MakeupDownloadBuilder setLoadFromDb(boolean loadFromDb)
        {
            this.loadFromDb = loadFromDb;
            return this;
        }
    }
}
