package com.renvivel.perfectlib;

import app.download.ImageDownloader;
import app.endpoints.NetworkManager;
import util.Checks;
import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import makeup.pattern.MakeupData;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import java.util.Map;

/**
 * The LookInfo represent the information of a look and the management of download states and look data
 */
@Keep
@KeepPublicClassMembers
public final class LookInfo {

  private final com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord metadata;

  private final Map<String, MakeupData.MakeupLook> downloadedLooks;

  /**
   * Volatile because isDownloaded may fill this in later. The shown code never sets it back to
   * null. The getters prefer this data over metadata once it is set.
   */
  private volatile MakeupData.MakeupLook downloadedLookData;

  private final String thumbnailUri;

  LookInfo(
      Map<String, MakeupData.MakeupLook> downloadedLooks,
      com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord makeupRecord,
      MakeupData.MakeupLook downloadedMakeupLook,
      Configuration.ImageSource fileSaver) {
    this.downloadedLooks = Checks.requireNotNull(downloadedLooks, "downloadedLookDatas can't be null");
    this.metadata = Checks.requireNotNull(makeupRecord, "makeupItemMetadata can't be null");
    this.downloadedLookData = downloadedMakeupLook;
    // getGuid reads metadata, so metadata must be assigned before this lookup.
    if (downloadedLookData == null) {
      this.downloadedLookData = downloadedLooks.get(getGuid());
    }

    final String thumbUri;
    // This tests the parameter, not the field. A look found only in the map still gets the
    // metadata thumbnail URL.
    if (downloadedMakeupLook == null) {
      thumbUri = makeupRecord.getThumbnailUrl();
    } else {
      thumbUri = ImageDownloader.resolveImagePath(fileSaver, downloadedMakeupLook.getThumbnailName());
    }

    // Fixed at construction. A later fill-in by isDownloaded does not change the thumbnail.
    this.thumbnailUri = Strings.nullToEmpty(thumbUri);
  }

  com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord getMetadata() {
    return metadata;
  }

  /**
   * It is the description of a look.
   *
   * @see #getPreviewImageURI()
   */
  public String getDescription() {
    String description;
    if (downloadedLookData != null) {
      description = downloadedLookData.getSecondaryImageName();
    } else {
      description = metadata.getDescription();
    }
    return Strings.nullToEmpty(description);
  }

  /**
   * It is the ID of a Look
   */
  public String getGuid() {
    return Strings.nullToEmpty(metadata.getGuid());
  }

  /**
   * The name of a look.
   */
  public String getName() {
    String name;
    if (downloadedLookData != null) {
      name = downloadedLookData.getPrimaryImage().getValue();
    } else {
      name = metadata.getName();
    }
    return Strings.nullToEmpty(name);
  }

  /**
   * The URI of the preview image for a look.
   */
  public String getPreviewImageURI() {
    String uri;

    if (downloadedLookData != null) {
      uri = NetworkManager.getHeDomainString(downloadedLookData.getSubtitle());
    }
    else {
      uri = metadata.getPreviewImageUrl();
    }
    return Strings.nullToEmpty(uri);
  }

  /**
   * The URI of the thumbnail image for a look.
   */
  public String getThumbnailURI() {
    return thumbnailUri;
  }

  /**
   * The boolean value of look is downloaded to storage.
   */
  public boolean isDownloaded() {
    // Repeats the map lookup on each call until it succeeds. Once it succeeds, getName,
    // getDescription and getPreviewImageURI switch to the downloaded data.
    if (downloadedLookData == null) {
      downloadedLookData = downloadedLooks.get(getGuid());
    }
    return downloadedLookData != null;
  }

  @Override
  public String toString() {
    // isDownloaded may fill the cached look as a side effect of printing.
    return MoreObjects.toStringHelper(LookInfo.class)
        .add("Guid", getGuid())
        .add("Name", getName())
        .add("isDownloaded", isDownloaded())
        .toString();
  }
}
