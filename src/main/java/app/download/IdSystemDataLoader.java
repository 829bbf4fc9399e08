/*
 * Turns a list of parsed template results into one asset map for a single request. apply flattens
 * the results into patterns, textures and palettes, fails with IdSystemDataNotFoundException when
 * none are found or when their guids don't cover every requested id, drops patterns already stored
 * in the local database, then runs three merged download streams whose outputs are gathered into
 * one ConcurrentHashMap and mapped to a DetailedAssetMap. The static helpers are reached through
 * small single-purpose function objects in this package, such as the guid mappers and
 * ExistsPredicate.
 */
package app.download;

import android.database.sqlite.SQLiteDatabase;

import app.download2.NetworkTaskManager;
import com.renvivel.perfectlib.exceptions.IdSystemDataNotFoundException;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.template.TemplateParser;
import io.reactivex.Observable;
import io.reactivex.Single;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Collections2;
import io.reactivex.functions.Function;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.core.DatabaseAccess;
import app.look.Palette;
import app.look.LookTemplate;
import app.look.ThumbnailPalette;
import app.prefs.Logger;
import app.sysinfo.SystemInfoDao;

final class IdSystemDataLoader implements Function<List<TemplateParser.TemplateResult>, Single<AssetMap.DetailedAssetMap>> {

  /**
   * Tags log lines and error messages, and is passed on to the final mapper of the download chain.
   */
  final int requestId;
  /**
   * Requested ids; each one must appear among the guids of the parsed components or apply fails.
   */
  final List ids;
  /**
   * Priority and cancelable are handed unchanged to each of the three download mapper factories.
   */
  final NetworkTaskManager.Priority priority;
  final DownloadCancelable cancelable;

  IdSystemDataLoader(int requestId, List ids, NetworkTaskManager.Priority priority, DownloadCancelable cancelable) {
    this.requestId = requestId;
    this.ids = ids;
    this.priority = priority;
    this.cancelable = cancelable;
  }

  /**
   * These three read attr_guid; DataGuidMapper, ComponentEntryMapper and HeaderGuidMapper call
   * them to build the guid set in containsAllIds.
   */
  static String getPaletteGuid(Palette palette) {
    return palette.attr_guid;
  }

  static String getPatternGuid(LookTemplate pattern) {
    return pattern.attr_guid;
  }

  static String getTextureGuid(ThumbnailPalette texture) {
    return texture.attr_guid;
  }

  /**
   * Logged on completion, so it pairs with the start line written before the downloads are merged.
   */
  static AssetMap.DetailedAssetMap buildAssetMap(
      int requestId, Collection patterns, List textures, List palettes, ConcurrentHashMap images) {
    Logger.info("IdSystemDataHelper", "[#" + requestId + "] trigger #downloadPatternImages(); done");
    return new AssetMap.DetailedAssetMap(patterns, textures, palettes, images);
  }

  /**
   * Each download helper forwards to the matching IdSystemDataHelper method with the arguments
   * reordered; ImageComponentMapper reaches downloadTexture this way.
   */
  static Observable downloadPalette(
      NetworkTaskManager.Priority priority, DownloadCancelable cancelable, Palette palette) {
    return IdSystemDataHelper.downloadPaletteImages2(palette, priority, cancelable);
  }

  static Observable downloadPattern(
      NetworkTaskManager.Priority priority, DownloadCancelable cancelable, LookTemplate pattern) {
    return IdSystemDataHelper.downloadPatternImages2(pattern, priority, cancelable);
  }

  static Observable downloadTexture(
      NetworkTaskManager.Priority priority, DownloadCancelable cancelable, ThumbnailPalette texture) {
    return IdSystemDataHelper.downloadTextureImages2(texture, priority, cancelable);
  }

  // True when the pattern is not yet stored in the local database.
  static boolean isPatternMissing(LookTemplate pattern) {
    // A readable database is fetched and one exists lookup made on every call, so each pass over a
    // filtered list costs one lookup per pattern.
    SQLiteDatabase database = DatabaseAccess.getReadableDatabase2();
    return !SystemInfoDao.exists(database, pattern.attr_guid);
  }

