/*
 * Sets up a makeup try-on SDK, keeps its product catalogue in memory and tracks what the user has
 * selected from it. The setup chain runs on the main looper: SDK init, then a check for whether
 * the SKU database needs an update, an optional server sync, and one product-list request per
 * makeup effect. Each answer fills caches keyed by effect, product guid and SKU guid. The
 * selection methods look up those caches, keep several parallel selection lists in step, and
 * publish them through LiveData along with one-shot trigger events. Because setValue is used
 * throughout, methods that publish must run on the main thread.
 */
package makeup.sku

import android.content.Context
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import app.resources.ids.StringIds
import com.renvivel.perfectlib.Configuration
import com.renvivel.perfectlib.HairCareSurvey
import com.renvivel.perfectlib.MakeupEffect
import com.renvivel.perfectlib.PerfectLib
import com.renvivel.perfectlib.ProductInfo
import com.renvivel.perfectlib.SkuHandler
import com.renvivel.perfectlib.SkuInfo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.AppLog
import model.LogEventModel
import model.RecommendedProductsModel

/**
 * A single shared instance, so every caller reads and changes the same caches and selection lists.
 */
@Suppress("unused")
object SkuManager {

    /**
     * onError receives error.toString() from onInitFailed. onSuccess is called by initWithListener
     * once PerfectLib has initialized, or by onInitialized on the initWithCallbacks path.
     */
    interface InitListener {
        fun onError(error: String)
        fun onSuccess()
    }

    /**
     * onSyncStarted fires only when checkNeedToUpdate reports that an update is needed.
     * onSyncFailed fires when the check or the server sync fails. onSyncComplete fires once the
     * last effect's product list has arrived.
     */
    interface SyncCallback {
        fun onSyncStarted()
        fun onSyncFailed()
        fun onSyncProgress(progress: Double)
        fun onSyncComplete()
    }

    /**
     * Mirrors HairCareSurvey's server sync and is passed through from syncHaircareSurvey.
     */
    interface HaircareSyncCallback {
        fun onSyncSuccess()
        fun onSyncFailure()
        fun onSyncProgress(progress: Double)
    }

    // --- State ---
    var logcatEnabled = false
    /**
     * Read only inside the PerfectLib init callbacks, so a value takes effect only at the next
     * init.
     */
    var previewMode = false
        private set
    var lastCameraId: Int? = null

    // --- Mutable state ---
    var syncCallback: SyncCallback? = null
        /**
         * Set by setup or initWithCallbacks and read by every stage of the SKU sync and download.
         */
        private set
    /**
     * Insertion order sets the order of getCategoryEffects and of the download observables. The
     * key count is the number of effects that must answer before the download counts as finished.
     */
    var categoryNames: LinkedHashMap<MakeupEffect, String> = linkedMapOf()
        private set

    // --- Public caches ---
    val productsByEffect = HashMap<MakeupEffect, ArrayList<ProductInfo>>()

    // guid → ProductInfo cache (for mapping selected SKU guids back to a product)
    private val productsByGuid = HashMap<String, ProductInfo>()

    // --- Observables ---
    val readyState = MutableLiveData<Boolean>()
    /**
     * initWithCallbacks sets readyState false and loadingState true. The answer that completes the
     * last effect flips both.
     */
    val loadingState = MutableLiveData<Boolean>()
    val initializedState = MutableLiveData<Boolean>()
    val recommendedProducts = MutableLiveData<RecommendedProductsModel>()
    val logEvent = MutableLiveData<LogEventModel>()

    // Triggers
    val backPressedSkus = MutableLiveData<List<String>>()
    /**
     * Each trigger publishes the guids of selectedSkus at the moment it fires.
     */
    val showListSkus = MutableLiveData<List<String>>()
    /**
     * addedSkus receives a one-element list per notifying selectSku call. removedSkus receives the
     * SKU guids dropped by removeProductsByEffect.
     */
    val addedSkus = MutableLiveData<List<String>>()     // [skuGuid]
    val removedSkus = MutableLiveData<List<String>>()   // [skuGuid]
    val startOverSkus = MutableLiveData<List<String>>()

