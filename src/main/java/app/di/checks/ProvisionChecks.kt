/*
 * Wraps Dagger's not-null check on values returned by provider methods.
 */
package app.di.checks

import dagger.internal.Preconditions

object ProvisionChecks {
    fun <T> checkProvided(value: T): T = Preconditions.checkNotNullFromProvides(value)
}
