/*
 * Builds a look download as an RxJava Single that does nothing until subscribed. Each subscription
 * checks for cancellation and for the look's reference elements, gets the zip (downloaded from the
 * record's URL, or the file already given) and unpacks it into the look's folder, where its
 * template is parsed. It then fetches the template's SKUs one at a time and finally writes the
 * template, metadata and usage record to the database. Progress runs from 0 to 0.9 for the zip, up
 * to 1.0 across the SKUs, and is reported once more as 1.0 after the save. The options come from
 * the Builder, and an instance never changes after it is built.
 */
package lookdownload;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.core.DatabaseAccess;
import app.download.Singletons;
import app.download2.DownloadRequestBuilder;
import app.download2.Downloader;
import app.download2.NetworkTaskManager;
import app.endpoints.DownloadPaths;
import app.endpoints.NetworkManager;
import app.lookinfo.LookInfoDao;
import app.prefs.FileUtils;
import app.prefs.Logger;

import com.google.common.base.Preconditions;
import com.renvivel.perfectlib.ApplyEffectUtility;
import com.renvivel.perfectlib.Configuration;
import com.renvivel.perfectlib.DownloadCacheStrategy;
import com.renvivel.perfectlib.exceptions.ContentIssueException;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecordDao;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;

import download2.ZipExtractor;
import data.sqlite.SqliteUtils;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import makeup.pattern.MakeupData;
import usage.UsageWriter;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Downloads a look from its metadata: its zip (or a zip already on the device), unpacked into the
 * look's folder; its template, parsed and stored; the SKUs the template names, as the cache
 * strategy says. The look is then kept in the database with its metadata and its usage record,
 * so it can be found, applied and deleted.
 */
public final class LookDownloader {

    private static final String TAG = "LookDownloader";
    private static final String TEMPLATE_FILE = "makeup_template.xml";

    /**
     * The zip is this share of the progress; the SKUs the rest.
     */
    private static final double ZIP_SHARE = 0.9;

    private final MakeupRecord record;
    /**
     * Null means the zip is downloaded from the record's URL. Otherwise this is a file already on
     * the device, which unpack leaves in place.
     */
    private final File lookZip;
    private final DownloadCacheStrategy cacheStrategy;
    private final Configuration.ImageSource imageSource;
    private final DownloadCancelable cancelable;
    private final NetworkTaskManager.Priority priority;
    /**
     * Null turns off the reference-element check in checkComponents.
     */
    private final Set<String> downloadedComponents;

    private LookDownloader(Builder builder) {
        record = builder.record;
        lookZip = builder.lookZip;
        cacheStrategy = builder.cacheStrategy;
        imageSource = builder.imageSource;
        cancelable = builder.cancelable;
        priority = builder.priority;
        downloadedComponents = builder.downloadedComponents;
    }

    /**
     * Starts a download from the record's URL, since no local zip is given.
     */
    public static Builder builder(MakeupRecord record) {
        return new Builder(record, null);
    }

    /**
     * A look whose zip is on the device already (the preload of bundled looks).
     */
    public static Builder create(MakeupRecord record, File lookZip) {
        // A null zip fails here with a NullPointerException carrying the message, not later inside
        // the Single.
        return new Builder(record, Preconditions.checkNotNull(lookZip, "lookZip can't be null"));
    }

    /**
     * The folder a look's files are unpacked into.
     */
    public static File getLookFolder(String lookGuid) {
        // The downloaded zip is written beside this folder, as "<guid>.zip" in the same parent.
        return new File(DownloadPaths.getDownloadRoot() + "/look/" + lookGuid);
    }

    /**
     * Reports no progress and has no observeOn, so the result arrives on whichever thread finished
     * the last step.
     */
    public Single<Result> download() {
        return download(null, null);
    }

    /**
     * Runs the download when subscribed. Progress goes to the consumer (null for none) as a share
     * of the whole, on the scheduler given (the download's own thread when null).
     */
    public Single<Result> download(final Consumer<Progress> progress, final Scheduler scheduler) {
        // Without a scheduler the consumer runs inline, and an exception it throws fails the
        // download. With a scheduler it runs later on that scheduler, and a failure is only
        // logged.
        final Consumer<Double> reporter = value -> {
            if (progress == null) {
                return;
            }
            if (scheduler == null) {
                progress.accept(new Progress(value));
            } else {
                scheduler.scheduleDirect(() -> {
                    try {
                        progress.accept(new Progress(value));
                    } catch (Exception e) {
                        Logger.warn(TAG, "progress consumer failed", e);
                    }
                });
            }
        };
        // defer runs the checks at subscription time, and again on every subscription, so each
        // subscribe repeats the whole download.
        final Single<Result> single = Single.defer(() -> {
                    cancelable.throwIfCanceled();
                    checkComponents();
                    // A local zip skips the network, so no progress is reported between 0 and 0.9.
                    return lookZip != null ? Single.just(lookZip) : downloadZip(reporter);
                })
                .map(zip -> unpack(zip))
                .flatMap(template -> downloadSkus(template, reporter).andThen(Single.just(template)))
                .map(template -> {
                    // This is the last cancellation check, and it comes before anything is written
                    // to the database.
                    cancelable.throwIfCanceled();
                    final Result result = save(template);
                    // The final 1.0 is reported only after the save has succeeded.
                    reporter.accept(1.0);
                    return result;
                })
                .subscribeOn(Schedulers.io());
        // observeOn moves only the delivery of the result to the given scheduler; the work itself
        // stays on the io scheduler.
        return scheduler == null ? single : single.observeOn(scheduler);
    }

