/*
 * Gathers everything a batch of SKUs needs before it can be stored: the templates built from each
 * item's palettes, patterns and colors, the downloadable components each SKU depends on (resource
 * entries, pattern asset files and images), and image download records. collect fills an instance
 * under its lock. The paired multimaps skuToComponentIds and componentToSkuIds record which
 * components each SKU still waits for. As each SkuSource finishes, getVisitedSkus reports the SKUs
 * it completes, while removeSkus drops every SKU that depended on a source. sync runs
 * DeferredSessionRunnable in one transaction, and insertToDb writes SKUs, templates, attribute
 * links and image records to the database.
 */
package com.renvivel.perfectlib;

import android.text.TextUtils;

import com.renvivel.perfectlib.exceptions.ContentIssueException;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDao;
import com.renvivel.perfectlib.ymk.template.FeatureUtils;
import com.renvivel.perfectlib.ymk.template.ResourceEntry;
import com.renvivel.perfectlib.ymk.template.TemplateNode;
import com.renvivel.perfectlib.ymk.template.SkuList;
import com.renvivel.perfectlib.ymk.template.SkuTemplate;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Observable;
import download.DownloadImage;
import download.DownloadImageDao;
import com.google.common.collect.Collections2;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.SetMultimap;
import com.google.common.collect.ImmutableSet;
import app.sysinfo.SystemInfoDao;
import app.core.DatabaseAccess;
import app.download.AssetEntry;
import app.download.AssetMap;
import app.download.Singletons;
import app.download.IdSystemDataHelper;
import app.download.ImageDownloader;
import io.reactivex.functions.Consumer;
import util.function.IoJsonAction;
import app.look.LookAttributes;
import app.look.LookTemplate;
import app.look.Palette;
import makeup.pattern.BeautyFeature;
import app.download2.NetworkTaskManager;
import app.sku.SkuDownloadUtils;
import app.sku.SkuManager2;
import data.sqlite.SqliteUtils;
import timing.Stopwatch;
import app.prefs.CollectionUtils;
import app.prefs.FileUtils;
import com.google.common.collect.Iterables;
import app.prefs.Logger;
import com.google.common.base.Optional;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import com.renvivel.perfectlib.ymk.template.TemplateParser.TemplateResult;
import makeup.pattern.MakeupData.SourceType;

final class SkuDataForProtocol {
   /**
    * Guards the multimaps and visitedSkus, which are not thread-safe; collect, saveTemplate and
    * the query and removal methods synchronize on it.
    */
   private final Object lock = new Object();
   /**
    * SKUs that passed collect's check, keyed by SKU guid; removeSkus deletes entries from it
    * again.
    */
   final Map<String, Sku> skusById = new ConcurrentHashMap<String, Sku>();
   /**
    * Every template built for a SKU id, in insertion order and with duplicates kept; insertToDb
    * saves them all.
    */
   final Multimap<String, TemplateResult> templatesBySku = ArrayListMultimap.create();
   /**
    * Together with componentToSkuIds, this forms a two-way index; a SKU counts as complete once
    * its set here becomes empty.
    */
   private final SetMultimap<String, String> skuToComponentIds = HashMultimap.create();
   private final SetMultimap<String, String> componentToSkuIds = HashMultimap.create();
   /**
    * Resource entry id to SKU ids; insertToDb writes one ResourceEntry row per pair.
    */
   final Multimap<String, String> attrGuidToSku = HashMultimap.create();
   /**
    * Backed by a ConcurrentHashMap, so the read-only views below can be iterated while sources are
    * still being added.
    */
   private final Set<SkuSource> sources = Collections.newSetFromMap(new ConcurrentHashMap());
   final Set<SkuSource> unmodifiableSources = Collections.unmodifiableSet(this.sources);
   /**
    * The components to download: the same read-only view as unmodifiableSources.
    */
   final Set<SkuSource> components = this.unmodifiableSources;
   /**
    * Image URL to pending DownloadImage builders, despite the name; updateImageFile fills in the
    * file path and size on these builders before insertToDb builds them.
    */
   final Multimap<String, DownloadImage.Builder> tasksByGuid = ArrayListMultimap.create();
   /**
    * SKUs already reported as complete by getVisitedSkus, so that each SKU is reported at most
    * once.
    */
   private final Collection<String> visitedSkus = new HashSet();

