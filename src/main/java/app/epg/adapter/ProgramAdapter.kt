/*
 * Shows a list of programmes as rows with the title and a start–stop time range, and reports
 * clicks and focus changes on those rows through optional callbacks. Rows come in as a whole list
 * through setPrograms, and ListAdapter diffs it against the current one. Each holder gets its
 * click and focus listeners once, when it is created. Those listeners look up the programme by the
 * holder's position at the moment the event fires. The legacy-style setters selectListener,
 * clickListener and onProgramClick only wrap their lambdas into onProgramSelected or
 * onProgramFocused.
 */
package app.epg.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import app.binding.ListItemBinding
import app.converters.formatDate
import app.ui.diff.ItemDiffCallback
import app.ui.dialog3.ItemClickListener
import app.ui.inflaterOf
import ui.main.BackgroundViewHolder
import com.welbera.dataprovider.models.Program

class ProgramAdapter :
    ListAdapter<Program, ProgramAdapter.ProgramViewHolder>(ItemDiffCallback<Program>()) {

    /**
     * Both are nullable, and when they are null, clicks and focus changes on rows are simply
     * ignored.
     */
    var onProgramSelected: ((Program) -> Unit)? = null
    var onProgramFocused: ((Program) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProgramViewHolder {
        val binding = ListItemBinding.inflateText(parent.inflaterOf(), parent)

        return ProgramViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) {
        val program = getItem(position)

        with (holder.binding) {
            (separatorView as TextView).text = program.title
            // Both timestamps use the HH:mm pattern, so a row reads as two clock times joined by "
            // - ".
            titleText.text = "${formatDate(program.startTimestamp, "HH:mm")} - ${formatDate(program.stopTimestamp, "HH:mm")}"
        }
    }

    // Public so the focus listener can look up the focused program
    public override fun getItem(position: Int): Program = super.getItem(position)

    inner class ProgramViewHolder(
        val binding: ListItemBinding
    ) : BackgroundViewHolder(binding.root) {
        init {
            // Listeners are attached here rather than in onBindViewHolder, so they hold the holder
            // and resolve the current item when the event happens, not when the row was bound.
            binding.root.setOnClickListener(ItemClickListener(this@ProgramAdapter, 3, holder = this))
            binding.root.onFocusChangeListener = ProgramFocusListener(this@ProgramAdapter, this)
        }
    }

    /** Catch-up list hooks: selectListener gets the clicked programme, clickListener the focused one. */
    var selectListener: ((Program) -> Any?)? = null
        set(value) { field = value; onProgramSelected = value?.let { f -> { p: Program -> f(p); Unit } } }
    /**
     * Setting this or selectListener replaces onProgramFocused or onProgramSelected, and assigning
     * null clears it; selectListener and onProgramClick both write onProgramSelected, so whichever
     * was set last wins.
     */
    var clickListener: ((Program) -> Any?)? = null
        set(value) { field = value; onProgramFocused = value?.let { f -> { p: Program -> f(p); Unit } } }

    fun setPrograms(programs: List<Program>) = submitList(programs)

    /** The catch-up dialog's click hook: gets this adapter and the clicked programme. */
    var onProgramClick: ((ProgramAdapter, Program) -> Unit)? = null
        set(value) { field = value; onProgramSelected = value?.let { f -> { p: Program -> f(this, p) } } }
}
