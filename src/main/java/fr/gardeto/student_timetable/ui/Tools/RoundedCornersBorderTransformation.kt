/*
 * A Glide bitmap transformation that clips the image to a rounded rectangle and strokes a coloured
 * border inside that edge. Sizes arrive in dp and are converted once to pixels with the screen
 * density; the same three pixel values feed the cache key, equals and hashCode, so Glide treats
 * equal settings as one transformation.
 */
package fr.gardeto.student_timetable.ui.Tools

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation: the image with rounded corners (radius in dp) and a border of the given
 * colour ("#rrggbb") and width (dp) drawn along them.
 */
class RoundedCornersBorderTransformation(context: Context, radius: Int, private val borderColor: String, borderWidth: Int) : BitmapTransformation() {

    private val density = context.resources.displayMetrics.density
    /**
     * e.g. radius 8 at density 2.0 gives 16f px.
     */
    private val radiusPx = radius * density
    private val borderPx = borderWidth * density

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Sized to the source bitmap, so outWidth and outHeight do not change the result.
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val canvas = Canvas(result)
        val rect = RectF(0f, 0f, toTransform.width.toFloat(), toTransform.height.toFloat())
        val image = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        canvas.drawRoundRect(rect, radiusPx, radiusPx, image)
        val border = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderPx
            // parseColor throws IllegalArgumentException for text it cannot read, and it runs on
            // every transform.
            color = Color.parseColor(borderColor)
        }
        // The stroke is centred on the path, so insetting by half its width keeps it inside the
        // bitmap: 4 px wide, inset 2 px.
        rect.inset(borderPx / 2, borderPx / 2)
        canvas.drawRoundRect(rect, radiusPx, radiusPx, border)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("RoundedCornersBorderTransformation($radiusPx,$borderColor,$borderPx)".toByteArray())
    }

    override fun equals(other: Any?) = other is RoundedCornersBorderTransformation &&
        other.radiusPx == radiusPx && other.borderColor == borderColor && other.borderPx == borderPx

    override fun hashCode() = "RoundedCornersBorderTransformation($radiusPx,$borderColor,$borderPx)".hashCode()
}
