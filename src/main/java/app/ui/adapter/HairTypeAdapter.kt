/*
 * Shows one row for each hair type group in a RecyclerView, followed by a single cancel footer.
 * getItemCount reports one more than the group count, and getItemViewType marks the last position
 * as the footer. That choice decides which layout onCreateViewHolder inflates and which bind
 * method onBindViewHolder calls. Taps on a group or on cancel go to optional callbacks held by the
 * adapter. The click handlers read the callback at tap time, so a listener set after binding still
 * takes effect.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import app.resources.ids.ColorIds
import app.resources.ids.IdResources
import app.resources.ids.LayoutIds
import com.ibm.youcamsdk.ext.HairTypeGroup
import app.util.term

class HairTypeAdapter(private val hairTypeGroups: Array<HairTypeGroup>) :
    RecyclerView.Adapter<HairTypeAdapter.HairTypeViewHolder>() {

    /**
     * Called with the tapped group and the row's root view. When it is null, taps are ignored.
     */
    private var onGroupClickListener: ((HairTypeGroup, View) -> Unit)? = null
    private var onCancelClickListener: ((View) -> Unit)? = null
    private val rowViewType = 0
    private val cancelViewType = 1

    /**
     * Declared open so the footer holder can subclass it, which lets onCreateViewHolder return one
     * holder type for both layouts.
     */
    open inner class HairTypeViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val rootView = view
        private var group : HairTypeGroup? = null

        fun bind(group: HairTypeGroup) {
            this.group = group
            rootView.findViewById<TextView>(IdResources.hairTypeTextView).text = group.term()
            rootView.findViewById<TextView>(IdResources.typeNameTextView).text = group.name

            // Drawable name comes from the group name, e.g. "A/B" becomes "ht_a_b"; lowercasing
            // uses the root locale, whatever the device locale is.
            val groupName = group.name.lowercase(Locale.ROOT).replace("/", "_", true)
            // The group name must match a drawable resource named this way, because the result of
            // the identifier lookup is passed straight to getDrawable.
            val drawable =
                rootView.resources.getDrawable(
                    rootView.resources.getIdentifier(
                        "ht_$groupName",
                        "drawable",
                        rootView.context.packageName
                    ), null
                )
            rootView.findViewById<ImageView>(IdResources.imgHairType).setImageDrawable(drawable)
            // Every icon is tinted black, whatever colours the drawable has.
            rootView.findViewById<ImageView>(IdResources.imgHairType).setColorFilter(
                ContextCompat.getColor(rootView.context, ColorIds.black)
            )
            rootView.findViewById<ConstraintLayout>(IdResources.hairTypeGroupContainer).setOnClickListener {
                onGroupClickListener?.let {
                    it(group, rootView)
                }
            }
        }
    }

    /**
     * This holder never calls bind; only bindCancel wires up its button.
     */
    inner class FooterViewHolder(view: View): HairTypeViewHolder(view) {
        private val cancelView = view

        fun bindCancel() {
            cancelView.findViewById<Button>(IdResources.btn_cancel).setOnClickListener {
                onCancelClickListener?.let {
                    it(cancelView)
                }
            }
        }
    }

    // The position right after the last group holds the cancel footer
    private fun isCancelPosition(position: Int): Boolean = position == hairTypeGroups.size

    override fun getItemViewType(position: Int): Int {
        return if (isCancelPosition(position)) cancelViewType else rowViewType
    }

    override fun getItemCount(): Int {
        // The extra one is the footer. With an empty array the list shows only the cancel row, at
        // position 0.
        return hairTypeGroups.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HairTypeViewHolder {
        if (viewType == cancelViewType) {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.hair_type_cancel, parent, false)
            return FooterViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.hair_type_row, parent, false)
            return HairTypeViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: HairTypeViewHolder, position: Int) {
        // The cast in the footer branch holds because getItemViewType returns cancelViewType for
        // the same position, so onCreateViewHolder built a FooterViewHolder there.
        if (isCancelPosition(position)) {
            (holder as FooterViewHolder).bindCancel()
        } else {
            holder.bind(hairTypeGroups[position])
        }
    }

    fun setOnGroupClickListener(callback: ((HairTypeGroup, View) -> Unit)?) {
        onGroupClickListener = callback
    }

    fun getOnGroupClickListener(): ((HairTypeGroup, View) -> Unit)? {
        return onGroupClickListener
    }

    fun setOnCancelClickListener(callback: ((View) -> Unit)?) {
        onCancelClickListener = callback
    }

    fun getOnCancelClickListener(): ((View) -> Unit)? {
        return onCancelClickListener
    }
}
