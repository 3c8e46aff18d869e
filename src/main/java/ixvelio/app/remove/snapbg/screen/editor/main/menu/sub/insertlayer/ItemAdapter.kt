/*
 * A generic RecyclerView adapter whose item views come from a factory lambda and are filled by a
 * bind lambda. The file also has a factory for the square thumbnail views that the insert-layer
 * adapters use.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/** Shows [items] in views made by [create] and filled by [bind] (view, item, position). */
open class ItemAdapter<T>(
    private val create: (Context) -> View,
    private val bind: (View, T, Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<T> = emptyList()
        set(value) {
            field = value
            // Any new list redraws every row, with no per-item diff.
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * An anonymous holder is enough because bind works only on itemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(create(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bind(holder.itemView, items[position], position)
}

fun thumbnail(context: Context) = ImageView(context).apply {
    // This converts 64 dp to pixels; for example, a density of 2.625 gives 168 px.
    val size = (64 * resources.displayMetrics.density).toInt()
    layoutParams = RecyclerView.LayoutParams(size, size)
    scaleType = ImageView.ScaleType.CENTER_CROP
}
