package app.results

import androidx.lifecycle.ViewModel
import app.repository.RemoteRepository

/** The view model DI builds under key 40 over the portal repository; no screen reads a member of it yet. */
class ResultsViewModel(val remoteRepository: RemoteRepository) : ViewModel()
