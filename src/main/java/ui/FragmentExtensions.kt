/*
 * Thin Fragment and Flow helpers that forward to the app.ui functions under the names and call
 * shapes the screens use. There is also one collector that keeps only the newest value and follows
 * the owner's lifecycle. The app.ui imports are aliased so that each wrapper reaches the aliased
 * app.ui function rather than resolving to itself.
 */
package ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import app.ui.collectWithLifecycle
import dev.cydalor.onplayer.core.Player
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.ui.isTablet as tablet
import app.ui.isDescendantOf as descendantOf
import app.ui.viewBinding as bindingOf
import app.ui.showAudioTrackDialog as audioTrackDialog
import app.ui.showSubtitleTrackDialog as subtitleTrackDialog

/**
 * Gives the same answer as the extension form below; both read app.ui's isTablet.
 */
fun isTablet(fragment: Fragment): Boolean = fragment.tablet

/**
 * Without JvmName, this extension and isTablet(Fragment) above would compile to JVM methods with
 * the same signature.
 */
@JvmName("isTabletOf")
fun Fragment.isTablet(): Boolean = tablet

/**
 * A null receiver is passed on as is, so app.ui's isDescendantOf decides its answer.
 */
fun View?.isDescendantOf(view: View): Boolean = descendantOf(view)

/** Collects while [owner] is started (see app.ui collectWithLifecycle). */
fun <T> Flow<T>.collectInOwnerScope(scope: LifecycleCoroutineScope, owner: LifecycleOwner, block: suspend (T) -> Unit): Job =
    collectWithLifecycle(scope, owner, block)

/**
 * Same JVM clash as with isTablet: the extension above compiles to a method taking the flow first,
 * with the same parameters.
 */
@JvmName("collectFlowInOwnerScope")
fun <T> collectInOwnerScope(flow: Flow<T>, scope: LifecycleCoroutineScope, owner: LifecycleOwner, block: suspend (T) -> Unit): Job =
    flow.collectWithLifecycle(scope, owner, block)

/** Collects the latest value only, while [owner] is started. */
fun <T> Flow<T>.collectLatestWhenStarted(scope: LifecycleCoroutineScope, owner: LifecycleOwner, block: suspend (T) -> Unit): Job =
    scope.launch(Dispatchers.Default) {
        // repeatOnLifecycle cancels collection when the owner drops below STARTED and starts it
        // again on the next start. collectLatest cancels a block still running once a newer value
        // arrives. The scope is launched on Dispatchers.Default, not the main dispatcher.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) { collectLatest(block) }
    }

/**
 * reified lets T reach app.ui's viewBinding, and noinline lets the factory be passed on as a
 * value.
 */
inline fun <reified T : ViewBinding> Fragment.viewBinding(noinline factory: (View) -> T) = bindingOf(factory)

fun Fragment.showAudioTrackDialog(player: Player) = audioTrackDialog(player)

fun Fragment.showSubtitleTrackDialog(player: Player) = subtitleTrackDialog(player)