   private static SkuDataForProtocol.ImageSkuSource createSource(SkuDataForProtocol result, String id) {
      // The source's id is the URL itself, and the downloaded file goes to a FileSaveConsumer
      // bound to this result and URL.
      return new SkuDataForProtocol.ImageSkuSource(new ImageDownloader.ImageDownloadTask(id), FileSaveConsumer.create(result, id));
   }

   /**
    * Rejects the whole batch with ContentIssueException as soon as one SKU has no item that yields
    * a template from its palettes, patterns or colors.
    */
   static SkuDataForProtocol collect(Iterable<Sku> skuList, Configuration.ImageSource imageSource) {
      Stopwatch.Split trace = SkuDataForProtocol.collectDataTrace.split();
      SkuDataForProtocol result = new SkuDataForProtocol();
      synchronized(result.lock) {
         for (Sku sku : skuList) {
            String skuId = sku.getSkuGuid();
            boolean success = false;

            for (Sku.SkuItemData item : sku.items) {
               // All three collectors run before the results are combined with ||, so each one
               // always registers its templates and sources, even when an earlier one has already
               // succeeded.
               boolean ret1 = collectPaletteSources(result, sku, skuId, item);
               boolean ret2 = collectPatternSources(result, sku, skuId, item);
               boolean ret3 = collectColorSources(result, sku, skuId, item);
               if (ret1 || ret2 || ret3) {
                  success = true;
               }
            }

            // Images are attached before the check below; if the check throws, the partly filled
            // result never leaves collect.
            attachImages(result, sku, imageSource);
            if (!success) {
               throw new ContentIssueException("Invalid metadata for product ID=" + skuId);
            }

            // Only SKUs that passed the check are stored; if collect throws, the trace split is
            // never closed.
            result.skusById.put(skuId, sku);
         }
      }

      trace.close();
      return result;
   }

   // Maps each image URL of the SKU (item thumbnails and preview images) to a pending download entry.
   private static Multimap<String, DownloadImage.Builder> buildImageTasks(Sku sku) {
      Multimap<String, DownloadImage.Builder> automap = ArrayListMultimap.create();
      // A lazy view that maps each item to its thumbnail URL through SkuInfoMapper.
      Collection<String> assetImages = Collections2.transform(sku.getItems(), SkuInfoMapper.getInstance());
      Collection<String> previewImages = new ArrayList();

      for (SkuList skuList : sku.info.room.skus) {
         for (SkuTemplate template : skuList.sku) {
            for (TemplateNode item : template.image) {
               previewImages.add(item.attr_path);
            }
         }
      }

      // Null and empty URLs are skipped. A URL that appears twice, for example as both a thumbnail
      // and a preview, gets two builders under one key.
      for (String url : Iterables.concat(assetImages, previewImages)) {
         if (!TextUtils.isEmpty(url)) {
            automap.put(
               url,
               new DownloadImage.Builder()
                  .setUrl(url)
                  .setReferenceId(sku.getSkuGuid())
                  .setType(DownloadImageDao.Type.SKU)
            );
         }
      }

      return automap;
   }

   static String getItemThumbnailUrl(Sku.SkuItemData item) {
      return item.itemThumbnailURL;
   }

   /**
    * The names the one-method adapters call these by.
    */
   static String createSkuInfo(Sku.SkuItemData item) {
      return getItemThumbnailUrl(item);
   }

   static void saveFile(SkuDataForProtocol result, String url, File file) {
      updateImageFile(result, url, file);
   }

   static void reloadSingleProduct(SkuDataForProtocol result) {
      insertToDb(result);
   }

   // Writes the collected SKUs, templates, attribute links and download entries to the database.
   static void insertToDb(SkuDataForProtocol result) {
      // This split spans steps 1 to 4, so it measures the whole write.
      Stopwatch.Split trace = insertStep5Trace.split();
      Stopwatch.Split trace1 = insertStep1Trace.split();
      for (Sku sku : result.skusById.values()) {
         // Each SKU is written both through SkuDao and through SkuManager2.
         SkuDao.insert(DatabaseAccess.getWritableDatabase2(), sku);
         SkuManager2.insertSkuRecord(sku);
      }
      trace1.close();

      Stopwatch.Split trace2 = insertStep2Trace.split();
      for (TemplateResult entry : result.templatesBySku.values()) {
         TemplateBundle.save(entry);
      }
      trace2.close();

      Stopwatch.Split trace3 = insertStep3Trace.split();
      for (Map.Entry<String, String> entry : result.attrGuidToSku.entries()) {
         SystemInfoDao.insert(DatabaseAccess.getWritableDatabase2(), new ResourceEntry(entry.getKey(), entry.getValue()));
      }
      trace3.close();

      Stopwatch.Split trace4 = insertStep4Trace.split();
      for (DownloadImage.Builder builder : result.tasksByGuid.values()) {
         // Builders are only built here, so a file path and size set earlier by updateImageFile
         // end up in the stored records.
         DownloadImageDao.INSTANCE.insert(DatabaseAccess.getWritableDatabase2(), builder.build());
      }
      trace4.close();
      trace.close();
   }