    // --- Internal state ---
    private val selectedSkus = ArrayList<SkuInfo>()
    /**
     * Effects in the order they were first selected, with no duplicates.
     */
    private val selectedEffects = ArrayList<MakeupEffect>()
    /**
     * Selected SKUs grouped by effect. Keys exist only while the effect has a selection, which
     * hasSkusForEffect and getSelectedCount rely on.
     */
    private val skusByEffect = HashMap<MakeupEffect, ArrayList<SkuInfo>>()
    /**
     * Can hold product guids as well as SKU guids, because updateSelectedSkus adds any guid found
     * in productsByGuid.
     */
    private val selectedSkuGuids = ArrayList<String>()

    // --- Engine handles ---
    private var skuHandler: SkuHandler? = null

    // --- Context/config ---
    private var appContext: Context? = null
    private var listener: InitListener? = null
    private var haircareCallback: HaircareSyncCallback? = null

    /**
     * These publish the internal lists themselves rather than copies, so every setValue
     * re-announces the same object after it has changed.
     */
    val selectedEffectsLive = MutableLiveData<List<MakeupEffect>>()
    val selectedSkusLive = MutableLiveData<List<SkuInfo>>()
    val selectedSkuGuidsLive = MutableLiveData<ArrayList<String>>()

    // ======================= Initialization / Sync ======================

    fun setup(context: Context, syncCallback: SyncCallback?) {
        // Kept so getCategoryEffects can rebuild the category names later if they are empty.
        appContext = context
        // let is applied without a null check, so passing null clears any earlier sync callback.
        syncCallback.let { SkuManager.syncCallback = it }
        // The names must exist before the handler starts, because the download iterates over these
        // keys.
        initCategoryNames(context)
        initSkuHandler(context)   // starts checkNeedToUpdate → sync → get list
    }

    /**
     * The callback is stored so that onInitialized can start the haircare sync again with it. The
     * SDK callbacks below forward to the parameter directly.
     */
    fun syncHaircareSurvey(context: Context, callback: HaircareSyncCallback?) {
        haircareCallback = callback

        // This sync runs independently of the SKU sync, and nothing here waits for it.
        HairCareSurvey.getInstance().syncServer(object : HairCareSurvey.SyncServerCallback {
            override fun onFailure(p0: Throwable) {
                AppLog.log("Haircare Sync Failed!")
                AppLog.logError(p0)
                callback?.onSyncFailure()
            }

            override fun onSuccess() {
                callback?.onSyncSuccess()
            }

            override fun progress(p0: Double) {
                // Send the current progress update
                callback?.onSyncProgress(p0)
            }
        })
    }

    /**
     * Runs only when checkNeedToUpdate says an update is needed. The caches are emptied before the
     * sync so products from the old database don't survive, and a successful sync goes straight on
     * to downloadAllSkus.
     */
    private fun resetAndSyncSkus() {
        syncCallback?.onSyncStarted()
        clearCaches()

        skuHandler?.syncServer(object : SkuHandler.SyncServerCallback {
            override fun onFailure(errorCode: Throwable) {
                AppLog.log("[syncSkus] onFailure errorCode=$errorCode")
                syncCallback?.onSyncFailed()
            }
            override fun onSuccess() {
                AppLog.log("[syncSkus] onSuccess")
                downloadAllSkus()
            }
            override fun progress(value: Double) {
                syncCallback?.onSyncProgress(value)
            }
        })
    }

    /**
     * Empties the three lookup caches but leaves the selection lists alone. The isNotEmpty checks
     * only skip clearing maps that are already empty.
     */
    private fun clearCaches() {
        if (productsByEffect.isNotEmpty()) productsByEffect.clear()
        if (productsByGuid.isNotEmpty()) productsByGuid.clear()
        if (skusByGuid.isNotEmpty()) skusByGuid.clear()
    }

