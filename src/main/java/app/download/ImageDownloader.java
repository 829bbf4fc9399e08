/*
 * Resolves where an image is loaded from, and downloads batches of images into the app's image
 * directory. downloadImages gives each batch a request id from a shared counter. It turns every
 * ImageDownloadTask into a download Single through a mapper, collects the results into one list
 * and maps that list. downloadImage starts one download to the task's local path and registers it
 * with the cancelable, so a cancel can stop it.
 */
package app.download;

import android.text.TextUtils;

import com.google.common.collect.Lists;
import app.prefs.Logger;
import app.core.DatabaseAccess;
import app.endpoints.DownloadPaths;
import app.endpoints.NetworkManager;
import app.download2.DownloadRequestBuilder;
import app.download2.Downloader;
import app.download2.NetworkTaskManager.Priority;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.renvivel.perfectlib.Configuration;
import com.renvivel.perfectlib.internal.DownloadCancelable;

import download.DownloadImage;
import download.DownloadImageDao;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageDownloader {

    /**
     * Shared by all batches, so log lines from concurrent batches carry distinct ids.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger();

    public static String resolveImagePath(Configuration.ImageSource source, String url) {
        // A null or empty url gives an empty path, whatever the source.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (source == Configuration.ImageSource.URL) {
            return NetworkManager.getHeDomainString(url);
        }
        // For other sources the url is looked up in the local image table. The first row's path
        // wins if it is set; otherwise the remote HE-domain url is used.
        final List<DownloadImage> result = DownloadImageDao.INSTANCE.queryByUrl(DatabaseAccess.getReadableDatabase(), url);
        return !result.isEmpty() && !TextUtils.isEmpty(result.get(0).getPath()) ?
                result.get(0).getPath() : NetworkManager.getHeDomainString(url);

    }

    /*package*/ static List countFiltered(int requestId, List downloads) {
        Logger.d("DownloadImageHelper", "[#" + requestId + "] #getDownloadImageObservable(); done");
        // Lists.transform returns a lazy view, so FileResultMapper runs on each element when it is
        // read, not here.
        return Lists.transform(downloads, new FileResultMapper());
    }

    public static Observable<List<File>> downloadImages(Iterable<ImageDownloadTask> tasks, Priority priority, DownloadCancelable cancelable) {
        final int requestId = requestCounter.getAndIncrement();
        // flatMapSingle runs the downloads concurrently, so the collected list follows completion
        // order, not task order.
        return Observable.fromIterable(tasks)
                .flatMapSingle(ComponentCallMapper.create(cancelable, priority, requestId))
                .toList()
                .map(ListCountMapper.create(requestId))
                .toObservable();
    }

    /*package*/ static Single downloadImage(DownloadCancelable cancelable, Priority priority, int requestId, ImageDownloadTask task) {
        // Checking first means a batch that is already canceled fails before another download is
        // started.
        cancelable.throwIfCanceled();
        DownloadRequestBuilder builder = new DownloadRequestBuilder()
                .setUri(NetworkManager.getHeDomainUri(task.url))
                .setPriority(priority);
        String localPath = task.getLocalPath();
        builder.setFile(new File(localPath));
        Downloader handle = builder.build(Singletons.getSharedClient());
        // Registering the handle's disposable lets a later cancel dispose this download.
        cancelable.addDisposableList(Collections.singletonList(DownloadCancelable.toDisposable(handle)));
        Logger.d("DownloadImageHelper", "[#" + requestId + "] #getDownloadImageObservable(); DownloadHandle#startDownload()");
        return handle.startDownload(null);
    }

    public static class ImageDownloadTask {
        final String url;
        final String fileName;
        final String uniqueId;

        public ImageDownloadTask(String url) {
            this.url = url;
            fileName = new File(url).getName();
            // uniqueId prefixes the local file, so two urls ending in the same file name, such as
            // .../a/x.png and .../b/x.png, get different local paths.
            uniqueId = "" + System.nanoTime();
        }

        public String getLocalPath() {
            if (TextUtils.isEmpty(fileName)) {
                return "";
            }
            final File path = new File(DownloadPaths.getImagePath());
            //noinspection ResultOfMethodCallIgnored
            path.mkdirs();
            // Example: a url ending in "pic.png" with uniqueId "42" gives "<image
            // dir>/42_pic.png". Repeated calls return the same path because uniqueId is fixed at
            // construction, and the directory is created if it is absent.
            return new File(path, uniqueId + "_" + fileName).getAbsolutePath();
        }

        public String getUrl() {
            return url;
        }
    }

}
