/*
 * Holds a single WorkDatabase so it can be passed around as one value.
 */
package app.work.support

import androidx.work.impl.WorkDatabase

class WorkDatabaseHolder(val workDatabase: WorkDatabase)