    /**
     * Nine effects, so a download is finished once productsByEffect holds nine keys. Each label
     * comes from the string resources of the given context.
     */
    private fun initCategoryNames(context: Context) {
        categoryNames = linkedMapOf(
            MakeupEffect.HAIR_DYE to context.getString(StringIds.category_hair_color),
            MakeupEffect.LIP_LINER to context.getString(StringIds.category_lip_liner),
            MakeupEffect.LIPSTICK to context.getString(StringIds.category_lipstick),
            MakeupEffect.EYESHADOW to context.getString(StringIds.category_eyeshadow),
            MakeupEffect.EYELINER to context.getString(StringIds.category_eyeliner),
            MakeupEffect.EYELASHES to context.getString(StringIds.category_eyelashes),
            MakeupEffect.MASCARA to context.getString(StringIds.category_mascara),
            MakeupEffect.BLUSH to context.getString(StringIds.category_blush),
            MakeupEffect.CONTOUR to context.getString(StringIds.category_contour),
        )
    }

    /**
     * Gets the handler from PerfectLib and asks whether the local SKU data is stale. The follow-up
     * is posted to the main looper, where the setValue calls reached through it are allowed.
     */
    private fun initSkuHandler(context: Context) {
        skuHandler = PerfectLib.getSkuHandler()
        skuHandler?.checkNeedToUpdate(object : SkuHandler.CheckNeedToUpdateCallback {
            override fun onFailure(errorCode: Throwable) {
                AppLog.log("[checkNeedToUpdate] onFailure errorCode=$errorCode")
                syncCallback?.onSyncFailed()
            }
            override fun onSuccess(needToUpdate: Boolean) {
                AppLog.log("[checkNeedToUpdate] onSuccess needed=$needToUpdate")
                Handler(context.mainLooper).post {
                    if (needToUpdate) {
                        resetAndSyncSkus()
                    } else {
                        downloadAllSkus()
                    }
                }
            }
        })
    }

