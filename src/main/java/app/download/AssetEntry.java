package app.download;

import android.text.TextUtils;

import app.download2.CacheKeys;
import app.download2.TaskListener;
import app.download2.DownloadRequestBuilder;
import app.download2.NetworkTaskManager;
import app.endpoints.NetworkManager;
import app.look.LookTemplate;
import app.look.Palette;
import app.look.ThumbnailPalette;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**source url to downloadable asset file**/
public abstract class AssetEntry {

    /**
     * Each key becomes the file-name prefix of the entries made for that resource kind.
     */
    enum ResourceType {
        PATTERN_THUMBNAIL("pattern_thumbnail"),/**패턴 썸네일**/
        PATTERN_MASK("pattern_mask"),/**패턴 마스크**/
        TATTOO_MASK("tattoo_mask"),/**오너먼트 패턴 마스크**/
        COLORED_MASK("colored_mask"),/**컬러 마스크**/
        TEXTURE_THUMBNAIL("texture_thumbnail"),/**텍스처 썸네일**/
        PALETTE_THUMBNAIL("palette_thumbnail");/**팔레트 썸네일**/

        final String/**resource key**/ key;

        ResourceType(/**resource key**/String key) {
            this.key = key;
        }
    }

    @Nonnull
    private final String fileName;
    @Nonnull
    private final String source;

    private final boolean atomicWrite;

    AssetEntry(@Nonnull String fileName,@Nonnull String source, boolean atomicWrite) {
        this.fileName = fileName;
        this.source = source;
        this.atomicWrite = atomicWrite;
    }

    /**
     * Files go under getPath()/name/fileName, e.g. "/cache", "look1" and "pattern_mask_1_b.png"
     * give "/cache/look1/pattern_mask_1_b.png". The mkdirs result is not checked; it also returns
     * false when the folder already exists.
     */
    @Nonnull
    private String resolvePath(@Nonnull String name) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        File directory = new File(getPath()/**default cache path**/, name /**cache entry path**/);
        directory.mkdirs();

