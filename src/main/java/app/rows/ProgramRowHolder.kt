package app.rows

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welbera.dataprovider.models.Program

/** A row of programmes inside a schedule list; the list fills it by adapter position (ActionCallback kind 1). */
abstract class ProgramRowHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Receives the programmes the schedule list hands over for this row's adapter position.
     */
    abstract fun setPrograms(programs: List<Program>)

    abstract fun notifyDataSetChanged()
}