  @Override
  public Single<AssetMap.DetailedAssetMap> apply(List<TemplateParser.TemplateResult> results) {
    Logger.info("IdSystemDataHelper", "[#" + requestId + "] get valid components from IdSystemParser.Response");
    // transformAndConcat flattens each result's list into one immutable list in result order; e.g.
    // two results with 2 and 3 patterns give 5. toList throws NullPointerException on a null
    // element.
    List filteredPatterns = FluentIterable.from(results).transformAndConcat(ComponentIdMapper.instance()).toList();
    List filteredHeaders = FluentIterable.from(results).transformAndConcat(ComponentCMapper.instance()).toList();
    List filteredData = FluentIterable.from(results).transformAndConcat(ComponentBMapper.instance()).toList();
    // Fails only when all three lists are empty, that is, no component was parsed at all.
    if (filteredPatterns.isEmpty() && filteredHeaders.isEmpty() && filteredData.isEmpty()) {
      return Single.error(
          new IdSystemDataNotFoundException(
              "[#" + requestId + "] All components are invalid . ids=" + ids));
    } else if (!containsAllIds(ids, filteredPatterns, filteredHeaders, filteredData)) {
      // Reached when some components exist but a requested id matches no pattern, texture or
      // palette guid; e.g. ids [a, b] with only guid a parsed.
      return Single.error(
          new IdSystemDataNotFoundException(
              "[#" + requestId + "] One or more components are invalid. ids=" + ids));
    } else {
      // Collections2.filter returns a live view, not a copy: ExistsPredicate, and with it a
      // database lookup per pattern, runs again on every traversal, so size, isEmpty, fromIterable
      // and whatever later iterates the view each re-evaluate it.
      Collection filteredItems =
          Collections2.filter(
              filteredPatterns,
              ExistsPredicate.instance());
      Logger.info("IdSystemDataHelper", "[#" + requestId + "] filteredPatterns.size()=" + filteredItems.size());
      // All patterns already exist locally and there are no textures or palettes, so the shared
      // EMPTY2 map is returned and no download starts.
      if (filteredItems.isEmpty() && filteredHeaders.isEmpty() && filteredData.isEmpty()) {
        return Single.just(AssetMap.DetailedAssetMap.EMPTY2);
      } else {
        Logger.info("IdSystemDataHelper", "[#" + requestId + "] trigger #downloadPatternImages(); start");
        // The three download streams are merged and their results collected into one
        // ConcurrentHashMap. The filtered pattern list, not the full one, is handed to the final
        // mapper.
        return Observable.merge(
            Observable.fromIterable(filteredHeaders)
                .flatMap(ImageComponentMapper.create(priority, cancelable)),
            Observable.fromIterable(filteredItems)
                .flatMap(SessionResultMapperFactory.create(priority, cancelable)),
            Observable.fromIterable(filteredData)
                .flatMap(ResultMapperFactory.create(priority, cancelable)))
                .collectInto(new ConcurrentHashMap(), MapPutAllConsumer.instance())
                .map(CacheMapperFactory.create(requestId, filteredItems, filteredHeaders, filteredData));
      }
    }
  }

  /**
   * Builds a HashSet of guids from all three lists, so duplicates collapse and unrequested guids
   * are ignored; e.g. ids [a, b] against guids {a, b, c} passes, against {a} fails. An empty ids
   * collection always passes.
   */
  boolean containsAllIds(
      Collection<String> ids,
      Collection<LookTemplate> patterns,
      Collection<ThumbnailPalette> headers,
      Collection<Palette> colors)
  {
    Collection data = new HashSet(Collections2.transform(patterns, ComponentEntryMapper.instance()));
    data.addAll(Collections2.transform(headers, HeaderGuidMapper.instance()));
    data.addAll(Collections2.transform(colors, DataGuidMapper.instance()));
    return data.containsAll(ids);
  }
}
