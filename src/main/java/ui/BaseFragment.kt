package ui

import androidx.fragment.app.Fragment

/** Plain base of the full screens that need no shared state (maintenance, multiscreen). */
abstract class BaseFragment : Fragment()
