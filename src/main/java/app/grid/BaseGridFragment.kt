package app.grid

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.details.ContentFragment
import app.details.ContentViewModel
import app.details2.DetailsState

/** The channel grid's content screen: its view model is the details source. */
abstract class BaseGridFragment : ContentFragment() {
    abstract val contentViewModel: ContentViewModel

    /** True when the fragment was recreated from saved state (its view model kept its source). */
    var hasRestoredState = false
        private set

    /**
     * The content view model itself is the details state.
     */
    override fun getDetailsState(): DetailsState = contentViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated, so anything it triggers already sees whether state was
        // restored.
        hasRestoredState = savedInstanceState != null
        super.onViewCreated(view, savedInstanceState)
    }

    fun setLayoutManager(manager: GridLayoutManager) = applyLayoutManager(manager)
}
