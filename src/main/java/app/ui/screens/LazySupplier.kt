/*
 * Wraps one of several unrelated actions in a Function0, and the integer code picks which one runs
 * against target. Some codes return a parent fragment that callers cast to ViewModelStoreOwner, as
 * PinRemoveDialog does with code 0. Others return a view, a string or a freshly built binding, or
 * run a side effect and return Unit, or null for code 9. Nothing is cached, so each invoke repeats
 * its action; for code 6 that means another polling coroutine.
 */
package app.ui.screens

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.details2.DetailsFragment
import player.PlayerFragment
import app.callbacks2.SportsFragment
import app.ui.VpnStatusListener
import androidx.fragment.app.Fragment
import app.ui.showOpenWithDialog
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.main.MainActivity
import app.binding.SectionBinding
import com.welbera.androidiptv.player.movies.MoviePlayerFragment
import com.welbera.androidiptv.player.series.SeriesPlayerFragment
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Program
import de.blinkt.openvpn.core.VpnStatus
import guide.GuideFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LazySupplier(
    val type: Int,
    val target: Any
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (type) {
            0 -> {
                target as PinRemoveDialog
                // requireParentFragment throws IllegalStateException when the fragment has no
                // parent fragment.
                target.requireParentFragment()
            }

            1 -> {
                target as SportsFragment
                target.requireParentFragment()
            }
            2 -> {
                target as PlayerFragment
                target.binding.contentView
            }
            3 ->{
                target as DetailsFragment
                // This branch sets the details volume value to 100f and returns no result.
                target.detailsViewModel.volume.value = 100f
                Unit
            }

            4 -> {
                target as MoviePlayerFragment
                // get user
                val user = target.viewModel.settings.user() ?: return Unit
                val server = target.viewModel.settings.server() ?: return Unit
                val type = target.viewModel.movie.value
                type ?: return Unit
                type as MovieResult
                val url = type.buildUrl(user, server)
                // pendingExit is set before the chooser opens. The dialog receives the built URL,
                // the title (empty when null), the current player position and true.
                target.pendingExit = true
                target.showOpenWithDialog(
                    target.playerLauncher,
                    target.viewModel.getPlayerItems() as ArrayList<PlayerItem>,
                    type.title ?: "",
                    url,
                    target.player.position,
                    true
                )
                Unit
            }

            5 -> {
                target as GuideFragment
                target.requireParentFragment()
            }

            6 -> {
                target as SeriesPlayerFragment
                // The loop runs in the fragment's lifecycleScope, so it repeats every 10 seconds
                // until that scope is cancelled.
                target.lifecycleScope.launch {
                    while (true) {
                        val url = target.args.url
                        if (url.contains("remaining_secs")) {
                            // For example, "remaining_secs=3725&x=1" gives 3725, then 3725 / 60 =
                            // 62, and 62 % 60 = 2, so the label shows "02m". A missing or
                            // non-numeric value becomes 0 and shows "00m".
                            val totalRemaining = url
                                .substringAfter("remaining_secs=")
                                .substringBefore("&")
                                .toIntOrNull() ?: 0

                            // minutes = 0-59
                            val minutes = (totalRemaining / 60) % 60

                            target.binding.remainingTime.text =
                                (if (minutes < 10) "0$minutes" else "$minutes") + "m"
                        } else {
                            // A URL without the key leaves the label empty.
                            target.binding.remainingTime.text = ""
                        }
                        delay(10_000)
                    }
                }
                Unit
            }

            7 -> {
                target as Context
                // The result is the app's package name with ".INSTALLER" appended.
                target.packageName + ".INSTALLER"
            }

            8 -> {
                VpnStatus.addStateListener(target as VpnStatusListener)
                Unit
            }

            9 -> {
                target as ComponentActivity
                target.reportFullyDrawn() // Notify when UI is ready
                // Unlike the other side-effect branches, this one returns null.
                null
            }
            10 -> {
                @Suppress("UNCHECKED_CAST")
                target as Ref.ObjectRef<Program>
                // A new Program is written into the shared ObjectRef, so every holder of that
                // reference sees it.
                target.element = Program()
                Unit
            }
            11 -> {
                target as MainActivity
                // The section layout is inflated without a parent and bound by hand. The
                // filterName and options views must both exist, or a NullPointerException names
                // the missing ID, and the root must be a FrameLayout.
                target.layoutInflater.inflate(R.layout.section, null, false).let {
                    val id__filterName = ViewBindings.findChildViewById<View>(it, R.id.filterName) as TextView?
                    if (id__filterName != null) {
                        val id__options = ViewBindings.findChildViewById<View>(it, R.id.options) as LinearLayout?

                        if (id__options != null) {
                            SectionBinding(it as FrameLayout, id__filterName, id__options)
                        } else {
                            throw NullPointerException("Missing required view with ID: ".plus(it.resources.getResourceName(R.id.options)))
                        }
                    } else {
                        throw NullPointerException("Missing required view with ID: ".plus(it.resources.getResourceName(R.id.filterName)))
                    }
                }

            }
            else -> {
                // Any code not handled above treats target as a Fragment and returns its parent.
                target as Fragment
                target.requireParentFragment()
            }
        }
    }
}
