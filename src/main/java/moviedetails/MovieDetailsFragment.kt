package moviedetails

import app.movies.MoviesFragment
import app.navigation.CategoryMenuFragment

/** Movie categories beside the movie grid. */
class MovieDetailsFragment : CategoryMenuFragment("movie", MoviesFragment::class.java)
