/*
 * Shows a countdown to the end of a maintenance period and then navigates home. The config
 * source's live data is mapped to its maintenance value, and each non-null value cancels the
 * previous countdown job and starts a new one in the view's lifecycle scope. The countdown only
 * runs while the view is resumed and recomputes the remaining time from the clock every time it
 * resumes.
 */
package com.welbera.androidiptv.maintenance

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentMaintenanceBinding
import com.welbera.dataprovider.models.Maintenance
import app.converters.formatDurationDhms
import app.converters.parseDate
import app.ui.viewBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.BaseFragment
import app.ui.actions.ConfigSelectorHolder

class MaintenanceFragment : BaseFragment() {
    private val binding by viewBinding(FragmentMaintenanceBinding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding built here only supplies the root view; onViewCreated reads views through
        // the delegated binding property.
        return FragmentMaintenanceBinding.bind(inflater.inflate(R.layout.fragment_maintenance, container, false)).root
    }

    // Counts down once per second to the maintenance end, then leaves for the home screen.
    private suspend fun countdown(binding: FragmentMaintenanceBinding, maintenance: Maintenance) {
        // Work pauses below RESUMED and restarts from the top on each resume, so the remaining
        // seconds are recalculated rather than carried over.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // Integer division truncates, so an end 90.5 s away gives 90; an end already past
            // gives a negative value, which skips the loop and navigates at once.
            var remainingTime = (parseDate(maintenance.endTime, "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis()) / 1000L
            // Zero is still shown: starting at 2 displays 2, 1, 0 and then navigates after about
            // three seconds.
            while(remainingTime > -1L) {
                binding.titleText.text = "Ends in ${formatDurationDhms(remainingTime)}"
                delay(1000)
                remainingTime--
            }
            findNavController().navigate(R.id.action_global_home, Bundle())
        }
    }

    /**
     * Keeps the latest countdown so that a newer maintenance value can cancel it.
     */
    private var countdownJob: Job? = null

    private val viewModel: ConfigSelectorHolder by viewModels()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val fragmentBinding = binding
        // Null maintenance values are ignored, so any running countdown continues.
        viewModel.configSelector.source.liveData
            .map { it.maintenance }
            .observe(viewLifecycleOwner) { maintenance ->
                if (maintenance != null) {
                    // Each non-null emission launches its own countdown; the earlier one is
                    // cancelled first.
                    countdownJob?.cancel()
                    countdownJob = viewLifecycleOwner.lifecycleScope.launch {
                        countdown(fragmentBinding, maintenance)
                    }
                }
            }
    }
}
