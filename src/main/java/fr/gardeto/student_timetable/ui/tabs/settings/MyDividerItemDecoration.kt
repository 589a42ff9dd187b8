/*
 * A RecyclerView decoration that draws the theme's list divider after each row (below it in
 * VERTICAL lists, to its right otherwise) and reserves that much space per item, with the divider
 * shortened by marginPx at its start edge.
 */
package fr.gardeto.student_timetable.ui.tabs.settings

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * The list divider between rows, inset by margin (dp) at its start (VERTICAL lists) or top
 * (HORIZONTAL lists).
 */
class MyDividerItemDecoration(context: Context, private val orientation: Int, margin: Int) : RecyclerView.ItemDecoration() {

    /**
     * Read from the theme's android:listDivider; the TypedArray is recycled once read. Null when
     * the theme has none, and then onDraw and getItemOffsets do nothing.
     */
    private val divider: Drawable? = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).run {
        getDrawable(0).also { recycle() }
    }
    /**
     * e.g. margin 16 on an xhdpi screen (density 2) gives 32 px.
     */
    private val marginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin.toFloat(), context.resources.displayMetrics).toInt()

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Assumes RecyclerView's own LayoutParams, which children of a RecyclerView carry.
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == DividerItemDecoration.VERTICAL) {
                // Drawn in the strip getItemOffsets reserved below the child, past its bottom
                // margin.
                val top = child.bottom + params.bottomMargin
                divider.setBounds(parent.paddingLeft + marginPx, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight)
            } else {
                val left = child.right + params.rightMargin
                divider.setBounds(left, parent.paddingTop + marginPx, left + divider.intrinsicWidth, parent.height - parent.paddingBottom)
            }
            divider.draw(c)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        if (orientation == DividerItemDecoration.VERTICAL) outRect.set(0, 0, 0, divider.intrinsicHeight)
        else outRect.set(0, 0, divider.intrinsicWidth, 0)
    }
}
