package guidehost

import app.navigation.CategoryMenuFragment
import guide.GuideFragment

/** Live TV categories beside the guide. */
class GuideHostFragment : CategoryMenuFragment("live", GuideFragment::class.java)
