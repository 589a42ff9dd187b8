package com.github.tlaabs.timetableview

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import fr.gardeto.student_timetable.databinding.CellTimetableClassBinding
import fr.gardeto.student_timetable.databinding.CellTimetableHolidayBinding
import fr.gardeto.student_timetable.databinding.TableHeaderBinding
import fr.gardeto.student_timetable.databinding.TableHolidayBinding
import fr.gardeto.student_timetable.databinding.ViewTimetableBinding
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.Holiday
import fr.gardeto.student_timetable.datas.Tools.Tools
import org.joda.time.DateTime
import org.joda.time.LocalDate

/**
 * A week grid made with [Builder]: a header row (one title per column, the first column holds the
 * hours), a row of holidays, then one row per hour from the start time, where each [Schedule] is a
 * cell in its day column from its start to its end, in its colour. A tap on a cell hands its
 * idSchedule to the [OnStickerSelectEventListener].
 *
 * Day columns follow the dates of datePerDay in ascending order (the order of Day.values(false)),
 * so the holidays of a day go into that day's column and stretch over the following days they
 * cover; with fewer day columns than dates (one day page) they all go into the last column.
 */
class TimetableView private constructor(context: Context, builder: Builder) : LinearLayout(context) {

    fun interface OnStickerSelectEventListener {
        fun onStickerSelected(idSchedule: String, schedules: ArrayList<Schedule>)
    }

    private class HolidayCell(val view: View, val column: Int, val span: Int)

    private val columnCount = maxOf(builder.columnCount, 2)
    private val rowCount = builder.rowCount
    private val startTime = builder.startTime
    private val cellHeight = if (builder.cellHeight > 0) builder.cellHeight else dp(50)
    private val sideCellWidth = dp(40)

    private val inflater = LayoutInflater.from(context)
    private val headerCells = ArrayList<View>()
    private val holidayCells = ArrayList<HolidayCell>()
    private val columnLines = ArrayList<View>()
    private val stickers = ArrayList<Pair<View, Schedule>>()
    private val schedules = ArrayList<Schedule>()
    private val stickerBox: RelativeLayout
    private var listener: OnStickerSelectEventListener? = null

    init {
        orientation = VERTICAL
        val dates = builder.datePerDay.entries.sortedBy { it.value }

        // Header: one title per column; the day whose date is today takes the highlight colour.
        val headerRow = TableRow(context)
        for (column in 0 until columnCount) {
            val title = TextView(context)
            title.text = builder.headerTitle.getOrElse(column) { "" }
            title.gravity = Gravity.CENTER
            title.setPadding(0, dp(4), 0, dp(4))
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            val date = dates.getOrNull(column - 1)?.value
            if (builder.headerHighlightColor != null && date != null && date.toLocalDate() == LocalDate.now()) {
                title.setTextColor(builder.headerHighlightColor!!)
                title.setTypeface(title.typeface, Typeface.BOLD)
            }
            headerRow.addView(title, TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT))
            headerCells.add(title)
        }
        TableHeaderBinding.inflate(inflater, this).tableHeader.addView(headerRow)