   /**
    * Used only for the FILE image source: it registers image URLs as download components and also
    * records their download entries.
    */
   private static void addFileSources(SkuDataForProtocol result, Sku sku) {
      Multimap<String, DownloadImage.Builder> imageTasks = buildImageTasks(sku);

      for (String url : imageTasks.keySet()) {
         Collection<DownloadImage.Builder> value = imageTasks.get(url);
         List<DownloadImage> existingTasks = DownloadImageDao.INSTANCE.findByUrl(DatabaseAccess.getReadableDatabase2(), url);
         SkuDataForProtocol.SkuSource source = createSource(result, url);
         // A URL becomes a component only if the database has no record for it and no earlier SKU
         // in this batch has already claimed it. For example, if SKUs A and B share URL U with no
         // record, only A waits on U.
         if (existingTasks.isEmpty() && !result.componentToSkuIds.containsKey(source.getSkuGuid())) {
            result.skuToComponentIds.put(sku.getSkuGuid(), source.getSkuGuid());
            result.componentToSkuIds.put(source.getSkuGuid(), sku.getSkuGuid());
            result.sources.add(source);
         }

         // Download builders are recorded for every URL, whether or not it became a component.
         result.tasksByGuid.putAll(url, value);
      }
   }

   private static void attachImages(SkuDataForProtocol result, Sku sku, Configuration.ImageSource imageSource) {
      // For any image source other than FILE, only the download records are kept, and images add
      // no components that a SKU must wait for.
      if (imageSource == Configuration.ImageSource.FILE) {
         addFileSources(result, sku);
      } else {
         for (Map.Entry<String, DownloadImage.Builder> entry : buildImageTasks(sku).entries()) {
            result.tasksByGuid.put(entry.getKey(), entry.getValue());
         }
      }
   }

   static void updateImageFile(SkuDataForProtocol result, String url, File file) {
      // Every builder queued for the URL gets the file's absolute path and length; a URL with no
      // builders changes nothing.
      for (DownloadImage.Builder builder : result.tasksByGuid.get(url)) {
         builder.setFilePath(file.getAbsolutePath()).setFileSize(file.length());
      }
   }

   static void saveTemplate(LookTemplate lookTemplate, Sku sku, Map assets, SkuDataForProtocol result, String skuId)
         throws JSONException {
      // The template's resources are resolved through the given asset map.
      TemplateResult templateResult = lookTemplate.buildWithResources(null, SourceType.SKU, sku.getType(),
            TemplateBundle.version, new AssetMap(assets));
      // Takes the lock itself, unlike the collectors, which rely on collect already holding it.
      synchronized(result.lock) {
         result.templatesBySku.put(skuId, templateResult);
      }
   }

   /**
    * Returns true if any palette of the item yields a template; each template's resources become
    * components of the SKU.
    */
   private static boolean collectPaletteSources(SkuDataForProtocol result, Sku sku, String skuId, Sku.SkuItemData item) {
      boolean ret = false;

      for (Palette palette : CollectionUtils.nullToEmptyList(item.info.itemContent.palettes)) {
         Optional<TemplateResult> template = palette.toProcessDataByGuid(sku.getType(), SourceType.SKU);
         if (template.isPresent()) {
            ret = true;
            TemplateResult templateResult = template.get();
            result.templatesBySku.put(skuId, templateResult);

            for (ResourceEntry templateItem : templateResult.resources.values()) {
               // For SKUs that are not accessories, the resource whose id equals the palette's own
               // attr_guid is skipped. For accessory SKUs, every resource is registered.
               if (!isNotPatternFeature(sku) || !palette.attr_guid.equals(templateItem.getId())) {
                  result.skuToComponentIds.put(skuId, templateItem.getId());
                  result.componentToSkuIds.put(templateItem.getId(), skuId);
                  result.attrGuidToSku.put(templateItem.getId(), skuId);

                  result.sources.add(new IdcSkuSource(templateItem));
               }
            }
         }
      }

      return ret;
   }

