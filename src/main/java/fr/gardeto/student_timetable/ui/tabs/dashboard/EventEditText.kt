package fr.gardeto.student_timetable.ui.tabs.dashboard

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * An EditText that gives up its focus when the keyboard's action key or Back ends the edit, so the
 * focus listeners that save its text (the profile note, the import URL) run.
 */
class EventEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    override fun onEditorAction(actionCode: Int) {
        super.onEditorAction(actionCode)
        clearFocus()
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            clearFocus()
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