        // Holidays: one row each, from the column of the day it was listed under over the next
        // days up to its end.
        val tableHoliday = TableHolidayBinding.inflate(inflater, this).tableHoliday
        val dayColumns = columnCount - 1
        for ((index, entry) in dates.withIndex()) {
            for (holiday in builder.holidays[entry.key] ?: continue) {
                val column = minOf(index, dayColumns - 1)
                var span = 1
                while (column + span < dayColumns && index + span < dates.size &&
                    !dates[index + span].value.toLocalDate().isAfter(holiday.end.toLocalDate())) {
                    span++
                }
                val cell = CellTimetableHolidayBinding.inflate(inflater)
                cell.cellHolidayName.text = holiday.name
                cell.cellHolidayDate.text = holiday.start.toString("dd/MM") + " - " + holiday.end.toString("dd/MM")
                val color = if (holiday.color.startsWith("#")) Tools.parseIosColor(holiday.color) else Color.GREEN
                cell.cellHolidayContent.setCardBackgroundColor(ColorUtils.setAlphaComponent(color, 50))
                val row = TableRow(context)
                row.addView(cell.root, TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT))
                tableHoliday.addView(row)
                holidayCells.add(HolidayCell(cell.root, column, span))
            }
        }

        // Grid: an hour label and a line per row, a line per day column.
        stickerBox = ViewTimetableBinding.inflate(inflater, this, true).stickerBox
        for (row in 0 until rowCount) {
            val hour = TextView(context)
            hour.text = String.format("%02d:00", (startTime + row) % 24)
            hour.gravity = Gravity.CENTER_HORIZONTAL
            hour.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            val hourParams = RelativeLayout.LayoutParams(sideCellWidth, cellHeight)
            hourParams.topMargin = row * cellHeight
            stickerBox.addView(hour, hourParams)

            val line = View(context)
            line.setBackgroundColor(LINE_COLOR)
            val lineParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
            lineParams.topMargin = row * cellHeight
            stickerBox.addView(line, lineParams)
        }
        for (column in 0 until dayColumns) {
            val line = View(context)
            line.setBackgroundColor(LINE_COLOR)
            stickerBox.addView(line, RelativeLayout.LayoutParams(1, rowCount * cellHeight))
            columnLines.add(line)
        }
    }

    /** Adds one cell per schedule, in the column of its day, from its start to its end. */
    fun add(schedules: ArrayList<Schedule>) {
        for (schedule in schedules) {
            val start = schedule.startTime.hour * 60 + schedule.startTime.minute - startTime * 60
            var end = schedule.endTime.hour * 60 + schedule.endTime.minute - startTime * 60
            // A class that ends after midnight runs to the bottom of the grid.
            if (end <= start) end = rowCount * 60
            val cell = CellTimetableClassBinding.inflate(inflater)
            cell.cellTimetableClass.text = listOf(schedule.classTitle, schedule.classPlace, schedule.professorName)
                .filter { !it.isNullOrEmpty() }.joinToString("\n")
            val color = if (schedule.color.startsWith("#")) Tools.parseIosColor(schedule.color) else Color.GREEN
            cell.cellTimetableColor.setCardBackgroundColor(color)
            cell.cellTimetableContent.setCardBackgroundColor(ColorUtils.setAlphaComponent(color, 50))
            cell.root.setOnClickListener { listener?.onStickerSelected(schedule.idSchedule, this.schedules) }

            val params = RelativeLayout.LayoutParams(0, (end - start) * cellHeight / 60)
            params.topMargin = start * cellHeight / 60
            stickerBox.addView(cell.root, params)
            stickers.add(Pair(cell.root, schedule))
            this.schedules.add(schedule)
        }
    }

    /** Removes every schedule cell. */
    fun removeAll() {
        for ((view, _) in stickers) {
            stickerBox.removeView(view)
        }
        stickers.clear()
        schedules.clear()
    }

    fun setOnStickerSelectEventListener(listener: OnStickerSelectEventListener) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
            resources.displayMetrics.widthPixels else MeasureSpec.getSize(widthMeasureSpec)
        // The hour column has a fixed width, the day columns share the rest.
        val columnWidth = (width - sideCellWidth) / (columnCount - 1)
        for ((column, cell) in headerCells.withIndex()) {
            cell.layoutParams.width = if (column == 0) sideCellWidth else columnWidth
        }
        for (cell in holidayCells) {
            val params = cell.view.layoutParams as MarginLayoutParams
            params.leftMargin = sideCellWidth + cell.column * columnWidth
            params.width = cell.span * columnWidth
        }
        for ((column, line) in columnLines.withIndex()) {
            (line.layoutParams as MarginLayoutParams).leftMargin = sideCellWidth + column * columnWidth
        }
        for ((view, schedule) in stickers) {
            val params = view.layoutParams as MarginLayoutParams
            params.leftMargin = sideCellWidth + schedule.day * columnWidth
            params.width = columnWidth
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    class Builder(private val context: Context) {
        internal var columnCount = 6
        internal var rowCount = 10
        internal var cellHeight = 0
        internal var headerTitle: Array<String> = arrayOf()
        internal var startTime = 9
        internal var headerHighlightColor: Int? = null
        internal var holidays: Map<Day, List<Holiday>> = mapOf()
        internal var datePerDay: Map<Day, DateTime> = mapOf()

        /** Columns in all: the hour column plus one per day. */
        fun setColumnCount(columnCount: Int): Builder { this.columnCount = columnCount; return this }

        /** Hour rows, the first one at the start time. */
        fun setRowCount(rowCount: Int): Builder { this.rowCount = rowCount; return this }

        /** Height of one hour row, in pixels. */
        fun setCellHeight(cellHeight: Int): Builder { this.cellHeight = cellHeight; return this }

        /** One title per column, the first one over the hour column. */
        fun setHeaderTitle(headerTitle: Array<String>): Builder { this.headerTitle = headerTitle; return this }

        /** Hour of the first row. */
        fun setStartTime(startTime: Int): Builder { this.startTime = startTime; return this }

        /** Text colour of the header of today's column. */
        fun setHeaderHighlightColor(color: Int): Builder { this.headerHighlightColor = color; return this }

        /** Holidays listed under the first day of the week they cover. */
        fun setHolidays(holidays: Map<Day, List<Holiday>>): Builder { this.holidays = holidays; return this }

        /** Date of each day of the week shown. */
        fun setDatePerDay(datePerDay: Map<Day, DateTime>): Builder { this.datePerDay = datePerDay; return this }

        fun build(): TimetableView = TimetableView(context, this)
    }

    private companion object {
        const val LINE_COLOR = 0x1F000000
    }
}
