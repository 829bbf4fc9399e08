/*
 * Lists makeup effects with their display names. It tracks one highlighted row and, separately, a
 * set of effects that get an extra marker. Row order comes from the insertion order of the
 * LinkedHashMap, which is turned into a key list on each lookup, so position i maps to the i-th
 * inserted effect. Binding, clicks and the public selection methods all share selectedPosition.
 * setSelectedPosition refreshes only the old and new rows so that their colours are bound again.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.renvivel.perfectlib.MakeupEffect
import app.resources.ids.ColorIds
import app.resources.ids.IdResources
import app.resources.ids.LayoutIds

class MakeupEffectAdapter(
    private val items: LinkedHashMap<MakeupEffect, String>
) : RecyclerView.Adapter<MakeupEffectAdapter.ViewHolder>() {

    private var effects: List<MakeupEffect> = listOf()
    /**
     * Integer.MIN_VALUE means no row is selected; any negative value is treated the same way.
     */
    private var selectedPosition: Int = Integer.MIN_VALUE

    private var onItemClickListener: ((MakeupEffect, View) -> Unit)? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: MakeupEffect, position: Int) {
            // The name is looked up in the same map that supplies the position order, so it is
            // non-null for items bound by onBindViewHolder.
            val typeName = getItems()[item]
            itemView.findViewById<TextView>(IdResources.categoryItemTextView)?.tag = typeName
            itemView.findViewById<TextView>(IdResources.categoryItemTextView)?.text = typeName

            // The listener runs before the selection changes. The position used is the one
            // captured when the row was bound.
            itemView.findViewById<ConstraintLayout>(IdResources.categoryItemContainer)?.setOnClickListener {
                getOnItemClickListener()?.invoke(item, it)
                selectPosition(position)
            }

            if (position == selectedPosition) {
                itemView.findViewById<TextView>(IdResources.categoryItemTextView)?.setTextColor(
                    ContextCompat.getColor(itemView.context, ColorIds.red)
                )
            } else {
                itemView.findViewById<TextView>(IdResources.categoryItemTextView)?.setTextColor(
                    ContextCompat.getColor(itemView.context, ColorIds.black)
                )
            }

            // The marker follows the effects list and does not depend on the red highlight of the
            // selected row.
            if (effects.contains(item)) {
                itemView.findViewById<TextView>(IdResources.categoryItemSelectedView)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(IdResources.categoryItemSelectedView)?.visibility =
                    View.INVISIBLE
            }
        }

        fun selectPosition(position: Int) {
            setSelectedPosition(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.category_list_item, null, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(item = items.keys.toList()[position], position = position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun selectEffect(effect: MakeupEffect) {
        // An effect that is not in the map gives index -1. The previously selected row is
        // refreshed and then no row is highlighted.
        setSelectedPosition(items.keys.toList().indexOf(effect))
    }

    fun setEffects(effects: List<MakeupEffect>) {
        // The list is copied so later changes to the caller's list do not affect the markers. A
        // full refresh follows because any row may change.
        this.effects = ArrayList(effects)
        notifyDataSetChanged()
    }

    fun getSelectedEffect(): MakeupEffect? {
        // This assumes any non-negative selection is still within the map's size.
        return if (selectedPosition >= 0)
            items.keys.toList()[selectedPosition]
        else
            null
    }

    fun getItems(): LinkedHashMap<MakeupEffect, String> {
        return items
    }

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

    fun selectFirstOrClear() {
        if (items.isNotEmpty()) {
            setSelectedPosition(0)
        } else {
            setSelectedPosition(Integer.MIN_VALUE)
        }
    }

    fun setOnItemClickListener(callback: ((MakeupEffect, View) -> Unit)?) {
        onItemClickListener = callback
    }

    fun getOnItemClickListener(): ((MakeupEffect, View) -> Unit)? {
        return onItemClickListener
    }
}
