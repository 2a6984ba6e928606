package app.details2

/**
 * Deferred action bound to a [DetailsFragment].
 *
 * mode == 0: returns the result of the fragment's `X()`.
 * otherwise: sets the shared level of the main view model to 100.
 */
class DetailsAction(private val owner: DetailsFragment, private val mode: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (mode) {
            // Yields whatever X() returns; the other branch always yields Unit.
            0 -> {
                owner.requireParentFragment()
            }
            else -> {
                // Any non-zero mode, including negative ones, takes this branch.
                owner.mainViewModel.level.value = 100.0f
                Unit
            }
        }
    }
}
