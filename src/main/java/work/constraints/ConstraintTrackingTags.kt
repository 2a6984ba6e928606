/*
 * Holds a WorkManager logger tag made by prefixing a fixed name.
 */
package work.constraints

import androidx.work.Logger

object ConstraintTrackingTags {
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
