/*
 * Runs a live camera preview on which the user tries makeup: a category list leads to a product
 * list, a product to its color swatches, and picking a swatch sends a VtoSetting to makeupCam and,
 * on success, records the sku in SkuManager. Setup follows a fixed chain: onCreate asks for camera
 * permission, and a grant runs initAfterPermission to build the lists, restore earlier selections
 * and observe SkuManager's LiveData. When readyState turns true, initCamera creates the
 * CameraHandler session and, only once, the MakeupCam. Preview frames from the session are wrapped
 * as CameraFrame and fed to makeupCam, while surface events drive the session through start,
 * preview and stop messages. Effect clearing and photo capture go through a single-thread executor
 * that hops back to the UI thread, and a captured picture is watermarked and written by an
 * AsyncTask; the chosen camera id is mirrored in SkuManager.lastCameraId.
 */
package com.ibm.youcamsdk.ui

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.hardware.Camera
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.nex3z.notificationbadge.NotificationBadge
import com.renvivel.perfectlib.CameraFrame
import com.renvivel.perfectlib.CameraView
import com.renvivel.perfectlib.EffectConfig
import com.renvivel.perfectlib.MakeupCam
import com.renvivel.perfectlib.MakeupEffect
import com.renvivel.perfectlib.PerfectLib
import com.renvivel.perfectlib.ProductInfo
import com.renvivel.perfectlib.SkuInfo
import com.renvivel.perfectlib.VtoSetting

import camera.scan.ImageSaver
import camera.scan.PermissionHelper
import camera.scan.WatermarkDrawer

import youcamsdk.R

import app.ui.adapter.MakeupEffectAdapter
import app.ui.adapter.ProductAdapter
import app.ui.adapter.SkuColorAdapter

import app.scan.mapping.CameraHandler
import fragments.HaircareSurveyFragment
import app.util.showToast
import app.util.camelCaseWords

import makeup.sku.SkuManager

import logging.AppLog

import java.io.File
import java.util.concurrent.Executors

class MakeupActivity : BaseActivity(), PermissionHelper.PermissionsListener {
    /**
     * Created in setupRecyclerViews; applyEffect, startOver, showCategoryView and the
     * selected-effects observer all read it, so none of them may run before that setup.
     */
    private lateinit var categoryRecyclerViewAdapter: MakeupEffectAdapter
    /**
     * Used by the color swatch list so that a tapped swatch scrolls to the middle of the list
     * rather than just into view.
     */
    class CenteringSmoothScroller(context: Context) : LinearSmoothScroller(context){

