package app.runnables

import app.navigation.NavigationFragment

/** Runs once a list's new rows are committed; [kind] 3: the navigation list selects its kept row. */
class ListUpdate(private val kind: Int, private val owner: Any) : Runnable {
    override fun run() {
        // Any other kind does nothing; for kind 3, an owner that is not a NavigationFragment
        // throws.
        if (kind == 3) (owner as NavigationFragment).selectKeptPosition()
    }
}