    private fun downloadAllSkus() {
        // The sync completes once every effect wrote its key, so an earlier download's keys go
        // first; without that, a download that needs no update completed at its first answer.
        productsByEffect.clear()
        // subscribeOn sends each effect's getListByEffect request off the main thread, and
        // observeOn delivers the merged events to this observer on the main thread.
        Observable.merge(createDownloadObservables())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<List<ProductInfo?>> {

                // Only logs. Products are stored inside each effect's observable, not here.
                override fun onNext(productInfoList: List<ProductInfo?>) {
                    AppLog.log("Finished downloading skus for effect=$productInfoList")
                }

                override fun onComplete() {
                    AppLog.log("[downloadAllSkus onComplete]")
                    syncCallback?.onSyncComplete()
                }

                // The error is logged and nothing else; neither syncCallback nor the LiveData
                // state is changed here.
                override fun onError(e: Throwable) {
                    AppLog.logError(e)
                }

                override fun onSubscribe(d: Disposable) {}
            })
    }

    /**
     * Builds one observable per category effect, in categoryNames order.
     */
    private fun createDownloadObservables(): ArrayList<Observable<List<ProductInfo?>>> {
        val list = ArrayList<Observable<List<ProductInfo?>>>()
        for (effect in getCategoryEffects()) list.add(createEffectObservable(effect))
        return list
    }

    /**
     * Completion is decided by counting keys: every answer, success or failure, writes its
     * effect's key, and the answer that makes the count equal the number of category effects ends
     * the sync. For example, with nine effects the first eight answers emit onNext and the ninth
     * sets readyState true and loadingState false.
     */
    private fun createEffectObservable(effect: MakeupEffect): Observable<List<ProductInfo?>> =
        Observable.create { emitter ->
            skuHandler?.getListByEffect(effect, object : SkuHandler.GetListCallback {
                override fun onFailure(errorCode: Throwable) {
                    AppLog.log("[onFailure] effect=$effect errorCode=$errorCode")
                    AppLog.log("productEffectList.keys.size = ${productsByEffect.keys.size} categorylist.size= ${getCategoryEffects().size} ")
                    // A failed effect still gets an empty entry, so it counts toward completion
                    // instead of holding the sync open.
                    productsByEffect[effect] = arrayListOf()
                    if (productsByEffect.keys.size == getCategoryEffects().size) {
                        syncCallback?.onSyncComplete()
                        readyState.setValue(true)
                        loadingState.setValue(false)
                        emitter.onComplete()
                    } else {
                        emitter.onNext(arrayListOf())
                    }
                }

                // Replaces the effect's list, then indexes every product by its guid and every SKU
                // by its own guid. updateSelectedSkus and getProductOfSku later resolve guids
                // through these indexes.
                override fun onSuccess(skuList: List<ProductInfo>?) {
                    AppLog.log("[onSuccess] effect=$effect skuList=$productsByGuid")
                    productsByEffect[effect] = arrayListOf()
                    // A null list leaves the effect with an empty entry.
                    skuList?.let { productsByEffect[effect]?.addAll(it) }

                    // ---- populate caches ----
                    skuList?.forEach { product ->
                        // product-level cache by guid
                        productsByGuid[product.guid] = product
                        // SKU-level cache by sku guid
                        product.items?.forEach { sku ->
                            skusByGuid[sku.guid] = sku
                        }
                    }

                    AppLog.log("productEffectList.keys.size = ${productsByEffect.keys.size} makeuptypeslist.size= ${getCategoryEffects().size} ")
                    // Both branches apply the same completion check. They differ only in whether
                    // the received list or an empty one is emitted.
                    if (skuList != null) {
                        if (productsByEffect.keys.size == getCategoryEffects().size) {
                            syncCallback?.onSyncComplete()
                            readyState.setValue(true)
                            loadingState.setValue(false)
                            emitter.onComplete()
                        } else {
                            emitter.onNext(skuList)
                        }
                    } else {
                        if (productsByEffect.keys.size == getCategoryEffects().size) {
                            syncCallback?.onSyncComplete()
                            readyState.setValue(true)
                            loadingState.setValue(false)
                            emitter.onComplete()
                        } else {
                            emitter.onNext(arrayListOf())
                        }
                    }
                }
            })
        }

    /**
     * Rebuilds the names if they are empty and a context was stored; with no context the result is
     * empty. It returns a new list, so callers can't change categoryNames through it.
     */
    fun getCategoryEffects(): ArrayList<MakeupEffect> {
        if (categoryNames.isEmpty()) {
            appContext?.let { initCategoryNames(it) }
        }
        return ArrayList(categoryNames.keys)
    }

    /**
     * Reflects the current selection, not downloaded products: the key is added by selectSku and
     * dropped by removeProductsByEffect or clearSelections.
     */
    fun hasSkusForEffect(makeupEffect: MakeupEffect): Boolean = skusByEffect.containsKey(makeupEffect)

    // ======================= Event Triggers ======================

    fun triggerOnBackPressed() {
        AppLog.log("[triggerOnBackPressed]")
        // The guids come from selectedSkus, so product guids that updateSelectedSkus put into
        // selectedSkuGuids are not included.
        backPressedSkus.setValue(getSelectedSkuGuids())
    }

    fun triggerOnLogEvent(model: LogEventModel) {
        AppLog.log("[triggerOnLogEvent]")
        logEvent.setValue(model)
    }

    fun triggerOnRecommendedProducts(model: RecommendedProductsModel) {
        AppLog.log("Triggering onRecommendedProducts in React")
        recommendedProducts.setValue(model)
    }

    fun triggerStartOver() {
        AppLog.log("[triggerStartOverEvent]")
        startOverSkus.setValue(getSelectedSkuGuids())
    }

    fun triggerShowList() {
        AppLog.log("[triggerShowListEvent]")
        showListSkus.setValue(getSelectedSkuGuids())
    }

    // =================== Selection API & Publishing ======================

    fun selectSku(effect: MakeupEffect, skuItemInfo: SkuInfo, triggerListener: Boolean = true) {
        // Every list is checked before adding, so selecting the same SKU twice leaves one entry in
        // each. The contains checks use SkuInfo's equals.
        if (!selectedEffects.contains(effect)) {
            selectedEffects.add(effect)
        }

        if (!selectedSkus.contains(skuItemInfo)) {
            selectedSkus.add(skuItemInfo)
        }

        if (!selectedSkuGuids.contains(skuItemInfo.guid)) {
            selectedSkuGuids.add(skuItemInfo.guid)
        }

        if (!skusByEffect.containsKey(effect)) {
            skusByEffect[effect] = ArrayList()
        }

        // The key was created just above, so this lookup finds a list.
        if (!skusByEffect[effect]!!.contains(skuItemInfo)) {
            skusByEffect[effect]?.add(skuItemInfo)
        }

        // updateSelectedSkus passes false to rebuild the selection without publishing once per
        // SKU.
        if (triggerListener) {
            // Publish full snapshots
            selectedEffectsLive.setValue(selectedEffects)
            selectedSkusLive.setValue(selectedSkus)
            selectedSkuGuidsLive.setValue(selectedSkuGuids)

            // The guid is announced even when the SKU was already selected.
            addedSkus.setValue(listOf(skuItemInfo.guid))
        }
    }

    /**
     * Adds up the per-effect list sizes. For example, two lipsticks and one blush give 3.
     */
    fun getSelectedCount(): Int {
        var t = 0
        for (effect in skusByEffect.keys) t += skusByEffect[effect]?.size ?: 0
        return t
    }

    /**
     * Replaces the whole selection with the given guids. A guid found in productsByGuid goes into
     * selectedSkuGuids only. A guid found in skusByGuid whose product is cached is selected
     * quietly under that product's effect. Unknown guids are dropped. No snapshot is published
     * after the loop, so observers were last notified by clearSelections.
     */
    fun updateSelectedSkus(selectedSkus: ArrayList<String>) {
        AppLog.log("[updateList] selectedSkus=$selectedSkus")
        clearSelections()
        // An empty list just leaves the selection cleared.
        if (selectedSkus.isEmpty()) return

        for (guid in selectedSkus) {
            if (productsByGuid.containsKey(guid)) {
                selectedSkuGuids.add(guid)
            }

            // A SKU whose product is missing from productsByGuid is skipped.
            if (skusByGuid.containsKey(guid)) {
                val skuMatch = skusByGuid[guid]!!
                val product = getProductOfSku(skuMatch)
                if (product != null) {
                    val effect = product.makeupEffect
                    val resolvedSku = skusByGuid[guid]!!
                    selectSku(effect, resolvedSku, false)
                }
            }
        }
    }

    /**
     * Drops the effect, its SKUs from selectedSkus and their guids. It then also drops the guids
     * of that effect's downloaded products, which updateSelectedSkus may have added. removedSkus
     * receives only the SKU guids.
     */
    fun removeProductsByEffect(makeupEffect: MakeupEffect, triggerListener: Boolean = true) {
        AppLog.log("[removeProductsByEffect] makeupEffect=$makeupEffect")
        val removedSkusLocal = ArrayList<SkuInfo>()

        if (selectedEffects.contains(makeupEffect)) {
            selectedEffects.remove(makeupEffect)
        }

        if (skusByEffect.containsKey(makeupEffect)) {
            val skusForEffect = skusByEffect[makeupEffect] ?: mutableListOf()
            for (sku in skusForEffect) {
                if (selectedSkus.contains(sku)) {
                    selectedSkus.remove(sku)
                    removedSkusLocal.add(sku)
                }
            }
            skusByEffect.remove(makeupEffect)
        }

        for (sku in removedSkusLocal) selectedSkuGuids.remove(sku.guid)
        // Only the entry matching makeupEffect is processed; the loop skips every other effect.
        for (effect in productsByEffect.keys) {
            if (effect != makeupEffect) continue
            val products = productsByEffect[effect] ?: continue
            for (product in products) {
                if (selectedSkuGuids.contains(product.guid)) {
                    selectedSkuGuids.remove(product.guid)
                }
            }
        }

        if (triggerListener) {
            selectedEffectsLive.setValue(selectedEffects)
            selectedSkusLive.setValue(selectedSkus)
            selectedSkuGuidsLive.setValue(selectedSkuGuids)

            removedSkus.setValue(toGuidList(removedSkusLocal))
        }
    }

    /**
     * Lists each downloaded product's guid followed by its SKU guids. For example, product P with
     * SKUs A and B adds P, A, B. The order of effects follows HashMap iteration.
     */
    fun getAllGuids(): ArrayList<String> {
        val list = arrayListOf<String>()
        for (effect in productsByEffect.keys) {
            for (product in productsByEffect[effect] ?: arrayListOf()) {
                list.add(product.guid)
                for (sku in product.items) list.add(sku.guid)
            }
        }
        return list
    }

    /**
     * Always publishes, because it has no triggerListener switch, so updateSelectedSkus announces
     * the empty state first.
     */
    fun clearSelections() {
        selectedSkus.clear()
        selectedEffects.clear()
        skusByEffect.clear()
        selectedSkuGuids.clear()

        // Publish empty snapshots
        selectedEffectsLive.setValue(selectedEffects)
        selectedSkusLive.setValue(selectedSkus)
        selectedSkuGuidsLive.setValue(selectedSkuGuids)
    }

    private fun getSelectedSkuGuids(): List<String> = toGuidList(selectedSkus)

    // ======================= Product/SKU Getters & Preloads =======================

    private val skusByGuid = HashMap<String, SkuInfo>()

    /**
     * Returns null for a guid that isn't cached, including every guid before a download has
     * finished.
     */
    fun getProductByGuid(guid: String): ProductInfo? {
        return if (productsByGuid.containsKey(guid)) {
            productsByGuid[guid]
        } else {
            null
        }
    }

    /**
     * Finds the product through the product guid the SKU carries. This works only for products
     * already cached by a download.
     */
    fun getProductOfSku(sku: SkuInfo): ProductInfo? {
        val skuItemGuid: String = sku.getProductGuid()
        return getProductByGuid(skuItemGuid)
    }

    /**
     * Whether a product of the effect is selected (MakeupActivity shows its remove button then).
     */
    fun isEffectApplied(effect: MakeupEffect): Boolean = selectedEffects.contains(effect)

    /**
     * Removes every selected SKU of the product's effect, not only this SKU, and publishes
     * nothing.
     */
    fun removeProductOfSku(skuItemInfo: SkuInfo) {
        val product: ProductInfo? = SkuManager.getProductOfSku(skuItemInfo)
        if (product != null) {
            val makeupEffect: MakeupEffect = product.getMakeupEffect()
            SkuManager.removeProductsByEffect(makeupEffect, false)
        }
    }

    private fun toGuidList(list: ArrayList<SkuInfo>): List<String> = list.map { it.guid }

    /**
     * Kotlin's toString on a null error gives the text "null", so onError still receives a string.
     */
    fun onInitFailed(error: Throwable?) {
        AppLog.log("[onFailure] SDK init failed; error=$error")
        listener?.onError(error.toString())
    }

    /**
     * Notifies the listener, starts the update check that leads to the SKU download, and restarts
     * the haircare sync with the stored callback.
     */
    fun onInitialized(context: Context) {
        AppLog.log("[onInitialized] SDK initialized; checking to see if we need to update the SKU database")

        listener?.onSuccess()
        initSkuHandler(context)
        syncHaircareSurvey(context, haircareCallback)
    }

    /**
     * Initializes the SDK and reports success to the listener, but never calls onInitialized, so
     * no SKU download or haircare sync starts from this path.
     */
    fun initWithListener(context: Context, listener: InitListener?) {
        appContext = context
        SkuManager.listener = listener
        // The whole init is posted to the main looper, so it runs after the caller returns.
        Handler(context.mainLooper).post {

            initCategoryNames(context)

            // Models are loaded from the "model" asset path, and images come from URLs.
            val myConfiguration = Configuration.builder(
                PerfectLib.ModelPath.assets("model")
            ).setImageSource(
                Configuration.ImageSource.URL
            ).build()

            PerfectLib.init(context, myConfiguration, object : PerfectLib.InitialCallback {
                override fun onFailure(error: Throwable?, preloadErrors: MutableMap<String, out Throwable?>) {
                    onInitFailed(error)
                }

                override fun onInitialized(preloadErrors: MutableMap<String, out Throwable?>) {
                    // These settings are applied in the init callback, before the mapping update
                    // begins.
                    PerfectLib.setMaxCacheSize(50)

                    PerfectLib.setLocaleCode("en_US")
                    PerfectLib.setCountryCode("us")
                    if (logcatEnabled) {
                        PerfectLib.enableLogcat(2)
                    }

                    if (previewMode) {
                        PerfectLib.setPreviewMode(true) {
                            // completion handler...
                        }
                    }

                    // The mapping result is only logged, and the listener's onSuccess below does
                    // not wait for it.
                    PerfectLib.setMappingMode(true)
                    PerfectLib.updateMappingFromServer(object : PerfectLib.EnableMappingModeCallback {
                        override fun onSuccess() {
                            AppLog.log("[onSuccess] updateMappingFromServer completed")
                        }

                        override fun onFailure(error: Throwable) {
                            AppLog.log("[onFailure] updateMappingFromServer failed; error=$error")
                        }
                    })

                    listener?.onSuccess()
                }
            })
        }
    }

    /**
     * The full setup path: it stores all three callbacks, then runs SDK init, the SKU update check
     * or sync, the per-effect download and the haircare sync.
     */
    fun initWithCallbacks(
        context: Context,
        listener: InitListener?,
        syncCallback: SyncCallback?,
        setupHaircareSyncCallback: HaircareSyncCallback
    ) {
        appContext = context
        SkuManager.listener = listener
        SkuManager.syncCallback = syncCallback
        SkuManager.haircareCallback = setupHaircareSyncCallback

        // perform initialization on UI thread.
        Handler(context.mainLooper).post {
            // Marks the catalogue as not ready and loading until the last effect's list arrives.
            readyState.setValue(false)
            loadingState.setValue(true)

            initCategoryNames(context)

            val myConfiguration = Configuration.builder(
                PerfectLib.ModelPath.assets("model")
            ).setImageSource(
                Configuration.ImageSource.URL
            ).build()

            PerfectLib.init(context, myConfiguration, object : PerfectLib.InitialCallback {
                override fun onFailure(error: Throwable?, preloadErrors: MutableMap<String, out Throwable?>) {
                    onInitFailed(error)
                }

                override fun onInitialized(preloadErrors: MutableMap<String, out Throwable?>) {
                    PerfectLib.setMaxCacheSize(50)

                    PerfectLib.setLocaleCode("en_US")
                    PerfectLib.setCountryCode("us")
                    if (logcatEnabled) {
                        PerfectLib.enableLogcat(2)
                    }

                    if (previewMode) {
                        PerfectLib.setPreviewMode(true) {
                            // completion handler...
                        }
                    }

                    PerfectLib.setMappingMode(true)
                    PerfectLib.updateMappingFromServer(object : PerfectLib.EnableMappingModeCallback {
                        override fun onSuccess() {
                            AppLog.log("[onSuccess] updateMappingFromServer completed")
                        }

                        override fun onFailure(error: Throwable) {
                            AppLog.log("[onFailure] updateMappingFromServer failed; error=$error")
                        }
                    })

                        // Continues the chain: notifies the listener, then starts the SKU update
                        // check and the haircare sync.
                        SkuManager.onInitialized(context)
                }
            })
        }
    }
}
