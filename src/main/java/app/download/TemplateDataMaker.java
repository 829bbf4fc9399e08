/*
 * Converts a downloaded DetailedAssetMap into a pair of resource entries and a newly built
 * TemplateResult. apply creates an empty result, lets fillTemplate add patterns, then textures,
 * then palettes from the map, and then makes one ResourceEntry per requested id, tagged with
 * tagName when it is non-empty and with an empty list otherwise. The source, guid and scale given
 * at construction are passed through to the pattern and palette builders.
 */
package app.download;

import android.text.TextUtils;
import android.util.Pair;

import java.util.Collections;
import java.util.List;

import app.look.LookTemplate;
import app.look.Palette;
import app.look.ThumbnailPalette;
import app.prefs.Logger;
import com.renvivel.perfectlib.ymk.template.ResourceEntry;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import makeup.pattern.MakeupData;
import org.json.JSONException;
import io.reactivex.Single;
import com.google.common.collect.ImmutableList;
import io.reactivex.functions.Function;
import com.renvivel.perfectlib.ymk.template.TemplateParser.TemplateResult;

final class TemplateDataMaker
    implements Function<AssetMap.DetailedAssetMap, Single<Pair<List<ResourceEntry>, TemplateResult>>> {

  final int requestId;
  final List ids;
  final String tagName;
  final MakeupData.SourceType source;
  final String guid;
  /**
   * Passed only to LookTemplate.buildWithResources; textures and palettes don't receive it.
   */
  final float scale;

  TemplateDataMaker(
      int requestId, List ids, String tagName, MakeupData.SourceType source, String guid, float scale) {
    this.requestId = requestId;
    this.ids = ids;
    this.tagName = tagName;
    this.source = source;
    this.guid = guid;
    this.scale = scale;
  }

  private void addHeaders(
      TemplateResult result, AssetMap.DetailedAssetMap detailedAssetMap) {
    for (ThumbnailPalette header : detailedAssetMap.textures) {
      header.toProcessData(result, detailedAssetMap);
    }
  }

  private void addComponents(
      TemplateResult result, AssetMap.DetailedAssetMap detailedAssetMap)
      throws JSONException {
    for (LookTemplate pattern : detailedAssetMap.patterns) {
      pattern.buildWithResources(result, source, guid, scale, detailedAssetMap);
    }
  }

  private void addDataItems(
      TemplateResult result, AssetMap.DetailedAssetMap detailedAssetMap) {
    for (Palette color : detailedAssetMap.palettes) {
      color.toProcessDataWithContext(result, guid, source, detailedAssetMap);
    }
  }

  @Override
  public Single<Pair<List<ResourceEntry>, TemplateResult>> apply(
      AssetMap.DetailedAssetMap assetMap)
      throws JSONException {
    TemplateResult bundle = new TemplateResult();
    Logger.info("IdSystemDataHelper", "[#" + requestId + "] #makeData(); begin");
    fillTemplate(bundle, assetMap);
    Logger.info("IdSystemDataHelper", "[#" + requestId + "] #makeData(); end");
    // The builder keeps duplicates and order, so ids [x, y, x] with tagName lip give three
    // entries, x, y, x, each tagged lip.
    ImmutableList.Builder builder = ImmutableList.builder();
    for (String id : (List<String>) ids) {
      // TextUtils.isEmpty treats null and an empty string alike, so both give entries with an
      // empty list.
      if (!TextUtils.isEmpty(tagName)) {
        builder.add(new ResourceEntry(id, tagName));
      } else {
        builder.add(new ResourceEntry(id, Collections.emptyList()));
      }
    }

    // Returned as an already completed Single; all the work above runs synchronously inside apply.
    return Single.just(new Pair<>(builder.build(), bundle));
  }

  void fillTemplate(TemplateResult result, AssetMap.DetailedAssetMap assetMap)
      throws JSONException {
    // Patterns go first, so a JSONException from any pattern propagates out of apply and leaves
    // textures and palettes unadded.
    addComponents(result, assetMap);
    addHeaders(result, assetMap);
    addDataItems(result, assetMap);
  }
}
