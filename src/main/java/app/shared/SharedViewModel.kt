package app.shared

import androidx.lifecycle.ViewModel

/** State the navigation list shares with its parent screen. */
class SharedViewModel : ViewModel()