    /**
     * The elements a look refers to must be downloaded before it.
     */
    private void checkComponents() {
        if (downloadedComponents == null) {
            return;
        }
        for (MakeupRecord.ReferenceElement element : record.getReferenceElements()) {
            if (!downloadedComponents.contains(element.elementId)) {
                // The first missing element fails the download. Because it is thrown inside defer,
                // it arrives as the Single's error.
                throw new ContentIssueException("Lack of reference element " + element.elementId + " for look " + record.getGuid());
            }
        }
    }

    private Single<File> downloadZip(final Consumer<Double> reporter) {
        // A null or empty URL fails without starting any network request.
        if (TextUtils.isEmpty(record.getDownloadUrl())) {
            return Single.error(new ContentIssueException("Look has no download URL, guid=" + record.getGuid()));
        }
        final File zip = new File(DownloadPaths.getDownloadRoot() + "/look/" + record.getGuid() + ".zip");
        //noinspection ResultOfMethodCallIgnored
        zip.getParentFile().mkdirs();
        final Downloader downloader = new DownloadRequestBuilder()
                .setUri(NetworkManager.getHeDomainUri(record.getDownloadUrl()))
                .setFile(zip)
                .setPriority(priority)
                .build(Singletons.getSharedClient());
        // The downloader is registered so that canceling can stop the transfer that is in
        // progress.
        cancelable.addDownloadHandles(Collections.singletonList(downloader));
        return downloader.startDownload(result -> {
                    try {
                        // The file's share is scaled into the zip's part of the progress: half the
                        // file (0.5) is reported as 0.45.
                        reporter.accept(result.getDoubleValue() * ZIP_SHARE);
                    } catch (IOException | RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        // Other checked exceptions from the consumer are wrapped in an
                        // IOException; IO and runtime exceptions pass through unchanged.
                        throw new IOException(e);
                    }
                })
                .map(result -> result.getFile());
    }

    /**
     * Unpacks the zip into the look's folder (replacing what was there) and parses its template.
     * A zip without a readable template fails the download.
     */
    private TemplateBundle.ProcessResult unpack(File zip) {
        cancelable.throwIfCanceled();
        final File folder = getLookFolder(record.getGuid());
        // The old folder is removed before extraction, so files from an earlier copy of the look
        // can't mix with the new ones.
        FileUtils.deleteRecursive(folder);
        ZipExtractor.unzipFile(zip, folder);
        // Only a zip that this code downloaded is deleted; a zip passed to create() stays on the
        // device.
        if (lookZip == null) {
            FileUtils.deleteRecursive(zip);
        }
        final TemplateBundle.ProcessResult template = TemplateBundle.parseTemplate(folder.getAbsolutePath() + File.separator,
                TEMPLATE_FILE, MakeupData.SourceType.DOWNLOAD);
        if (template.getError() != null) {
            // Removing the folder means a look whose template failed leaves no files behind.
            FileUtils.deleteRecursive(folder);
            throw new ContentIssueException(template.getError());
        }
        if (template.getLooks().isEmpty()) {
            FileUtils.deleteRecursive(folder);
            throw new ContentIssueException("The template of look " + record.getGuid() + " has no look.");
        }
        return template;
    }

