/*
 * Builds download requests for a makeup record, both cached under the record's id and reporting to
 * a tracker created with the CAM download source and the record's tracking id and name.
 * buildMakeupRequest always forces a full download that uses components; buildLookRequest starts
 * from a look zip file and uses components only when the record type is Look, ignoring case.
 */
package app.makeup.export;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;

import java.io.File;

import analytics.DownloadLookEvent;

import app.download.MakeupDownloader;

import app.download2.CacheKeys;



public final class MakeupExportRequests {

    public static MakeupDownloader.MakeupDownloadBuilder buildMakeupRequest(MakeupRecord makeupRecord) {
        return MakeupDownloader.MakeupDownloadBuilder.fromMakeup(makeupRecord)
                .setForceFullDownload(true)
                .setUseComponents(true)
                .setCacheKey(CacheKeys.StringKey.of(makeupRecord.getId()))
                .enableCache()
                .setCallback(DownloadTrackers.create(DownloadLookEvent.DownloadSource.CAM, makeupRecord.getTrackingId(), makeupRecord.getTrackingName()));
    }

    public static MakeupDownloader.MakeupDownloadBuilder buildLookRequest(MakeupRecord makeupRecord, File file) {
        return MakeupDownloader.MakeupDownloadBuilder.fromLookZip(makeupRecord, file)
                .setUseComponents("Look".equalsIgnoreCase(makeupRecord.getType()))
                .setCacheKey(CacheKeys.StringKey.of(makeupRecord.getId()))
                .enableCache()
                .setCallback(DownloadTrackers.create(DownloadLookEvent.DownloadSource.CAM, makeupRecord.getTrackingId(), makeupRecord.getTrackingName()));
    }

}
