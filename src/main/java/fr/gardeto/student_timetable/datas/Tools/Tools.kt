/*
 * Stateless helpers in a companion object: every function is called as Tools.name without an
 * instance, and none shares state. getByteArrays turns a bitmap into JPEG bytes, and getBitmap
 * turns such bytes back into an editable bitmap. drawableToBitmap and rotateImage build bitmaps
 * from drawables or other bitmaps. The palette is handed to a callback once the app reports
 * premium status, and its hex entries are what parseIosColor turns into color ints.
 */
package fr.gardeto.student_timetable.datas.Tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.content.res.ResourcesCompat
import fr.gardeto.student_timetable.MyApp
import java.io.ByteArrayOutputStream
import java.util.Random

class Tools {

    companion object {
        /**
         * Color.parseColor gives six-digit hex full opacity, e.g. "#Ff503e" becomes 0xFFFF503E,
         * and throws IllegalArgumentException on text it cannot parse, such as the palette's .jpg
         * names.
         */
        fun parseIosColor(colorString: String): Int {
            return Color.parseColor(colorString)
        }

        fun getImageRessource(mContext: Context, imageName: String): Drawable? {
            // An id of 0 means this package has no drawable by that name, and the function then
            // returns null.
            val drawableId = mContext.resources.getIdentifier(imageName, "drawable", mContext.packageName)
            return if (drawableId != 0){
                mContext.getDrawable(drawableId)
            }else if (drawableId != 0){
                ResourcesCompat.getDrawable(mContext.resources, drawableId, null)
            } else{
                null
            }
        }



        fun randomStringWithLength(length: Int): String {
            var randomString = ""
            for (counter in 0 until length) {
                // A new Random picks an index from 0 to 61 of the 62-character alphabet for each
                // position; a length of 0 or less gives an empty string.
                val letter = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"[Random().nextInt(62)]
                randomString += letter
            }
            return randomString
        }

        fun getByteArrays(b: Bitmap): ByteArray {
            val stream = ByteArrayOutputStream()
            // JPEG at quality 70 is lossy and keeps no transparency, so a round trip through
            // getBitmap does not give back identical pixels.
            b.compress(Bitmap.CompressFormat.JPEG, 70, stream)
            return stream.toByteArray()
        }

        fun getBitmap(data: ByteArray?): Bitmap? {
            // Null or empty input returns null without decoding; bytes that cannot be decoded also
            // give null.
            if (data == null || data.isEmpty()) return null
            val options = BitmapFactory.Options()
            options.inMutable = true
            return BitmapFactory.decodeByteArray(data, 0, data.size, options)
        }

        fun drawableToBitmap(drawable: Drawable, size: Int): Bitmap {
            // A BitmapDrawable's own bitmap is returned as is, and size is ignored.
            if (drawable is BitmapDrawable) {
                if (drawable.bitmap != null) {
                    return drawable.bitmap
                }
            }

            var bitmap: Bitmap;
            // Drawables without an intrinsic size report zero or less, so with size 48 the result
            // is a 48 by 48 bitmap.
            if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
                bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444) // Square bitmap of the given size when the drawable has no intrinsic size
            } else {
                bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_4444)
            }
            val canvas = Canvas(bitmap)
            // This changes the drawable's bounds to fill the canvas, which also affects anyone
            // else drawing it.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }


        fun getApplicationName(context: Context): String {
            val applicationInfo = context.applicationInfo
            val stringId = applicationInfo.labelRes
            // labelRes is 0 when the label was given as literal text instead of a string resource.
            return if (stringId == 0)
                applicationInfo.nonLocalizedLabel.toString()
            else
                context.getString(stringId)
        }

        fun rotateImage(source: Bitmap, angle: Float): Bitmap {
            val matrix = Matrix()
            // The rotation is about the origin, and createBitmap computes the rotated bounds, so a
            // 100 by 50 source turned 90 degrees comes back 50 by 100.
            matrix.postRotate(angle)
            return Bitmap.createBitmap(source, 0, 0, source.width, source.height,
                matrix, true)
        }



        private fun rateIntentForUrl(url: String, activity: Activity): Intent {
            // The package name is appended as an id query, so url must not already carry a query
            // string.
            val urlWithId = String.format("%s?id=%s", url, activity.packageName)
            val uri = Uri.parse(urlWithId)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NO_HISTORY keeps the opened page off the back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it as a separate task.
            val flags = Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            intent.addFlags(flags)
            return intent
        }

        fun PopupWindow.dimBehind() {
            val container = contentView.rootView
            val context = contentView.context
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // The root view has WindowManager layout params only while the popup is showing, so
            // call this after showing it or the cast throws.
            val p = container.layoutParams as WindowManager.LayoutParams
            p.flags = p.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            p.dimAmount = 0.5f
            wm.updateViewLayout(container, p)
        }

        fun getColorList(activity: Activity, completion: (colorList:MutableList<String>) -> Unit){
           // The application must be MyApp, or the safe cast yields null and the !! throws.
           val app = activity.application as? MyApp
            // The list reaches the caller only through completion, called from inside isPremium's
            // callback, not as a return value.
            app!!.isPremium { isPremium ->
                if(isPremium){
                    // Premium gets the same 25 hex colors plus 22 image file names, so callers
                    // must tell '#' entries apart from file names.
                    completion(mutableListOf("#f5d0e1", "#fc3da6", "#c4317b", "#7c1d13", "#F9ce19", "#Ff8c2e","#Ff503e", "#C1321d", "#Ffec9c", "#Cff23b", "#91c437", "#59c039", "#57bed4", "#a9f6fc", "#C8fcd5", "#64b8b2", "#2a86c1", "#132f82", "#6a2fcd", "#9a50b7","#653c00", "#B76902", "#edbd83", "#9fa3a6","#656666","blueDog.jpg", "blueDot.jpg", "blueSquare.jpg", "brownSquare.jpg", "deathHeat.jpg", "mathSymbol.jpg", "roseDog.jpg", "roseDot.jpg", "roseLine.jpg", "roseStrawberry.jpg", "yellowStar.jpg", "imgArtPlastique.jpg", "imgArtPlastique2.jpg", "imgBio.jpg", "imgChimie.jpg", "imgEnv.jpg", "imgGeo.jpg", "imgHistory.jpg", "imgLitterature.jpg", "imgMath.jpg", "imgPhilo.jpg", "imgSport.jpg")
                    )
                } else{ //access for non premium
                    completion(mutableListOf("#f5d0e1", "#fc3da6", "#c4317b", "#7c1d13", "#F9ce19", "#Ff8c2e","#Ff503e", "#C1321d", "#Ffec9c", "#Cff23b", "#91c437", "#59c039", "#57bed4", "#a9f6fc", "#C8fcd5", "#64b8b2", "#2a86c1", "#132f82", "#6a2fcd", "#9a50b7","#653c00", "#B76902", "#edbd83", "#9fa3a6","#656666")
                    )
                }
            }
        }

    }



}
