package app.results

import app.details2.DetailsFragment

/** A results list over the details panel; a picked channel plays in its preview (ActionCallback kind 10). */
abstract class ResultsFragment : DetailsFragment()