   /**
    * Returns true as soon as any mask of any group has an obb path extension, compared
    * case-insensitively; for example, "x/y.OBB" matches.
    */
   private static boolean hasObbMask(LookTemplate lookTemplate) {
      for (LookTemplate.PatternMaskGroup patternMaskGroup : lookTemplate.pattern_mask) {
         for (LookTemplate.MaskItem maskItem : patternMaskGroup.mask) {
            if ("obb".equalsIgnoreCase(FileUtils.getExtension(new File(maskItem.attr_obb_path)))) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Colors add templates only; they register no components.
    */
   private static boolean collectColorSources(SkuDataForProtocol result, Sku sku, String skuId, Sku.SkuItemData item) {
      boolean ret = false;

      for (LookAttributes lookAttributes : CollectionUtils.nullToEmptyList(item.info.itemContent.colors)) {
         Optional<TemplateResult> template = lookAttributes.toTemplate(sku.getType(), SourceType.SKU);
         if (template.isPresent()) {
            ret = true;
            TemplateResult templateResult = template.get();
            result.templatesBySku.put(skuId, templateResult);
         }
      }

      return ret;
   }

   private static boolean usesPatternFeature(Sku sku) {
      // Maps the SKU's type to a BeautyFeature and tests whether that feature is an accessory.
      return FeatureUtils.isAccessory(BeautyFeature.valueOfSkuFeatureType(sku.getType()));
   }

   /**
    * Returns true once any pattern template has been built; only this collector catches its errors
    * instead of letting them propagate.
    */
   private static boolean collectPatternSources(SkuDataForProtocol result, Sku sku, String skuId, Sku.SkuItemData item) {
      boolean ret = false;

      try {
         for (LookTemplate lookTemplate : CollectionUtils.nullToEmptyList(item.info.itemContent.patterns)) {
            TemplateResult templateResult = lookTemplate.buildNew(SourceType.SKU, sku.getType(), TemplateBundle.version);
            ret = true;
            result.templatesBySku.put(skuId, templateResult);
            // Accessory SKUs whose masks include no obb file get their pattern assets as one
            // IdcFileSkuSource, keyed by the pattern's attr_guid. Its loader, SkuSyncAction, runs
            // after those files are downloaded.
            boolean hasPatternAsset = usesPatternFeature(sku) && !hasObbMask(lookTemplate);
            if (hasPatternAsset) {
               Map<String, AssetEntry> assets = AssetEntry.patternEntries(
                  lookTemplate,
                  SkuDownloadUtils.buildDownloadPath(sku.toBuilder(), SkuDownloadUtils.DownloadType.CONTENT_ZIP)
               );
               SkuDataForProtocol.SkuSource source = new SkuDataForProtocol.IdcFileSkuSource(
                  lookTemplate.attr_guid,
                  assets.values(),
                  SkuSyncAction.create(lookTemplate, sku, assets, result, skuId)
               );
               result.skuToComponentIds.put(skuId, source.getSkuGuid());
               result.componentToSkuIds.put(source.getSkuGuid(), skuId);
               result.sources.add(source);
            }

            for (ResourceEntry templateItem : templateResult.resources.values()) {
               // When that file source exists, the resource matching the pattern's attr_guid is
               // skipped, because the file source already stands for it.
               if (!hasPatternAsset || !lookTemplate.attr_guid.equals(templateItem.getId())) {
                  result.skuToComponentIds.put(skuId, templateItem.getId());
                  result.componentToSkuIds.put(templateItem.getId(), skuId);
                  result.attrGuidToSku.put(templateItem.getId(), skuId);
                  result.sources.add(new IdcSkuSource(templateItem));
               }
            }
         }
      } catch (Throwable e) {
         Logger.error("SkuDataForProtocol", "[collectData] parse pattern failed. skuId=" + skuId, e);
      }

      return ret;
   }

   private static boolean isNotPatternFeature(Sku sku) {
      return !usesPatternFeature(sku);
   }

   /**
    * The package of the SKUs, as collect.
    */
   static SkuDataForProtocol create(Iterable<Sku> skuList, Configuration.ImageSource imageSource) {
      return collect(skuList, imageSource);
   }

   Sku getMetadata(String skuId) {
      return getSku(skuId);
   }

   List<String> getSkuIdsWithoutComponents() {
      return findSkusWithoutComponents();
   }

   List<String> getSkuIdsCompletedBy(SkuDataForProtocol.SkuSource source) {
      return getVisitedSkus(source);
   }

   List<String> getSkuIdsAffectedBy(SkuDataForProtocol.SkuSource source) {
      return removeSkus(source);
   }

   void insertIntoDatabase() {
      sync();
   }

   Sku getSku(String skuId) {
      synchronized(this.lock) {
         return this.skusById.get(skuId);
      }
   }

   /**
    * Lists the stored SKUs with no pending components, logging a warning for each one.
    */
   List<String> findSkusWithoutComponents() {
      synchronized(this.lock) {
         List<String> emptySkuIds = new ArrayList();
         Map<String, Collection<String>> map = this.skuToComponentIds.asMap();

         for (String skuId : this.skusById.keySet()) {
            if (CollectionUtils.isNullOrEmpty(map.get(skuId))) {
               emptySkuIds.add(skuId);
               Logger.warn("SkuDataForProtocol", "SKU contains no DownloadComponent. skuGuid=" + skuId);
            }
         }

         return emptySkuIds;
      }
   }

   // Returns the SKUs that have no pending components left once the given source is done.
   List<String> getVisitedSkus(SkuDataForProtocol.SkuSource source) {
      synchronized(this.lock) {
         String id = source.getSkuGuid();
         List<String> orphanSkus = new ArrayList();

         // removeAll detaches the finished source from all of its SKUs, and iteration runs over a
         // copy of the returned ids.
         for (String childId : ImmutableSet.copyOf(CollectionUtils.nullToEmptySet(this.componentToSkuIds.removeAll(id))).asList()) {
            if (!this.visitedSkus.contains(childId)) {
               // This is a live view, so removing the id here updates skuToComponentIds. For
               // example, if S waits on {c1, c2}, finishing c1 leaves {c2}; finishing c2 then
               // empties the set, and S is reported.
               Set<String> parentIds = this.skuToComponentIds.get(childId);
               parentIds.remove(id);
               if (parentIds.isEmpty()) {
                  this.visitedSkus.add(childId);
                  orphanSkus.add(childId);
               }
            }
         }

         return orphanSkus;
      }
   }

   /**
    * Drops every SKU that depended on the source: its links to all other components, its templates
    * and the SKU itself, so insertToDb no longer writes them. Returns the dropped ids.
    */
   List<String> removeSkus(SkuDataForProtocol.SkuSource source) {
      synchronized(this.lock) {
         List<String> parentSkuIds = ImmutableSet.copyOf(CollectionUtils.nullToEmptySet(this.componentToSkuIds.removeAll(source.getSkuGuid()))).asList();

         for (String skuId : parentSkuIds) {
            for (String componentId : this.skuToComponentIds.removeAll(skuId)) {
               // Removing the reverse links keeps other components from later reporting the
               // dropped SKU as complete.
               this.componentToSkuIds.remove(componentId, skuId);
            }
            this.templatesBySku.removeAll(skuId);
            this.skusById.remove(skuId);
         }

         return parentSkuIds;
      }
   }

   void sync() {
      Stopwatch.Split trace = insertTotalTrace.split();
      synchronized(this.lock) {
         Stopwatch.Split trace6 = insertStep6Trace.split();
         // The whole write runs in a single transaction while the lock is held, so the collections
         // cannot change partway through.
         SqliteUtils.executeInTransaction(DatabaseAccess.getWritableDatabase2(), DeferredSessionRunnable.create(this));
         trace6.close();
      }

      trace.close();
   }

   private static final Stopwatch collectDataTrace = Stopwatch.createIfEnabledMillis(false, "SkuDataForProtocol::collectData");
   private static final Stopwatch insertTotalTrace = Stopwatch.createIfEnabledMillis(false, "SkuDataForProtocol::insertToDb::total");
   static final Stopwatch insertStep1Trace = Stopwatch.createIfEnabledMillis(false, "SkuDataForProtocol::insertToDb::1");
   static final Stopwatch insertStep2Trace = Stopwatch.createIfEnabledMillis(false, "SkuDataForProtocol::insertToDb::2");
   static final Stopwatch insertStep3Trace = Stopwatch.createIfEnabledMillis(false, "SkuDataForProtocol::insertToDb::3");
   static final Stopwatch insertStep4Trace = Stopwatch.createIfEnabledMillis(false, "SkuDataForProtocol::insertToDb::4");
   static final Stopwatch insertStep5Trace = Stopwatch.createIfEnabledMillis(false, "SkuDataForProtocol::insertToDb::5");
   private static final Stopwatch insertStep6Trace = Stopwatch.createIfEnabledMillis(false, "SkuDataForProtocol::insertToDb::6");

   /**
    * A downloadable component. getSkuGuid is its id in the component index: a resource id, a
    * pattern attr_guid or an image URL. prepare returns a Completable that completes when the
    * component is ready; the default methods are aliases.
    */
   public interface SkuSource {
      String getSkuGuid();

      Completable prepare(String skuId, NetworkTaskManager.Priority priority, DownloadCancelable cancelable);

      String getLabel();

      default String getGuid() {
         return getSkuGuid();
      }

      default String getType() {
         return getLabel();
      }

      default Completable download(String skuId, NetworkTaskManager.Priority priority, DownloadCancelable cancelable) {
         return prepare(skuId, priority, cancelable);
      }
   }

   public static class IdcFileSkuSource implements SkuDataForProtocol.SkuSource {
      final String skuGuid;
      final Collection<AssetEntry> components;
      final IoJsonAction loader;

      IdcFileSkuSource(String skuGuid, Collection<AssetEntry> components, IoJsonAction loader) {
         this.skuGuid = skuGuid;
         this.components = components;
         this.loader = loader;
      }

      static Single downloadComponent(IdcFileSkuSource source, NetworkTaskManager.Priority priority, AssetEntry asset) {
         // Starts one download request per asset on the shared client, tagged with this source's
         // id.
         return AssetEntry.createDownloadRequest(source.skuGuid, asset, priority).build(Singletons.getSharedClient()).startDownload(null);
      }

      @Override
      public String getSkuGuid() {
         return this.skuGuid;
      }

      @Override
      public Completable prepare(String skuId, NetworkTaskManager.Priority priority, DownloadCancelable downloadCancellabe) {
         // Each asset is mapped to a Single through ResultMapFunction2, and toList waits for all
         // of them. The loader runs only after every download succeeds; a single failure fails the
         // Completable and skips the loader.
         return Observable.fromIterable(this.components)
            .flatMapSingle(ResultMapFunction2.create(this, priority))
            .toList()
            .ignoreElement()
            .doOnComplete(this.loader);
      }

      @Override
      public String getLabel() {
         return "IDC files";
      }
   }

   public static class IdcSkuSource implements SkuDataForProtocol.SkuSource {
      final ResourceEntry idcComponent;

      IdcSkuSource(ResourceEntry idcComponent) {
         this.idcComponent = idcComponent;
      }

      @Override
      public String getSkuGuid() {
         return this.idcComponent.getId();
      }

      @Override
      public Completable prepare(String skuId, NetworkTaskManager.Priority priority, DownloadCancelable downloadCancellabe) {
         // The helper receives a one-element collection, and its result value is dropped.
         return IdSystemDataHelper.getDownloadIdSystemSingle(Collections.singleton(this.idcComponent), skuId, priority, downloadCancellabe).ignoreElement();
      }

      @Override
      public String getLabel() {
         return "IDC";
      }
   }

   public static class ImageSkuSource implements SkuDataForProtocol.SkuSource {
      final ImageDownloader.ImageDownloadTask imageComponent;
      final Consumer<File> fileLoader;

      ImageSkuSource(ImageDownloader.ImageDownloadTask imageComponent, Consumer<File> fileLoader) {
         this.imageComponent = imageComponent;
         this.fileLoader = fileLoader;
      }

      static File firstFile(List files) {
         // Throws IndexOutOfBoundsException on an empty list.
         return (File) files.get(0);
      }

      @Override
      public String getSkuGuid() {
         return this.imageComponent.getUrl();
      }

      @Override
      public Completable prepare(String skuId, NetworkTaskManager.Priority priority, DownloadCancelable downloadCancellabe) {
         // Single.fromObservable fails unless the download stream emits exactly one item; the file
         // loader receives the mapped result before the Completable completes.
         return Single.fromObservable(ImageDownloader.downloadImages(Collections.singleton(this.imageComponent), priority, downloadCancellabe))
            .map(ListFunction2.instance())
            .doOnSuccess(this.fileLoader)
            .ignoreElement();
      }

      @Override
      public String getLabel() {
         return "image";
      }
   }
}
