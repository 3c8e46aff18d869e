/*
 * Extends ItemAdapter for graphics. Each thumbnail decodes its bitmap from the item's asset path,
 * and the row whose item equals selectedItem gets a light gray background.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic

import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import graphics.GraphicItem
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.ItemAdapter
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.thumbnail

class GraphicAdapter : ItemAdapter<GraphicItem>(::thumbnail, { view, item, _ ->
    view.context.assets.open(item.path).use { (view as ImageView).setImageBitmap(BitmapFactory.decodeStream(it)) }
}) {
    var selectedItem: GraphicItem? = null
        set(value) {
            field = value
            // All rows are redrawn, so both the old and the new selection update.
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // This runs after the base bind, so every rebind, including a recycled view, sets the
        // background again. Items are compared with ==.
        holder.itemView.setBackgroundColor(if (items[position] == selectedItem) Color.LTGRAY else Color.TRANSPARENT)
    }
}
