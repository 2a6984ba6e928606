package app.details

import androidx.recyclerview.widget.RecyclerView

/** A content screen whose list (a grid or a single column) sits under the details header. */
abstract class ContentFragment : AppDetailsFragment() {
    /**
     * Renamed because the getter would otherwise compile to the inherited getRecyclerView().
     */
    @get:JvmName("recyclerViewValue")
    val recyclerView: RecyclerView get() = getRecyclerView()
    /**
     * Renamed for the same clash with getDetailsView().
     */
    @get:JvmName("detailsViewValue")
    val detailsView get() = getDetailsView()
    /** The main screen's view model (settings, navigation) under the name the list callbacks use. */
    val sharedViewModel get() = mainViewModel
}