        /**
         * Returns the offset that moves the view's center onto the box's center; for a box 0..1000
         * and a view at 800..900 the box center is 500, the view center 850, so the result is
         * -350.
         */
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            return (boxStart + (boxEnd - boxStart) / 2) -
                    (viewStart + (viewEnd - viewStart) / 2)
        }
    }

    /**
     * Set by the first initCamera call; it lets MakeupCam.create run only once, and onResume
     * re-initializes only while it is still false.
     */
    private var cameraInitialized = false
    /**
     * Result of SavePhotoTask: files holds only the images actually written, and success is true
     * only if every bitmap was saved.
     */
    class SaveResult{
        var success = false
        val files : MutableList<File> = mutableListOf()
    }

    /**
     * Replaced by a new adapter on every showSkuColors call, so it always belongs to the product
     * last shown in the detail view.
     */
    private lateinit var colorSelectionAdapter: SkuColorAdapter

    /**
     * With applied skus the earlier selection is rebuilt in the scene and views; otherwise the
     * first category is opened.
     */
    private fun restoreMakeupState() {
        when {
            hasAppliedSkus() -> applyExistingProducts()
            else -> showDefaultEffect()
        }
    }

    /**
     * Control buttons are wired first, and the category adapter must exist before
     * restoreMakeupState or observeLiveData touch it.
     */
    private fun setupRecyclerViews() {
        setupControlButtons()
        findViewById<RecyclerView>(R.id.categoryRecyclerView)?.apply {
            layoutManager = LinearLayoutManager(this@MakeupActivity, LinearLayoutManager.HORIZONTAL, false)
        }
        findViewById<RecyclerView>(R.id.secondaryCategoryRecyclerView)?.apply {
            layoutManager = LinearLayoutManager(this@MakeupActivity, LinearLayoutManager.HORIZONTAL, false)
        }
        findViewById<RecyclerView>(R.id.colorSwatchRecyclerView)?.apply {
            layoutManager = LinearLayoutManager(this@MakeupActivity, LinearLayoutManager.HORIZONTAL, false)
        }
        // The divider is added only while the product list has no adapter; showEffectSkus sets
        // one, so later calls of this method do not stack another divider.
        findViewById<RecyclerView>(R.id.secondaryCategoryRecyclerView)?.apply{
            if(this.adapter == null){
                val dividerItemDecoration =
                    DividerItemDecoration(this@MakeupActivity, RecyclerView.HORIZONTAL)
                ContextCompat.getDrawable(this@MakeupActivity, R.drawable.category_item_divider)?.apply{
                    dividerItemDecoration.setDrawable(this)
                }
                addItemDecoration(dividerItemDecoration)
            }
        }

        // create an id->name mapping for categories, needed for the category adapter
        val categoryIdsToNames = LinkedHashMap<MakeupEffect,String>(SkuManager.categoryNames)

        // then trim the list of any categories without skus
        for(effect in SkuManager.categoryNames.keys){
            // An effect is dropped only when it has an entry in productsByEffect that is null or
            // empty; with categories A, B, C and productsByEffect {A: [p], B: []}, B is removed
            // while C, which has no entry, stays.
            if(SkuManager.productsByEffect.containsKey(effect)) {
                val values = SkuManager.productsByEffect[effect]
                if(values.isNullOrEmpty()) categoryIdsToNames.remove(effect)
            }
        }

        // A tap on a category goes straight to applyEffect, which selects it and shows its
        // products.
        categoryRecyclerViewAdapter = MakeupEffectAdapter(categoryIdsToNames).apply {
            // Category selection listener
            setOnItemClickListener { effect, _ ->
                applyEffect(effect)
            }
        }
        findViewById<RecyclerView>(R.id.categoryRecyclerView)?.apply {
            adapter = categoryRecyclerViewAdapter
        }
    }

    /**
     * Does nothing when the product list holds no ProductAdapter, which is the case before
     * showEffectSkus has run.
     */
    private fun clearSecondarySelection() {
        (findViewById<RecyclerView>(R.id.secondaryCategoryRecyclerView)?.adapter as? ProductAdapter)?.clearSelection()
    }

    /**
     * Without storage permission it only requests it and returns; onRequestPermissionsResult calls
     * this method again once the storage request is granted.
     */
    private fun captureAndSavePhoto() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                requestCodeStorage)
            return
        }

        effectExecutor.execute {
            // True only when the current camera is the front one; a null currentCameraId counts as
            // not front.
            val renderWithCamera = currentCameraId != null && currentCameraId == getFrontCameraId()
            val captureCallback: MakeupCam.PictureCallback = object : MakeupCam.PictureCallback {
                override fun onPictureTaken(originalPicture: Bitmap?, resultPicture: Bitmap) {
                    AppLog.log("onSuccess takePicture originalPicture=$originalPicture, resultPicture=$resultPicture")
                    // The original is not kept, so it is recycled at once.
                    originalPicture?.recycle()
                    val watermarkedPic = WatermarkDrawer.addWatermark(resultPicture, resources)
                    // The result is recycled right after watermarking, so only the watermarked
                    // bitmap travels on to SavePhotoTask.
                    resultPicture.recycle()
                    // Writing happens on the AsyncTask pool, off both the UI thread and the effect
                    // executor.
                    SavePhotoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, watermarkedPic)
                }

                override fun onFailure(t: Throwable) {
                    AppLog.log("[onFailure]")
                }
            }
            // The picture is requested on the UI thread; nothing happens when makeupCam is null.
            runOnUiThread {
                makeupCam?.apply {
                    takePicture(
                        renderWithCamera,
                        true,
                        true,
                        false,
                        captureCallback
                    ) }
            }
        }

    }

    /**
     * Writes each bitmap to a new jpg file in the background and reports the outcome with a toast
     * on the UI thread.
     */
    inner class SavePhotoTask: AsyncTask<Bitmap, Void, SaveResult>(){
        override fun doInBackground(vararg bitmaps: Bitmap): SaveResult {
            val saveResult = SaveResult()
            // Success starts true and is ANDed with each save; saving two bitmaps where the second
            // fails leaves success false with one file listed, and with no bitmaps success stays
            // true.
            saveResult.success=true
            bitmaps.forEach {bitmap ->
                val imageFile = ImageSaver.createImageFile("jpg")
                val saved = ImageSaver.saveBitmap(applicationContext, bitmap, imageFile)
                if(saved) saveResult.files.add(imageFile)
                saveResult.success = saved and saveResult.success
            }
            return saveResult
        }

        /**
         * The photo event is tracked only on a successful save; a failure only shows a toast.
         */
        override fun onPostExecute(result: SaveResult) {
            if(result.success){
                trackEvent("colorview_take_photo", LinkedHashMap<String, String>())
                this@MakeupActivity.showToast("Photo Successfully Saved", show = true)
            }else{
                this@MakeupActivity.showToast("Unable to save photo", show = true)
            }
        }
    }

    /** The request code of the storage permission, apart from the camera's and the settings'. */
    private val requestCodeStorage = 102

    /** The id of the camera facing the user; the first camera when there is none. */
    private fun getFrontCameraId(): Int = findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)

    /** The id of the camera facing away; the first camera when there is none. */
    private fun getBackCameraId(): Int = findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK)

    /**
     * Returns the first id whose facing matches; with camera 0 facing back and camera 1 facing
     * front, the front search returns 1 and the back search 0, and with no match the result is 0.
     */
    private fun findCameraId(facing: Int): Int {
        val info = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == facing) return id
        }
        return 0
    }

    // for low-level MakeupCam commands executed offthread
    private val effectExecutor = Executors.newSingleThreadExecutor(EffectThreadFactory.instance)

    /**
     * Passed to SkuManager.initWithListener when initAfterPermission has to start the sku setup.
     */
    private val setupCallback = SetupCallback()

    private val skuSyncCallback = SkuSyncCallback()

    /**
     * Null until onCreate restores it from SkuManager.lastCameraId or falls back to the front
     * camera.
     */
    private var currentCameraId: Int? = null

    /**
     * All three buttons start disabled; enableCaptureButtons turns them on when SkuManager's
     * initializedState emits.
     */
    private fun setupControlButtons(){
        findViewById<ImageButton>(R.id.flipCameraImageButton)!!.apply {
            isEnabled = false
            setOnClickListener {
                AppLog.log("[flipCameraImageButton] currentCameraId=$currentCameraId")
                // flip camera
                when (currentCameraId) {
                    // Only an id equal to the front camera's switches to the back camera; any
                    // other value, null included, switches to the front one.
                    getFrontCameraId() -> setCameraId(getBackCameraId())

                    else -> setCameraId(getFrontCameraId())
                }
            }
        }
        // snap picture
        findViewById<ImageButton>(R.id.captureImageButton)!!.apply {
            isEnabled = false
            setOnClickListener {
                // Capture goes through the permission helper; a grant reported to
                // onPermissionGranted for any permission other than CAMERA ends in
                // captureAndSavePhoto.
                presenter?.checkStoragePermission()
            }
        }

        findViewById<ImageButton>(R.id.listImageButton)!!.apply {
            isEnabled  = false
            setOnClickListener{
                showSkuListView()
            }
        }
    }

    /** Selects the first category */
    private fun showDefaultEffect() {
        // Needs at least one category effect, since first() throws on an empty collection.
        applyEffect(SkuManager.getCategoryEffects().first())
    }

    /** Applies the specified color by using its parent Sku */
    private fun applySkuItem(skuItemInfo: SkuInfo) {
        // capture selected sku
        val param : MutableMap<String, String> = mutableMapOf()
        // The sku and its product guid are tracked before anything is applied.
        param["item_sku"] = skuItemInfo.guid
        param["item_id"] = skuItemInfo.productGuid
        trackEvent("colorview_try_on", param)

        // The product is looked up by the sku's own guid and is only used to find the effect it
        // belongs to.
        val parentSku = SkuManager.getProductByGuid(skuItemInfo.guid)
        AppLog.log("[applySkuToScene] parentSku=$parentSku")
        // remove applied effects and their products
        SkuManager.selectedEffectsLive.value?.let { appliedEffects ->
            AppLog.log("[applySkuToScene] appliedEffects={$appliedEffects}")
            // When that effect already has applied products they are all removed, so one effect
            // carries a single sku at a time; a null product fails this check and nothing is
            // removed here.
            if (parentSku?.makeupEffect in appliedEffects) {
                AppLog.log("[applySkuToScene] firing removeProductsByEffect() for ${parentSku?.makeupEffect}")
                SkuManager.removeProductsByEffect(parentSku!!.makeupEffect)
            }
        }
        // Clears any earlier selection of this sku from SkuManager before it is re-applied.
        SkuManager.removeProductOfSku(skuItemInfo)
        updateSelectedColorName(skuItemInfo)
        // SkuManager records the sku only after makeupCam reports success inside applySkuToScene.
        applySkuToScene(skuItemInfo)
    }

    /** Updates UI to show details of applied Sku and colors */
    private fun showProductDetails(product: ProductInfo){
        // The detail view takes the place of the product list and remove button; its back button
        // returns to showCategoryView.
        findViewById<ConstraintLayout>(R.id.productRemoveButton)?.apply {
            this.visibility = View.GONE
        }
        findViewById<ConstraintLayout>(R.id.secondaryCategoryRecyclerViewContainer)?.apply{
            this.visibility = View.GONE
        }
        findViewById<ConstraintLayout>(R.id.productDetailView)?.apply {
            this.visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.productDetailViewBackButton)?.apply {
            setOnClickListener { showCategoryView() }
        }
        findViewById<TextView>(R.id.productDetailViewCategoryName)?.apply{
            this.text = product.name
        }
        findViewById<TextView>(R.id.productDetailViewVendorName)?.apply{
            this.text = product.vendor
        }

        // With an empty thumbnail URL no image load is started.
        if(product.thumbnailUrl.isNotEmpty()){
            val imageFile = File(product.thumbnailUrl)

            Glide.with(this).load(product.thumbnailUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(findViewById<ImageView>(R.id.productDetailViewImage)!!)
        }
        // Swatches are preselected from the skus currently in SkuManager.
        showSkuColors(product, SkuManager.selectedSkusLive.value)
    }

    /** Changes from category view to skus available for specified effect */
    private fun showEffectSkus(effect: MakeupEffect) {
        AppLog.log("[showSelectedeffectSkus] effect=$effect")
        // An effect with no entry in productsByEffect hides the product list container entirely.
        val effectSkus: ArrayList<ProductInfo>? = SkuManager.productsByEffect[effect]
        AppLog.log("[showSelectedEffectSkus] skus=$effectSkus")
        if (effectSkus != null) {
            // show the view
            findViewById<ConstraintLayout>(R.id.secondaryCategoryRecyclerViewContainer)!!.apply{
                visibility = View.VISIBLE
            }
            val appliedSkuItems : List<SkuInfo> = SkuManager.selectedSkusLive.value?: emptyList()
            // A new adapter is built on every call; tapping a product opens its detail view with
            // color swatches.
            val productAdapter = ProductAdapter(effectSkus).apply {
                setOnItemClickListener { skuInfo, _ ->
                    showSkuDetails(skuInfo)
                }
            }
            // sets the adapter
            findViewById<RecyclerView>(R.id.secondaryCategoryRecyclerView)?.apply {
                adapter = productAdapter
            }
            // For an applied effect the remove button is shown and the product list is moved to
            // the first applied sku that belongs to this effect.
            if (SkuManager.isEffectApplied(effect)) {
                showRemoveButton()
                // need to update selection to the applied sku
                run {
                    appliedSkuItems.forEach { selectedSkuItem ->
                        SkuManager.getProductByGuid(selectedSkuItem.guid)?.let {productInfo ->
                            if(effectSkus.contains(productInfo)){
                                productAdapter.selectProduct(productInfo)
                                findViewById<RecyclerView>(R.id.secondaryCategoryRecyclerView)!!.smoothScrollToPosition(productAdapter.getSelectedPosition())
                                // run is inline, so this returns from showEffectSkus itself,
                                // leaving only the first matching product selected and scrolled
                                // to.
                                return
                            }
                        }
                    }
                }
            } else hideRemoveButton()
        }else{
            // hide the view
            findViewById<ConstraintLayout>(R.id.secondaryCategoryRecyclerViewContainer)!!.apply{
                visibility = View.GONE
            }
        }
    }

    /** With populated Sku, show available colors */
    private fun showSkuColors(product: ProductInfo, selectedSkuItems: List<SkuInfo>?) {
        AppLog.log("[showSkuColors] = $product")
        findViewById<RecyclerView>(R.id.colorSwatchRecyclerView)?.visibility = View.VISIBLE
        // show colors
        colorSelectionAdapter = SkuColorAdapter(product.items).apply {
            // A swatch tap applies that sku and then scrolls the swatch to the center of the list.
            setOnItemClickListener { skuItemInfo, _, adapterPosition ->
                AppLog.log("color selected=$skuItemInfo")
                // means that we'd like to apply this sku to the scene
                applySkuItem(skuItemInfo)
                // A new scroller is needed per tap because a smooth scroller cannot be reused once
                // started.
                val smoothScroller: RecyclerView.SmoothScroller =
                    findViewById<RecyclerView>(R.id.colorSwatchRecyclerView)!!.context.run {
                        CenteringSmoothScroller(this).apply { targetPosition = adapterPosition }
                    }
                (findViewById<RecyclerView>(R.id.colorSwatchRecyclerView)!!.layoutManager as LinearLayoutManager)
                    .startSmoothScroll(smoothScroller)
            }
        }

        findViewById<RecyclerView>(R.id.colorSwatchRecyclerView)?.apply{
            // resetColorSwatch sets the adapter to null, so this block runs every time a detail
            // view is opened after the category view.
            if(this.adapter == null){
                val dividerItemDecoration =
                    DividerItemDecoration(
                        this@MakeupActivity,
                        RecyclerView.HORIZONTAL
                    )
                ContextCompat.getDrawable(this@MakeupActivity, R.drawable.category_item_divider)?.apply{
                    dividerItemDecoration.setDrawable(this)
                }
                // Any divider left from an earlier pass is removed so the list keeps exactly one
                // decoration.
                if(itemDecorationCount==1) {
                    removeItemDecorationAt(0)
                }
                this.addItemDecoration(dividerItemDecoration)

            }


        }

        findViewById<RecyclerView>(R.id.colorSwatchRecyclerView)?.apply {
            adapter = colorSelectionAdapter
        }
        // if there are applied SkuItems to preview
        if (selectedSkuItems != null) {
            // trigger preselections
            colorSelectionAdapter.selectFirstMatching(selectedSkuItems)
            // A match at position 0 is already at the list start, so only a larger position
            // triggers a scroll.
            if(colorSelectionAdapter.getSelectedPosition()>0) {
                // applied, so scroll to them
                findViewById<RecyclerView>(R.id.colorSwatchRecyclerView)?.smoothScrollToPosition(colorSelectionAdapter.getSelectedPosition())
            }
        }
        // update label to chosen or default color name
        colorSelectionAdapter.getSelectedSku()?.let {
            // The label keeps its default text when the adapter has no selected sku.
            updateSelectedColorName(it)
        }
    }

    /** Triggered by selecting a product from list to show variants */
    private fun showSkuDetails(product: ProductInfo) {
        AppLog.log("[showSkuDetails] = $product")
        showProductDetails(product)
    }

    private fun showSkuListView(){
        AppLog.log("[showSkuListView] fired")
        trackEvent("colorview_list_view", LinkedHashMap<String, String>())
        // SkuManager is told to show the list before this activity closes.
        SkuManager.triggerShowList()
        finish()
    }

    private fun startOver() {
        // Disabling first removes the start over listener, so further taps do nothing while the
        // clear is in progress.
        disableStartOver()
        // reset colors
        showCategoryView()
        // Posting through the single-thread executor keeps this clear in submission order with the
        // other executor tasks before it runs on the UI thread.
        effectExecutor.execute{
            runOnUiThread {
                makeupCam?.apply{

                    clearAllEffects(object: MakeupCam.Callback {
                        // The views go back to the first category with no remove button, and the
                        // start over event is tracked.
                        override fun onSuccess() {
                            trackEvent("colorview_start_over", LinkedHashMap<String, String>())
                            categoryRecyclerViewAdapter.selectFirstOrClear()
                            findViewById<ConstraintLayout>(R.id.secondaryCategoryRecyclerViewContainer)?.apply { visibility = View.GONE }
                            showDefaultEffect()
                            hideRemoveButton()
                            // SkuManager's selections are cleared only when makeupCam reports
                            // success; on failure they are kept and only logged.
                            SkuManager.clearSelections()
                            SkuManager.triggerStartOver()
                        }

                        override fun onFailure(error: Throwable) {
                            AppLog.log("[applySkuToScene] onFailure() errorCode=$error")
                        }
                    })
                }
            }
        }
    }

    /** Updates selected color label to show the selected sku */
    private fun updateSelectedColorName(skuItemInfo: SkuInfo) {
        val skuItemLabel = skuItemInfo.longName.camelCaseWords()
        findViewById<TextView>(R.id.productDetailViewSelectedColorName)?.apply {
            text = skuItemLabel
        }
    }

    /** Sets product selected in list of skus by effect */
    private fun selectSecondaryProduct(productInfo: ProductInfo){
        // Only acts when the product list holds a ProductAdapter, that is once showEffectSkus has
        // run.
        val secondaryProductList = (findViewById<RecyclerView>(R.id.secondaryCategoryRecyclerView)?.adapter as? ProductAdapter)
        if (secondaryProductList != null) {
            secondaryProductList.selectProduct(productInfo)
            findViewById<RecyclerView>(R.id.secondaryCategoryRecyclerView)!!.smoothScrollToPosition(secondaryProductList.getSelectedPosition())
        }
    }

    /** Observe State changes from SkuManager */
    private fun observeLiveData() {
        // The list badge shows how many skus are selected.
        SkuManager.selectedSkusLive.observe(this, object: Observer<List<SkuInfo>> {
            override fun onChanged(appliedSkuItems: List<SkuInfo>?) {
                AppLog.log("[appliedSkuLiveData] data=$appliedSkuItems")
                (findViewById<NotificationBadge>(R.id.listImageBadge) as NotificationBadge)
                    .setNumber(appliedSkuItems!!.size)
            }
        })

        SkuManager.selectedEffectsLive.observe(this, object: Observer<List<MakeupEffect>> {
            override fun onChanged(effects: List<MakeupEffect>?) {
                AppLog.log("[appliedEffectLiveData] data=$effects")
                // The category adapter is given the list of effects that have products applied.
                categoryRecyclerViewAdapter.setEffects(effects!!)
            }
        })

        SkuManager.readyState.observe(this, object: Observer<Boolean> {
            override fun onChanged(ready: Boolean?) {
                AppLog.log("[initializedLiveData] data=$ready")
                // Only a true ready value starts the camera, with the id chosen in onCreate or by
                // a later flip.
                if(ready!!){
                    runOnUiThread {
                        initCamera(currentCameraId)
                    }
                }
            }
        })

        SkuManager.initializedState.observe(this, object :
            Observer<Boolean> {
            // Runs on every emission whatever its value, enabling the buttons and re-applying
            // stored products whenever a selected-sku list exists.
            override fun onChanged(available: Boolean?) {
                AppLog.log("[makeupPreviewAvailable] data=$available")
                runOnUiThread{
                    enableCaptureButtons()
                    if(SkuManager.selectedSkusLive.value!=null){
                        applyExistingProducts()
                    }
                }
            }
        })
    }

    private fun applyExistingProducts(){
        AppLog.log("[applyExistingProductsToView]")
        val appliedSkuItems = SkuManager.selectedSkusLive.value
        if(appliedSkuItems!=null){
            AppLog.log("[applyExistingProductsToView] appliedSkuList=$appliedSkuItems")
            // First path: all selected skus are applied to the camera and the views follow the
            // last one.
            if (appliedSkuItems.isNotEmpty()) {
                AppLog.log("[applyExistingProductsToView] calling applySkusToScene() for appliedSkuList=$appliedSkuItems")
                // All skus go to makeupCam in a single apply call.
                applySkusToScene2(appliedSkuItems)

                // set the detail view
                appliedSkuItems.last().let {currentlySelectedSku ->
                    SkuManager.getProductOfSku(currentlySelectedSku)?.let { productInfo ->
                        // prime the effect
                        productInfo.makeupEffect.also {
                            // Opens the category of the last sku so its product list is built
                            // before the detail view replaces it.
                            applyEffect(it)
                        }

                        // updates details to information of selected sku
                        showProductDetails(productInfo)
                    }
                }
                // Returning here skips the guid-based path below.
                return
            }
        }
        // Second path, used when no sku objects are stored: only categories and the detail view
        // are updated from the guids; nothing is sent to makeupCam.
        SkuManager.selectedSkuGuidsLive.value?.let { appliedSkuGuids ->
            when {
                // prime the effect
                appliedSkuGuids.isNotEmpty() -> {
                    // Each guid's category is selected in turn, so the last one found stays
                    // selected; with guids g1 and g2 the category of g2 wins.
                    appliedSkuGuids.forEach {
                        SkuManager.getProductByGuid(it)?.let { productInfo ->
                            productInfo.makeupEffect.also {
                                applyEffect(it)
                            }
                        }
                    }
                    // The detail view shows the product of the last guid.
                    appliedSkuGuids.last().let { skuGuid ->
                        // updates details to information of selected sku
                        SkuManager.getProductByGuid(skuGuid)?.let { productInfo ->
                            showProductDetails(productInfo)
                        }
                    }
                }
            }
        }
    }

    /** applies a single sku to the scene */
    private fun applySkuToScene(skuItemInfo: SkuInfo){
        AppLog.log("[applySkuToScene] skuItemInfo=$skuItemInfo")
        val start_over_textview : TextView = findViewById(R.id.startOverTextView)!!
        // Any applied sku makes start over available.
        if(!start_over_textview.isEnabled){
            enableStartOver()
        }
        val vto = VtoSetting.builder()
            .setProductGuid(skuItemInfo.productGuid)
            .setSkuGuid(skuItemInfo.guid)
            .build()
        // The VtoSetting carries both the product and the sku guid.
        makeupCam?.apply(listOf(vto), EffectConfig.DEFAULT, object : MakeupCam.Callback {
            override fun onSuccess() {
                AppLog.log("[applySkuToScene] onSuccess()")
                // On success the sku is recorded under its product's effect and that product is
                // highlighted in the product list.
                SkuManager.getProductOfSku(skuItemInfo)?.let{productInfo ->
                    SkuManager.selectSku(productInfo.makeupEffect, skuItemInfo)
                    selectSecondaryProduct(productInfo)
                }
            }
            override fun onFailure(t: Throwable) {
                AppLog.log("[applySkuToScene] onFailure() errorCode=$t")
            }
        })?:run {
            // Reached when makeupCam is null, so the sku is neither applied nor recorded.
            AppLog.log("[applySkuToScene] makeupCam was null")
        }
    }

    /** applies a collection of skus to their scene */
    private fun applySkusToScene2(skuItems: List<SkuInfo>){
            AppLog.log("[applySkusToScene] skuItems=$skuItems")

            // One VtoSetting per sku, in the order of the list.
            val vtoList = mutableListOf<VtoSetting>().also {list ->
                skuItems.forEach{skuItem ->
                    list.add(
                        VtoSetting.builder()
                            .setSkuGuid(skuItem.guid)
                            .setProductGuid(skuItem.productGuid)
                            .build()
                    )
                }
            }
            makeupCam?.apply(vtoList, EffectConfig.DEFAULT, object : MakeupCam.Callback {
                override fun onSuccess() {
                    AppLog.log("[applySkuToScene] onSuccess()")
                    // Start over becomes available only once the whole batch is applied.
                    enableStartOver()
                }

                override fun onFailure(error: Throwable) {
                    AppLog.log("[applySkuToScene] onFailure() errorCode=$error")
                }
            })
    }

    /** Selects the category of the effect and shows its products */
    private fun applyEffect(effect: MakeupEffect) {
        // The effect's name is tracked in lowercase.
        trackEvent("colorview_category",
            mapOf("colorview_category_type" to effect.toString().lowercase()))
        // first select appropriate category heading
        val index = SkuManager.categoryNames.keys.indexOf(effect)
        // Scrolls the category list to the effect's position among SkuManager's category names.
        findViewById<RecyclerView>(R.id.categoryRecyclerView)!!.scrollToPosition(index)
        categoryRecyclerViewAdapter.selectEffect(effect)
        // Leaving the detail view first restores the category view and its remove button state.
        if(findViewById<ConstraintLayout>(R.id.productDetailView)?.visibility == View.VISIBLE){
            // return to catgory view if in detail view
            showCategoryView()
        }
        // The tag is what the remove button's click listener reads to know which effect to remove.
        findViewById<ConstraintLayout>(R.id.productRemoveButton)?.apply{
            // keep a reference to effect
            tag = effect
        }
        // show selected category sku list
        showEffectSkus(effect)
    }

    /** Checks whether there are any applied Sku items */
    private fun hasAppliedSkus(): Boolean {
        AppLog.log("[checkExistingProducts] ${SkuManager.selectedSkusLive.value}")
        // True only for a non-null, non-empty selected-sku list; a null value gives false.
        SkuManager.selectedSkusLive.value?.let{appliedSkuList ->
            AppLog.log("[checkExistingProducts] appliedSkuLiveData isNotEmpty=${appliedSkuList.isNotEmpty()}")
            return appliedSkuList.isNotEmpty()
        }?: run{
            AppLog.log("[checkExistingProducts] returning false")
            return false
        }
    }

    /** Clears the specified effect from scene */
    private fun clearEffectFromView(effect: MakeupEffect) {
        // Like startOver, the clear is queued on the effect executor and then run on the UI
        // thread.
        effectExecutor.execute {
            runOnUiThread{
                makeupCam?.apply {
                    clearEffect(effect, object : MakeupCam.Callback {
                        override fun onFailure(error: Throwable) {
                            AppLog.log("[clearEffectFromView] [onFailure] error=$error")
                            // Only a failure is shown to the user; SkuManager has already dropped
                            // the products by then.
                            this@MakeupActivity.showToast("Unable to remove product; error = $error")
                        }

                        override fun onSuccess() {
                            AppLog.log("[clearEffectFromView] [onSuccess] ${effect.toString()} cleared")
                        }
                    })
                }
            }
        }
    }

    /** Removes effect and its visual effects */
    private fun removeEffect(effect: MakeupEffect) {
        // SkuManager is updated before the camera confirms the clear, so the selection changes
        // even if clearing the effect fails.
        hideRemoveButton()

        //detach the existing sku
        SkuManager.removeProductsByEffect(effect)

        clearEffectFromView(effect)

        // Start over is disabled only when no sku remains selected.
        when(SkuManager.getSelectedCount()){
            0 -> disableStartOver()
        }
    }

    /** Hides the remove button */
    private fun hideRemoveButton(){
        // Hidden and greyed; the no-op listener keeps a tap from removing anything.
        findViewById<ConstraintLayout>(R.id.productRemoveButton)?.apply{
            visibility = View.GONE
        }
        findViewById<TextView>(R.id.productRemoveButtonLabel)?.apply{
            this.setTextColor(ContextCompat.getColor(this@MakeupActivity, R.color.dark_gray))
        }
        findViewById<ImageView>(R.id.productRemoveButtonImage)?.apply{
            this.imageTintList = this@MakeupActivity.resources.getColorStateList(R.color.dark_gray)
        }

        findViewById<ConstraintLayout>(R.id.productRemoveButton)?.apply{
            // Replaces the remove listener set by showRemoveButton.
            setOnClickListener (NoOpClickListener.instance)
        }
    }

    /** Disables the start over button */
    private fun disableStartOver(){
        // Greys the label and its icon and removes the click listener, so a tap does nothing.
        val start_over_textview : TextView = findViewById(R.id.startOverTextView)!!
        start_over_textview.setTextColor(ContextCompat.getColor(this@MakeupActivity, R.color.dark_gray))
        start_over_textview.isEnabled = false
        start_over_textview.setOnClickListener(null)
        // The icon is tinted with SRC_IN, so its shape is painted entirely in the label color.
        ContextCompat.getDrawable(this, R.drawable.ic_start_over_icon)?.apply {
            this.setColorFilter(ContextCompat.getColor(this@MakeupActivity, R.color.dark_gray), PorterDuff.Mode.SRC_IN)
        }?.also {
            start_over_textview.setCompoundDrawablesWithIntrinsicBounds(
                it,
                null,
                null,
                null
            )
        }
    }

    /** Enables the Flip, Snap and list buttons */
    private fun enableCaptureButtons(){
        // Enables the flip, capture and list buttons that setupControlButtons created disabled.
        val flipCameraButton : ImageButton = findViewById(R.id.flipCameraImageButton)!!
        flipCameraButton.apply {
            this.isEnabled = true
        }
        val captureButton : ImageButton = findViewById(R.id.captureImageButton)!!
        captureButton.apply {
            this.isEnabled = true
        }
        val listButton : ImageButton = findViewById(R.id.listImageButton)!!
        listButton.apply {
            this.isEnabled = true
        }
    }

    /** Enables and shows the remove button */
    private fun showRemoveButton(){
        // Shown in black; the click listener removes whatever effect is currently stored in the
        // tag.
        findViewById<ConstraintLayout>(R.id.productRemoveButton)?.apply{
            this.visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.productRemoveButtonLabel)?.apply{
            this.setTextColor(ContextCompat.getColor(this@MakeupActivity, R.color.black))
        }
        findViewById<ImageView>(R.id.productRemoveButtonImage)?.apply{
            this.imageTintList = this@MakeupActivity.resources.getColorStateList(R.color.black)
        }

        findViewById<ConstraintLayout>(R.id.productRemoveButton)?.apply{
            // A tag that is not a MakeupEffect skips removal, but the product selection is still
            // cleared.
            setOnClickListener {
                (findViewById<ConstraintLayout>(R.id.productRemoveButton)?.tag as? MakeupEffect)?.let {
                    removeEffect(it)
                }
                clearSecondarySelection()
            }
        }
    }

    /** Enables the start over button */
    private fun enableStartOver(){
        val start_over_textview : TextView = findViewById(R.id.startOverTextView)!!
        start_over_textview.setTextColor(ContextCompat.getColor(this@MakeupActivity, R.color.black))
        start_over_textview.isEnabled = true
        // Each call sets a fresh listener that runs startOver.
        start_over_textview.setOnClickListener { startOver() }
        ContextCompat.getDrawable(this, R.drawable.ic_start_over_icon)?.apply {
            this.setColorFilter(ContextCompat.getColor(this@MakeupActivity, R.color.black), PorterDuff.Mode.SRC_IN)
        }?.also {
            start_over_textview.setCompoundDrawablesWithIntrinsicBounds(
                it,
                null,
                null,
                null
            )
        }
    }

    /** Used to flip camera from front to back */
    private fun setCameraId(cameraId: Int){
        // The id is stored in SkuManager.lastCameraId so that the next onCreate reopens the same
        // camera.
        currentCameraId = cameraId
        SkuManager.lastCameraId = cameraId
        // The restart message carries the id as its first argument; with no session yet nothing is
        // sent and the id is used the next time the camera starts.
        session?.apply{
            val msg = obtainMessage(CameraHandler.getMsgRestartCamera(), currentCameraId ?: getFrontCameraId(), 0)
            msg.sendToTarget()
        }
    }

    /**
     * Leaving clears all selections in SkuManager before closing.
     */
    override fun onBackPressed() {
        AppLog.log("[onBackPressed]")
        SkuManager.clearSelections()
        SkuManager.triggerOnBackPressed()
        // Resetting to the front camera makes the next onCreate start with it.
        SkuManager.lastCameraId = getFrontCameraId()
        finish()
    }

    /** shows the Categories view */
    private fun showCategoryView() {
        // The remove button is shown or hidden by the applied state only when a category is
        // selected.
        findViewById<ConstraintLayout>(R.id.productRemoveButton)?.apply{
            this.visibility = View.VISIBLE
        }
        categoryRecyclerViewAdapter.getSelectedEffect()?.let{
            when{
                SkuManager.isEffectApplied(it) -> showRemoveButton()
                else -> hideRemoveButton()
            }
        }
        findViewById<ConstraintLayout>(R.id.secondaryCategoryRecyclerViewContainer)?.apply{
            this.visibility = View.VISIBLE
        }
        findViewById<ConstraintLayout>(R.id.productDetailView)?.apply{
            this.visibility = View.GONE
        }
        findViewById<ImageView>(R.id.productDetailViewBackButton)?.apply {
            setOnClickListener(null)
        }
        // Drops the swatch adapter so the next showSkuColors rebuilds it and its divider.
        resetColorSwatch()
    }

    /** clear color swatch adapter and selection text */
    private fun resetColorSwatch() {
        // With a null adapter showSkuColors treats the next swatch list as new.
        findViewById<RecyclerView>(R.id.colorSwatchRecyclerView)?.let {
            it.adapter = null
        }
        findViewById<RecyclerView>(R.id.colorSwatchRecyclerView)?.let {
            it.visibility = View.GONE
        }
        findViewById<TextView>(R.id.productDetailViewSelectedColorName)?.let {
            it.text = getString(R.string.category_item_default_color)
        }
    }

    /** Initializes the AppCompatActivity */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A window feature must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        supportActionBar?.hide()
        setContentView(
            LayoutInflater.from(this).inflate(R.layout.activity_makeup, null, false)
        )
        val handler = AppLog.LogHandler()
        // The log handler is added only when logcat output is enabled.
        if(SkuManager.logcatEnabled){
            if(!AppLog.getHandlers().contains(handler)) AppLog.addHandler(handler)
        }
        // The stored camera id wins; without one the front camera is used.
        SkuManager.lastCameraId?.let {
            AppLog.log("[onCreate] currentSelectedCameraId=$it")
            currentCameraId = it.toInt()
        }?: run {
            AppLog.log("[onCreate] currentSelectedCameraId not set; defaulting to front")
            currentCameraId = getFrontCameraId()
        }

        // Start over stays disabled until a sku is applied.
        disableStartOver()
        findViewById<ImageView>(R.id.cameraBackButton)!!.setOnClickListener {
            onBackPressed()
        }

        // The permission result comes back through onPermissionGranted, onPermissionDenied or
        // onShowRationale.
        presenter = PermissionHelper(this)
        presenter?.checkCameraPermission()
    }

    /**
     * Can run more than once, whenever readyState emits true; each run replaces session and adds
     * the surface callback, but MakeupCam is created only the first time.
     */
    private fun initCamera(cameraId: Int?) {
        AppLog.log("[initCamera] cameraId=$cameraId")
        // true until the first preview frame has been sent
        var clockwiseRotate = true
        currentCameraId = cameraId
        SkuManager.lastCameraId = cameraId
        // Each call builds a new CameraHandler on a new camera looper and stores it as session.
        createCameraLooper().let { t ->
            session = CameraHandler(this@MakeupActivity, t, Camera.PreviewCallback { data, _ ->
                data?.also { frame ->
                    val cameraFrame = CameraFrame(frame, previewWidth, previewHeight, clockwiseRotate)
                    val orientation = this@MakeupActivity.cameraId
                    // The base class's cameraId is used as the frame orientation only when it is
                    // non-negative.
                    if(orientation>=0){
                        cameraFrame.setFrameOrientation(orientation)
                    }
                    // Frames arriving before MakeupCam exists are dropped.
                    makeupCam?.sendCameraBuffer(cameraFrame)
                    clockwiseRotate = false
                }
            })
        }
        findViewById<CameraView>(R.id.cameraSurfaceView)!!.holder.addCallback(surfaceCallback)

        // The guard keeps a second initCamera from creating another MakeupCam.
        if (!cameraInitialized) {
            cameraInitialized = true

            MakeupCam.create(
                findViewById<CameraView>(R.id.cameraSurfaceView),
                object : MakeupCam.CreateCallback {
                    override fun onSuccess(makeupCam: MakeupCam) {
                        this@MakeupActivity.makeupCam = makeupCam
                        // The fragment is given the new camera; add with container id 0 attaches
                        // it without placing it in a layout view.
                        val usernameFragment = HaircareSurveyFragment()
                        usernameFragment.setCam(makeupCam)
                        supportFragmentManager.beginTransaction()
                            .add(0, usernameFragment)
                            .commit()

                        // Once makeupCam exists, the camera is restarted with the current id so
                        // frames start reaching it.
                        session?.apply{
                            val msg = obtainMessage(CameraHandler.getMsgRestartCamera(), currentCameraId ?: getFrontCameraId(), 0)
                            msg.sendToTarget()
                        }
                    }

                    override fun onFailure(t: Throwable) {
                        AppLog.log("Failed to initiate makeupcam=$t")
                        // Without a MakeupCam the activity cannot work and closes.
                        finish()
                    }
                })
        }
    }

    /**
     * Drives session from the preview surface: creation starts the camera with the current id, a
     * change starts the preview and destruction stops the camera; nothing is sent while session is
     * null.
     */
    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            session?.apply{
                val msg = obtainMessage(CameraHandler.getMsgStartCamera(),
                    currentCameraId ?: getFrontCameraId(), 0)
                msg.sendToTarget()
            }
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            session?.sendEmptyMessage(CameraHandler.getMsgStartPreview())
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            session?.sendEmptyMessage(CameraHandler.getMsgStopCamera())
        }
    }

    /** Starts the sku manager if PerfectLib is not set up yet, then prepares the views */
    private fun initAfterPermission(){
        // The sku setup is started only for a non-null PerfectLib state that is neither
        // initializing nor initialized.
        val state = PerfectLib.getState()
        if(state != null && state != PerfectLib.State.INITIALIZING && state != PerfectLib.State.INITIALIZED){
            SkuManager.initWithListener(applicationContext, setupCallback)
        }

        // The views must exist before restoring state and observing LiveData, since both reach the
        // category adapter.
        setupRecyclerViews()
        restoreMakeupState()
        observeLiveData()
    }

    /**
     * Set in onCreate; null until then, so calls on it are skipped before that.
     */
    private var presenter : PermissionHelper? = null

    ///////////////////////////////////////////////////////////////////////////
    // Handle Camera & Write Storage Permissions
    ///////////////////////////////////////////////////////////////////////////
    override fun onPermissionGranted(permission: String) {
        // Camera permission starts the setup; any other permission is taken to be storage and
        // retries the photo.
        when(permission){
            Manifest.permission.CAMERA -> initAfterPermission()
            else -> captureAndSavePhoto()
        }
    }

    override fun onPermissionDenied(permission: String) {
        when(permission){
            // A denial leads straight to a new request of the same permission.
            Manifest.permission.CAMERA -> presenter?.requestCameraPermission()
            else -> presenter?.requestStoragePermission()
        }
    }

    override fun onShowRationale(permission: String) {

        // A permission other than camera or storage leaves both resource ids at 0.
        var alertTitleResource = 0
        var alertMessageResource = 0

        when(permission){
            Manifest.permission.CAMERA -> {
                alertTitleResource = R.string.camera_permission_alert_title
                alertMessageResource = R.string.camera_permission_alert_message_with_settings
            }
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                alertTitleResource = R.string.storage_permission_alert_title
                alertMessageResource = R.string.storage_permission_alert_message
            }
        }

        showAlertDialogWithOptionalButton(
            alertTitleResource,
            alertMessageResource,
            R.string.permission_alert_positive_button_text_settings,
            DialogInterface.OnClickListener {dialog, _ ->
                openAppSettings()
                dialog.dismiss()
            },
            R.string.permission_alert_negative_button_text_cancel,
            DialogInterface.OnClickListener { dialog, _ ->
                if(permission == Manifest.permission.CAMERA){
                    // Cancel closes the activity only for the camera, since the preview cannot run
                    // without it; a storage cancel just closes the dialog.
                    SkuManager.triggerOnBackPressed()
                    finish()
                }
                dialog.dismiss()
            }
            )
    }

    /** Upon MakeupActivity destruction, releases the camera and removes observers */
    override fun onDestroy() {
        super.onDestroy()
        // makeupCam is cleared only when the release completes.
        val therm : MakeupCam.ReleaseCallback = object : MakeupCam.ReleaseCallback{
            override fun onReleased() {
                makeupCam = null
            }

        }
        makeupCam?.apply {
            release(therm)
        }
        // remove observers
        SkuManager.selectedSkusLive.removeObservers(this)
        SkuManager.selectedEffectsLive.removeObservers(this)
        SkuManager.readyState.removeObservers(this)
        SkuManager.initializedState.removeObservers(this)
        // Tasks already queued still run after shutdown, but any later execute call throws
        // RejectedExecutionException.
        effectExecutor.shutdown()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // requestCodePermission is the camera request code; requestCodeStorage belongs to the
        // storage request made by captureAndSavePhoto.
        when (requestCode) {
            requestCodePermission -> {
                // An empty result, as when the request is interrupted, is treated as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initAfterPermission()
                } else {
                    showAlertDialog(R.string.camera_permission_alert_title,
                        R.string.camera_permission_alert_message,
                        R.string.permission_alert_positive_button_text_ok,
                        DialogInterface.OnClickListener { _, _ ->
                            SkuManager.triggerOnBackPressed()
                            finish() })
                }
                return
            }

            requestCodeStorage -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    captureAndSavePhoto()
                } else {
                    // A storage denial offers the app settings; cancel only logs through
                    // StorageDeniedListener.
                    showAlertDialogWithOptionalButton(
                        R.string.storage_permission_alert_title,
                        R.string.storage_permission_alert_message,
                        R.string.permission_alert_positive_button_text_settings,
                        DialogInterface.OnClickListener {dialog, _ ->
                            openAppSettings()
                            dialog.dismiss()
                        },
                        R.string.permission_alert_negative_button_text_cancel,
                        StorageDeniedListener.instance
                    )
                }
                return
            }
            else -> {
                // Ignore all other requests.
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Before the first initCamera, a resume with camera permission already granted releases
        // any makeupCam and runs the setup again.
        if(!cameraInitialized)
            if(presenter!=null&&presenter!!.isCameraGranted()){
                makeupCam?.apply {
                    release(object : MakeupCam.ReleaseCallback {
                        override fun onReleased() {
                            makeupCam = null
                        }
                    })
                }
                initAfterPermission()
            }

    }
}
