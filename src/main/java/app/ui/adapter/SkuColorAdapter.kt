/*
 * Shows SKU colour swatches in a RecyclerView, each drawn by a PaintedArcView built at bind time,
 * and marks the selected SKU with a red ring instead of a gray one. Binding posts the swatch work
 * to the item view's queue, replaces any swatch left over from a recycled holder, and constrains
 * the new swatch to all parent edges. A tap reports the SKU, view and position to the listener and
 * then selects that position. Outside callers change the selection through selectFirstMatching and
 * setSelectedPosition, which refresh only the affected rows.
 */
package app.ui.adapter

import android.content.res.Resources
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.renvivel.perfectlib.SkuInfo
import app.resources.ids.ColorIds
import resources.DrawableIds
import app.resources.ids.IdResources
import app.resources.ids.LayoutIds
import app.scan.mapping.PaintedArcView

class SkuColorAdapter(
    private val items: List<SkuInfo>
) : RecyclerView.Adapter<SkuColorAdapter.ViewHolder>() {

    private var selectedPosition: Int = Integer.MIN_VALUE

    private var onItemClickListener: ((SkuInfo, View, Int) -> Unit)? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(skuItemInfo: SkuInfo, position: Int) {
            // The work is posted to the item view's message queue, so the swatch is added after
            // bind returns rather than during it.
            itemView.post {
                // This is 38 density-independent units converted to pixels with the system display
                // density. For example, density 2.0 gives 76px, which is used as both width and
                // height.
                val radius = 38f * Resources.getSystem().displayMetrics.density
                val radarViewRectF =
                    RectF(0f, 0f, radius, radius)
                // When there are no colours, the swatch falls back to a one-element list holding
                // ColorIds.white.
                val multiColorView = PaintedArcView(
                    itemView.context, radarViewRectF,
                    skuItemInfo.colors ?: listOf(ColorIds.white)
                )
                multiColorView.id = IdResources.multi_color_swatch
                val layoutParams =
                    ViewGroup.LayoutParams(radius.toInt(), radius.toInt())
                multiColorView.layoutParams = layoutParams
                // Recycled holders are bound again, so the swatch from an earlier bind is first
                // removed by its id; otherwise swatches would stack up in the same row. The item
                // root must be a ConstraintLayout for these casts to work.
                itemView.findViewById<View>(IdResources.multi_color_swatch)?.let {
                    (itemView as ConstraintLayout).removeView(it)
                }
                (itemView as ConstraintLayout).addView(multiColorView)
                // Cloned from the current layout so that existing children keep their constraints.
                // The swatch is then tied to all four parent edges with an 8px margin, which
                // centres it.
                val constraintSet = ConstraintSet()
                constraintSet.clone(itemView as ConstraintLayout)
                constraintSet.connect(
                    multiColorView.id,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT,
                    8
                )
                constraintSet.connect(
                    multiColorView.id,
                    ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT,
                    8
                )
                constraintSet.connect(
                    multiColorView.id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    8
                )
                constraintSet.connect(
                    multiColorView.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    8
                )
                constraintSet.applyTo(itemView as ConstraintLayout)
            }

            // The listener sees the tapped position before the selection moves to it.
            itemView.setOnClickListener {
                getOnItemClickListener()?.invoke(skuItemInfo, it, position)
                selectPosition(position)
            }

            if (position == selectedPosition) {
                itemView.findViewById<View>(IdResources.colorCodeSelected)?.setBackgroundResource(DrawableIds.shape_circle_red)
            } else {
                itemView.findViewById<View>(IdResources.colorCodeSelected)?.setBackgroundResource(DrawableIds.shape_circle_gray)
            }
        }

        fun selectPosition(position: Int) {
            setSelectedPosition(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
            .inflate(LayoutIds.product_category_color_item, null, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(skuItemInfo = items[position], position = position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Walks productSkuList in order and selects the first SKU that is also in items; the return
     * exits the whole function. A null list, or no match, leaves the selection unchanged.
     */
    fun selectFirstMatching(productSkuList: List<SkuInfo>?) {
        productSkuList?.forEach {
            val index = items.indexOf(it)
            if (index >= 0) {
                setSelectedPosition(index)
                return
            }
        }
    }

    fun getSelectedSku(): SkuInfo? {
        // getOrNull returns null both for the negative no-selection value and for positions past
        // the end.
        return items.getOrNull(selectedPosition)
    }

    /**
     * Refreshes the old and new rows so their ring backgrounds are bound again. Negative positions
     * are not notified.
     */
    fun setSelectedPosition(position: Int) {
        val previousSelectedPosition: Int = selectedPosition
        selectedPosition = position
        if (previousSelectedPosition >= 0) {
            notifyItemChanged(previousSelectedPosition)
        }
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition)
        }
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setOnItemClickListener(callback: ((SkuInfo, View, Int) -> Unit)?) {
        onItemClickListener = callback
    }

    fun getOnItemClickListener(): ((SkuInfo, View, Int) -> Unit)? {
        return onItemClickListener
    }
}
