/*
 * Displays product cards with a thumbnail, name, vendor and colour count, and highlights one
 * selected card through its background. A tap only calls the item listener and does not move the
 * highlight. The highlight moves when a caller invokes selectProduct, setSelectedPosition or
 * clearSelection, and each of these refreshes just the previous and new rows.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renvivel.perfectlib.ProductInfo
import com.bumptech.glide.load.engine.DiskCacheStrategy
import resources.DrawableIds
import app.resources.ids.IdResources
import app.resources.ids.LayoutIds
import app.resources.ids.StringResources

class ProductAdapter(
    private val products: List<ProductInfo>
) : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {

    /**
     * Integer.MIN_VALUE, or any negative value, means no card is highlighted.
     */
    private var selectedPosition: Int = Integer.MIN_VALUE

    private var onItemClickListener: ((ProductInfo, View) -> Unit)? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: ProductInfo, position: Int) {
            // Glide caches both the original and the transformed images on disk, and crops the
            // thumbnail to fill the image view.
            Glide.with(itemView.context).load(item.thumbnailUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(itemView.findViewById<ImageView>(IdResources.iv_product_category)!!)

            itemView.setOnClickListener {
                getOnItemClickListener()?.invoke(item, it)
            }

            if (position == selectedPosition) {
                // The !! calls require the inflated layout to contain every view that is looked
                // up.
                itemView.findViewById<ConstraintLayout>(IdResources.productContainer)!!
                    .setBackgroundResource(DrawableIds.background_product_item_selected)
            } else {
                itemView.findViewById<ConstraintLayout>(IdResources.productContainer)!!
                    .setBackgroundResource(DrawableIds.background_product_item_deselected)
            }
            // The item count both picks the plural form and is inserted into the string. In
            // English, 1 selects the singular form with 1 and 5 selects the other form with 5.
            val countText =
                itemView.resources.getQuantityString(
                    StringResources.category_colors_count,
                    item.items.size,
                    item.items.size
                )
            itemView.findViewById<TextView>(IdResources.tv_product_category_name)!!.text = item.name
            itemView.findViewById<TextView>(IdResources.tv_product_category_vendor_name)!!.text = item.vendor
            itemView.findViewById<TextView>(IdResources.tv_product_category_item_count)!!.text = countText
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.product_category_item, null, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(item = products[position], position = position)
    }

    override fun getItemCount(): Int {
        return products.size
    }

    fun selectProduct(skuInfo: ProductInfo) {
        // A product that is not in the list gives -1, which clears the highlight.
        val position = products.indexOf(skuInfo)
        setSelectedPosition(position)
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setOnItemClickListener(callback: ((ProductInfo, View) -> Unit)?) {
        onItemClickListener = callback
    }

    fun getOnItemClickListener(): ((ProductInfo, View) -> Unit)? {
        return onItemClickListener
    }

    /**
     * Both the old and the new position are notified, so the old card is bound again as deselected
     * and the new one as selected. Negative positions are skipped.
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

    fun clearSelection() {
        setSelectedPosition(Integer.MIN_VALUE)
    }
}
