package episodes

import androidx.recyclerview.widget.RecyclerView
import app.details.AppDetailsFragment

/** A content screen with a single-column list under the details header. */
abstract class ContentFragment : AppDetailsFragment() {
    val recyclerView: RecyclerView get() = getRecyclerView()
}
