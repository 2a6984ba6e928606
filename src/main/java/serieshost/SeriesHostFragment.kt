package serieshost

import app.navigation.CategoryMenuFragment
import app.series.SeriesFragment

/** Series categories beside the series grid. */
class SeriesHostFragment : CategoryMenuFragment("series", SeriesFragment::class.java)