        return new File(/**folder**/directory, fileName /**file name**/)
                .getAbsolutePath();/**absolute file path**/
    }

    /**
     * A null entry or empty file name yields "" instead of throwing. Entries built by putEntry
     * always have a non-empty name, since it contains "_".
     */
    @Nonnull
    public static String resolvePathFor(@Nonnull String name,
                                        @Nullable AssetEntry entry) {
        if (entry == null || TextUtils.isEmpty(entry.fileName)) {
            return "";
        } else {
            return entry.resolvePath(/**cache entry path **/name);
        }
    }

    /**
     * The path the entry is written to under the guid's folder, as resolvePathFor.
     */
    @Nonnull
    public static String atomicWrite(@Nonnull String guid, @Nullable AssetEntry entry) {
        return resolvePathFor(guid, entry);
    }

    public /**자식 객체에게 위임**/abstract String getPath();

    @Nonnull
    static Map<String/**source key**/,AssetEntry/**path map**/> paletteEntries(@Nonnull Palette palette,
                                                                    @Nonnull String path/**default cache path**/) {
        HashMap<String,AssetEntry> entries = new HashMap<>();

        putSimpleEntry(entries, palette.attr_thumbnail/**palette thumbnail source**/,
                ResourceType.PALETTE_THUMBNAIL.key /**asset key**/, path /**default cache path**/);

        return entries;
    }

    /**
     * Results are keyed by remote source, so a source shared by two attributes yields one entry,
     * named by the later put. Only the obb path is written atomically.
     */
    @Nonnull
    private static Map<String/**source key**/,AssetEntry/**path map**/> maskEntries(LookTemplate.MaskItem item,
                                                                     @Nonnull String cacheEntryName /**resource key-index**/,
                                                                     @Nonnull String path /**default cache path**/) {
        HashMap<String/**source key**/,AssetEntry/**path map**/> entries = new HashMap<>();

        putSimpleEntry(entries, item.attr_src/**pattern mask src**/,
                cacheEntryName /**resource key-index**/, path/**default cache path**/);
        putSimpleEntry(entries, item.attr_imagesrc/**패턴 이미지 src**/,
                cacheEntryName /**resource key-index**/, path /**default cache path**/);
        putSimpleEntry(entries, item.attr_shapesrc/**패턴 shap src**/,
                cacheEntryName /**resource key-index**/, path /**default cache path**/);
        putSimpleEntry(entries, item.attr_secondsrc/**패턴 second src**/,
                cacheEntryName /**resource key-index**/, path/**default cache path**/);
        putSimpleEntry(entries, item.attr_thumbnail/**패턴 thumbnail src**/,
                cacheEntryName /**resource key-index**/, path /**default cache path**/);

        putEntry(entries, item.attr_obb_path,
                cacheEntryName /**resource key-index**/, true /**asset write mode**/,
                path /**default cache path**/);

        // A relative occluder path is skipped; URI.create throws IllegalArgumentException on a
        // malformed string.
        if (!TextUtils.isEmpty(item.attr_occluder_path)
            && URI.create(item.attr_occluder_path /**absolute-uri**/).isAbsolute()) {
            putSimpleEntry(entries, item.attr_occluder_path/**pattern occluder path**/,
                    cacheEntryName /**resource key-index**/, path /**default cache path**/);
        }

        putSimpleEntry(entries, item.attr_shapesrc3d,
                cacheEntryName /**resource key-index**/, path /**default cache path**/);
        putSimpleEntry(entries, item.attr_feathersrc3d,
                cacheEntryName /**resource key-index**/, path /**default cache path**/);

        return entries;
    }

    @Nonnull
    public static Map<String/**source key**/,AssetEntry/**path map**/> patternEntries(@Nonnull LookTemplate template,
                                                                      @Nonnull String path/**default cache path**/) {
        Map<String/**source key**/,AssetEntry/**path map**/> entries = new HashMap<>();

        putSimpleEntry(entries, template.attr_thumbnail/**pattern thumbnail source**/
                , ResourceType.PATTERN_THUMBNAIL.key, path);

        /** 1. 패턴 마스크 source 들 -> 2. 오너먼트 패턴 마스크 source 들 -> 3. 컬러 마스크 source 들**/
        for (LookTemplate.PatternMaskGroup pattern : template.pattern_mask) {
            // The index restarts at 1 for every group, so two groups both produce
            // "pattern_mask_1"; file names then differ only by remote name. putAll lets a later
            // group replace an earlier entry with the same source.
            for (int i = 0; i < pattern.mask.size(); i++) {
                final LookTemplate.MaskItem item = pattern.mask.get(i);
                final String cacheEntryName = ResourceType.PATTERN_MASK.key + "_" + (i + 1)/**resource-index**/;
                entries.putAll(/**mixin key-value entry**/maskEntries(item,/**resource key-index**/cacheEntryName,/**default cache path**/path));
            }
        }
        for (LookTemplate.TattooMaskGroup tattoo : template.tattoo_mask) {
            for (int i = 0; i < tattoo.mask.size(); i++) {
                final LookTemplate.MaskItem item = tattoo.mask.get(i);
                final String cacheEntryName = ResourceType.TATTOO_MASK.key + "_" + (i + 1)/**resource-index**/;
                entries.putAll(/**mixin key-value entry**/maskEntries(item,/**resource key-index**/cacheEntryName,/**default cache path**/path));
            }
        }
        for (LookTemplate.ColoredMaskGroup colored : template.colored_mask) {
            for (int i = 0; i < colored.mask.size(); i++) {
                final LookTemplate.MaskItem item = colored.mask.get(i);
                final String cacheEntryName = ResourceType.COLORED_MASK.key + "_" + (i + 1)/**resource-index**/;
                entries.putAll(/**mixin key-value entry**/maskEntries(item,/**resource key-index**/cacheEntryName,/**default cache path**/path));
            }
        }

        return entries;
    }

    @Nonnull
    static Map<String/**source key**/,AssetEntry/**path map**/> textureEntries(@Nonnull ThumbnailPalette texture,
                                                                   @Nonnull String path/**default cache path**/) {
        HashMap<String,AssetEntry> entries = new HashMap<>();

        putSimpleEntry(entries, texture.attr_thumbnail/**texture thumbnail source**/,
                ResourceType.TEXTURE_THUMBNAIL.key /**asset key**/, path /**default cache path**/);

        return entries;
    }

    @Nonnull
    public static DownloadRequestBuilder createDownloadRequest(@Nonnull /**default cache path**/String parent,
                                                               @Nonnull AssetEntry entry,
                                                               @Nonnull NetworkTaskManager.Priority priority) {
        DownloadRequestBuilder partial = new DownloadRequestBuilder()
                .setUri(NetworkManager.getHeDomainUri(entry.source))
                .setCallback(TaskListener.NO_OP)
                .setPriority(priority)
                .setTimeout(CacheKeys.defaultTimeout());

        final String path = resolvePathFor(parent, entry);

        // With atomicWrite the file is set to path plus "_tmp" and the temp file to path itself;
        // otherwise the file is just path.
        if (entry.atomicWrite) {
            partial.setFile(new File(path + "_tmp"/**atomic strategy**/))
                    .setTempFile(new File(path));
        } else {
            partial.setFile(new File(path));
        }

        return partial;
    }

    /**
     * Simple entries are never written atomically.
     */
    private static void putSimpleEntry(@Nonnull Map<String,AssetEntry> entries /**<source key,path key>**/,
                                       @Nullable String remote /**source key**/,
                                       @Nonnull String key /**resource key**/,
                                       @Nonnull String cacheEntryName /**default cache path**/) {
        putEntry(entries, remote/**source key**/, key/**resource key**/, false, cacheEntryName /**default cache path**/);
    }

    private static void putEntry(@Nonnull Map<String,AssetEntry> entries /**<source key,path key>**/,
                                 @Nullable String remote /**source key**/,
                                 @Nonnull String fileName /**resource key**/,
                                 boolean atomicWrite /**asset write mode**/,
                                 @Nonnull String cacheEntryName /**default cache path**/) {
        // Null or empty sources add nothing, so absent attributes leave no entry.
        if (TextUtils.isEmpty(remote)) {
            return;
        }
        entries.put(remote/**source key**/,
                new FileEntry( fileName + "_" + new File(remote).getName()/**resource key-index**/,
                                           remote/**source key**/,
                                             atomicWrite /**asset write mode**/,
                                             cacheEntryName /**default cache path**/));
    }

}
