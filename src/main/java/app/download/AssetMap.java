/*
 * Pairs a map from resource URL to asset entry with, in the detailed subclass, the pattern,
 * texture and palette collections it was built for. The constructor stores the given map itself,
 * so later changes to that map show through entries; the EMPTY instances wrap immutable empty
 * collections and can be shared.
 */
package app.download;

import app.look.LookTemplate;
import app.look.Palette;
import app.look.ThumbnailPalette;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

/**resource url to asset entry**/
public class AssetMap {
    /**
     * Shared instance whose entries map is immutable, so callers must not try to add to it.
     */
    public static final AssetMap EMPTY = new AssetMap();

    @Nonnull
    public final Map<String/**resource url**/,AssetEntry/**asset**/> entries;

    private AssetMap() {
        entries = Collections.emptyMap();/**Immutable empty map**/
    }

    public AssetMap(@Nonnull Map<String, AssetEntry> entries) {
        this.entries = entries;
    }
     /******패턴, 텍스처, 팔레트***********/
    public static class DetailedAssetMap
            extends AssetMap/**resoucrce's key-value entry (${uri} to ${asset} )**/ {
        /**
         * Shared empty instance; all four of its collections are immutable empty ones.
         */
        public static final DetailedAssetMap EMPTY2 = new DetailedAssetMap();/**empty**/

        @Nonnull
        public final Collection<LookTemplate> patterns;/**패턴**/

        @Nonnull
        public final Collection<ThumbnailPalette> textures;/**텍스쳐**/

        @Nonnull
        public final Collection<Palette> palettes;/**팔레트**/

        private DetailedAssetMap() {
            this(Collections.<LookTemplate>emptyList()/**pattern**/,
                Collections.<ThumbnailPalette>emptyList()/**texture**/,
                Collections.<Palette>emptyList()/**palette**/,
                Collections.<String/**resoucrce-uri**/,AssetEntry/**resource-path**/>emptyMap()/**resource key-value entry**/);
        }

        /**
         * Package-private, so detailed maps are built only inside this package; entries goes to
         * AssetMap unchanged.
         */
        DetailedAssetMap(@Nonnull Collection<LookTemplate> patterns,
                         @Nonnull Collection<ThumbnailPalette> textures,
                         @Nonnull Collection<Palette> palettes,
                         @Nonnull Map<String, AssetEntry> entries) {
            super(entries);
            this.patterns = patterns;/**패턴**/
            this.textures = textures;/** 텍스쳐 **/
            this.palettes = palettes;/** 팔레트 **/
        }
    }
}
