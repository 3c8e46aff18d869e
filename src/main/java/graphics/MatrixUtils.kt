package graphics

import android.graphics.Matrix
import android.graphics.RectF
import android.widget.ImageView

object MatrixUtils {
    /** The drawable's rectangle as the image view shows it, in its parent, then under [matrix]. */
    fun mapBounds(imageView: ImageView, matrix: Matrix) = RectF(imageView.drawable.bounds).also {
        imageView.imageMatrix.mapRect(it)
        it.offset(imageView.left.toFloat(), imageView.top.toFloat())
        matrix.mapRect(it)
    }
}
