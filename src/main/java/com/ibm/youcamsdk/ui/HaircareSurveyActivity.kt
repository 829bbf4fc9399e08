/*
 * Runs the hair care survey for a selected hair type and publishes the recommended products.
 * onCreate calls initSelectedHairType, which reads the required hair type from the intent and
 * shows it on a button that opens HairTypesActivity. It then loads the survey view from
 * HairCareSurvey into a placeholder. On submit, fetchRecommendedProducts sends the current type's
 * report and passes the products to showRecommendedProducts. That method picks the top product for
 * each category, sends the model through SkuManager and returns to HaircareActivity.
 * selectedHairType is shared state: the picker result replaces it, and it is read only when the
 * survey is submitted.
 */
package com.ibm.youcamsdk.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.resources.ids.AnimResources
import app.resources.ids.IdResources
import app.resources.ids.LayoutIds
import camera.scan.HairCareConfig
import com.ibm.youcamsdk.ext.HairTypeGroup
import app.util.report
import app.util.term
import com.renvivel.perfectlib.HairCareProduct
import com.renvivel.perfectlib.HairCareSurvey
import com.renvivel.perfectlib.HairCareSurveyView
import logging.AppLog
import makeup.sku.SkuManager
import model.RecommendedProductsModel

class HaircareSurveyActivity : AppCompatActivity() {
    
    private var selectedHairType: HairTypeGroup? = null
    /**
     * Caps each category's list. take keeps every product of any category with up to 10,000
     * entries.
     */
    private val maxProducts = 10_000

    private fun fetchRecommendedProducts() {
        // If no type is selected, nothing is fetched. In practice initSelectedHairType always sets
        // one before the survey view exists.
        selectedHairType?.let { safeHairType ->
            HairCareSurvey.getInstance().getRecommendedProducts(
                safeHairType.report(),
                object : HairCareSurvey.GetRecommendedProductsCallback {
                    // A failure is only logged, and the user stays on the survey.
                    override fun onFailure(er: Throwable) {
                        AppLog.error(er)
                    }
                    override fun onSuccess(lst: MutableList<HairCareProduct>) {
                        showRecommendedProducts(lst)
                    }
                }
            )
        }
    }

    private fun openHairTypePicker() {
        val activityIntent = Intent(this.applicationContext, HairTypesActivity::class.java)
        // Request code levelOne; the picker also replies with result code levelOne.
        startActivityForResult(activityIntent, HairCareConfig.levelOne)
        overridePendingTransition(AnimResources.slide_in_up, AnimResources.slide_out_up)
    }

    private fun loadSurveyView() {
        HairCareSurvey.getInstance().getSurveyView(object : HairCareSurvey.GetSurveyViewCallback {
            override fun onFailure(error: Throwable) {
                AppLog.errorWithMessage(error, "[getSurveyView Failed]")
            }

            override fun onSuccess(view: HairCareSurveyView?) {
                // A null view adds nothing, so the placeholder stays empty.
                view?.let { safeSurveyView ->
                    safeSurveyView.setCallback(object : HairCareSurveyView.Callback {
                        override fun onFailure(error: Throwable) {
                            AppLog.errorWithMessage(error, "[HairCareSurveyView.Callback Failed]")
                        }

                        override fun onSubmit() {
                            fetchRecommendedProducts()
                        }

                        // CLEAR_TOP finishes the activities above an existing HaircareActivity in
                        // the task, this one included, and brings that instance forward.
                        override fun onCancel() {
                            val haircareIntent = Intent(applicationContext, HaircareActivity::class.java)
                            haircareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(haircareIntent)
                        }
                    })
                    findViewById<FrameLayout>(IdResources.surveyPlaceholderView).addView(safeSurveyView)
                }
            }
        })
    }

    private fun showRecommendedProducts(lst: MutableList<HairCareProduct>?) {
        lst?.let { safeList ->
            val recommendedIds = ArrayList<String>()
            val recommendedProductsMap = mutableMapOf<String, List<HairCareProduct>>()
            // Group by category and sort each group in place by ascending score
            val groupedProducts: Map<String, MutableList<HairCareProduct>> = safeList.groupByTo(LinkedHashMap()) { it.category }
            // Worked example: products in "shampoo" with scores 0.9, 0.2 and 0.5 end up ordered
            // 0.2, 0.5, 0.9. The 0.2 product then becomes that category's top product.
            groupedProducts.forEach { it.value.sortWith(ScoreComparator()) }
            groupedProducts.keys.forEach {
                groupedProducts[it]?.let { products ->
                    recommendedProductsMap[it] = products.take(maxProducts)
                    // first() never sees an empty list, because every group built by groupByTo
                    // holds at least one product.
                    val topProduct = recommendedProductsMap[it]!!.first()
                    recommendedIds.add(topProduct.productId)
                }
            }
            // Maps each category to its product ids, kept in ascending score order.
            val data = recommendedProductsMap.mapValues { it.value.map { it.productId } }
            AppLog.info("Recommended Products Data: $data")
            val model = RecommendedProductsModel()
            // Falls back to an empty description when no type is selected.
            val termDescription = selectedHairType?.term() ?: ""
            model.termDescription = termDescription
            model.productIdsByCategory = data
            model.topProductIds = recommendedIds
            SkuManager.triggerOnRecommendedProducts(model)
            val haircareIntent = Intent(applicationContext, HaircareActivity::class.java)
            haircareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Returns to HaircareActivity the same way as cancel, but sets exitKey to true so that
            // activity can tell a finished survey from a cancelled one.
            haircareIntent.putExtra(HairCareConfig.exitKey, true)
            startActivity(haircareIntent)
        }
    }

    private fun initSelectedHairType() {        
        // Precondition: the intent must carry a HairTypeGroup under typeKey, or this non-null cast
        // throws.
        with (intent.getSerializableExtra(HairCareConfig.typeKey) as HairTypeGroup) {
            selectedHairType = this
            findViewById<Button>(IdResources.btn_selected_hair_type).text = "${this.term()} ${this.number}"
        }

        findViewById<Button>(IdResources.btn_selected_hair_type).setOnClickListener {
            openHairTypePicker()
        }

        // The survey view is loaded only after the type is set, so a submit always has a type to
        // report.
        loadSurveyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Tests resultCode rather than requestCode. A cancelled picker returns RESULT_CANCELED and
        // leaves the selected type unchanged.
        if (resultCode == HairCareConfig.levelOne) {
            data?.let { safeData ->
                val hairType = safeData.getSerializableExtra(HairCareConfig.typeKey) as HairTypeGroup
                selectedHairType = hairType
                // Uses the same "<term> <number>" label format as initSelectedHairType.
                findViewById<Button>(IdResources.btn_selected_hair_type).text = "${hairType.term()} ${hairType.number}" 
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_haircare_survey)
        initSelectedHairType()
    }

    /**
     * Generic in T but casts both arguments to HairCareProduct, so it throws ClassCastException on
     * any other element type. It orders by score, lowest first.
     */
    internal class ScoreComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val p1 = o1 as HairCareProduct
            val p2 = o2 as HairCareProduct
            return compareValues(p1.score, p2.score)
        }
    }
}