    /**
     * Downloads the SKUs the template names. A SKU that fails is logged and left out; the look is
     * still stored with what it brings itself.
     */
    private io.reactivex.Completable downloadSkus(TemplateBundle.Template template, final Consumer<Double> reporter) {
        // LinkedHashSet drops duplicate GUIDs but keeps their first order, and the empty ones are
        // skipped: for example, "a", "", "a", "b" gives a and b, so total is 2.
        final Set<String> skuGuids = new LinkedHashSet<>();
        for (String guid : template.getSkuGuids()) {
            if (!TextUtils.isEmpty(guid)) {
                skuGuids.add(guid);
            }
        }
        if (skuGuids.isEmpty()) {
            return io.reactivex.Completable.complete();
        }
        final int total = skuGuids.size();
        // A one-slot array lets the lambda increment the count. concatMapCompletable runs one SKU
        // at a time, so the increments never overlap.
        final int[] done = {0};
        return Observable.fromIterable(skuGuids)
                .concatMapCompletable(guid -> ApplyEffectUtility.useSkuByCacheStrategy(guid, cacheStrategy, imageSource, cancelable, priority, null)
                        .ignoreElement()
                        .onErrorComplete(e -> {
                            if (e instanceof com.renvivel.perfectlib.internal.TaskCanceledException) {
                                // A cancellation is not swallowed, so it fails the whole download
                                // rather than skipping this SKU.
                                return false;
                            }
                            Logger.warn(TAG, "download sku failed, GUID=" + guid, e);
                            return true;
                        })
                        .doOnComplete(() -> reporter.accept(ZIP_SHARE + (1 - ZIP_SHARE) * (++done[0]) / total)));
    }

    /**
     * Stores the template, the look's metadata and its usage record in one transaction.
     */
    private Result save(TemplateBundle.ProcessResult template) {
        final File folder = getLookFolder(record.getGuid());
        final SQLiteDatabase db = DatabaseAccess.getWritableDatabase2();
        SqliteUtils.executeInTransaction(db, () -> {
            TemplateBundle.saveTemplate(template);
            LookInfoDao.updateExtStr2(db, record.getGuid(), record.getContent());
            MakeupRecordDao.save(db, record.getKey(), record);
            // The folder's size is measured at this point, after unpacking, and stored in the
            // usage record.
            UsageWriter.write(db, UsageWriter.UsageRecord.create(record.getGuid(), UsageWriter.UsageKind.LOOK,
                    folder.getAbsolutePath(), FileUtils.sizeOf(folder)));
        });
        Logger.info(TAG, "look stored, guid=" + record.getGuid() + ", folder=" + folder);
        return new Result(record.getGuid(), folder);
    }

    /**
     * The share of the download done, from 0 to 1.
     */
    public static final class Progress {
        private final double progress;

        /**
         * The values passed here come only from the reporter in download, which keeps them between
         * 0 and 1.
         */
        Progress(double progress) {
            this.progress = progress;
        }

        public double getProgress() {
            return progress;
        }
    }

    /**
     * A stored look: its guid and the folder its files are in.
     */
    public static final class Result {
        private final String guid;
        private final File folder;

        Result(String guid, File folder) {
            this.guid = guid;
            this.folder = folder;
        }

        public String getGuid() {
            return guid;
        }

        public File getFolder() {
            return folder;
        }
    }

    /**
     * By default the builder uses the CACHE_FIRST strategy, FILE images, the NOP cancelable and
     * NORMAL priority, with no reference-element check. The setters reject null values, except
     * cancelable, which falls back to NOP.
     */
    public static final class Builder {
        private final MakeupRecord record;
        private final File lookZip;
        private DownloadCacheStrategy cacheStrategy = DownloadCacheStrategy.CACHE_FIRST;
        private Configuration.ImageSource imageSource = Configuration.ImageSource.FILE;
        private DownloadCancelable cancelable = DownloadCancelable.NOP;
        private NetworkTaskManager.Priority priority = NetworkTaskManager.Priority.NORMAL;
        private Set<String> downloadedComponents;

        private Builder(MakeupRecord record, File lookZip) {
            // A null record fails here, when the builder is created.
            this.record = Preconditions.checkNotNull(record, "record can't be null");
            this.lookZip = lookZip;
        }

        public Builder cacheStrategy(DownloadCacheStrategy cacheStrategy) {
            this.cacheStrategy = Preconditions.checkNotNull(cacheStrategy);
            return this;
        }

        public Builder imageSource(Configuration.ImageSource imageSource) {
            this.imageSource = Preconditions.checkNotNull(imageSource);
            return this;
        }

        public Builder cancelable(DownloadCancelable cancelable) {
            // Null falls back to NOP, so the downloader can always call throwIfCanceled and
            // addDownloadHandles on it.
            this.cancelable = cancelable == null ? DownloadCancelable.NOP : cancelable;
            return this;
        }

        public Builder priority(NetworkTaskManager.Priority priority) {
            this.priority = Preconditions.checkNotNull(priority);
            return this;
        }

        /**
         * The elements present on the device; a look that refers to another one fails.
         */
        public Builder withDownloadedComponents(Set<String> downloadedComponents) {
            // The set is stored as given, and null turns the check off.
            this.downloadedComponents = downloadedComponents;
            return this;
        }

        public LookDownloader build() {
            // Each call makes a new downloader with the builder's current options.
            return new LookDownloader(this);
        }
    }
}
