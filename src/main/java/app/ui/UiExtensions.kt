/*
 * Holds small UI and flow helpers shared across screens. They include a view-binding delegate,
 * one-shot LiveData, an MQTT client for push messages, a span that draws a drawable inside text
 * and a D-pad wrap-around for rows. Most of the remaining top-level functions pass their arguments
 * to an existing extension or function of the same purpose, giving it the name or form a caller
 * uses. The flow helpers launch collection in a given scope, and some tie it to an owner being
 * started. Each NotificationService keeps its own broker client.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.text.style.ReplacementSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.leanback.widget.BaseGridView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import app.converters.logDebug
import app.settings.models.ContextMenu
import app.settings.models.PushNotification
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Reminder
import dev.cydalor.onplayer.core.Player
import dev.cydalor.onplayer.core.VideoView
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

/** Binds the fragment's view on first use and forgets the binding when the view is destroyed. */
class ViewBindingProperty<T : ViewBinding>(fragment: Fragment, private val factory: (View) -> T) : ReadOnlyProperty<Fragment, T> {
    /**
     * When this is null, the next read binds whatever view the fragment has at that moment.
     */
    internal var binding: T? = null

    init {
        // The fragment itself is the observer's owner, so the observation lasts for the fragment's
        // whole life, across each view it creates.
        fragment.viewLifecycleOwnerLiveData.observe(fragment, ResultObserver(this))
    }

    /**
     * requireView throws IllegalStateException when there is no view, so the binding can only be
     * read while the fragment's view exists.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding ?: factory(thisRef.requireView()).also { binding = it }

    class Listener(private val owner: ViewBindingProperty<*>) : DefaultLifecycleObserver {
        /**
         * Clearing the cache on destroy keeps a later view from being handed the old binding.
         */
        override fun onDestroy(owner: LifecycleOwner) {
            this.owner.binding = null
        }
    }
}

/** LiveData that hands each value to one observer call only. */
open class SingleLiveEvent<T> : MutableLiveData<T>() {
    /**
     * Set to true on every setValue. postValue also ends in setValue on the main thread, so posted
     * values set it too.
     */
    val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Each observe call wraps its observer in its own SingleEventObserver, which is also given
        // this LiveData.
        val single = app.multiscreen.logic.SingleEventObserver(this, observer)
        super.observe(owner) { single(it) }
    }

    /**
     * The flag is raised before super.setValue dispatches, so observers called during that
     * dispatch already see it as true.
     */
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}

/** A value handed on once, with the extra its sender gives. */
class Event<T>(val content: T, val extra: Any?)

/** A home pick, handed on once: the view made again when Back returns to it does not reopen it. */
class ObservableData<T> : SingleLiveEvent<T>()

/** The browsing header shown above the home rows. */
data class Header(val title: String?, val subtitle: String?)

/** The state of a playlist/guide sync. */
enum class SyncState { IDLE, RUNNING, DONE, FAILED }

typealias VpnStatusListener = de.blinkt.openvpn.core.VpnStatus.StateListener

/** Folder names of the recordings storage. */
object StoragePaths {
    const val ROOT = "Recordings"
}

/** The recordings storage of the device. */
class Storage(val context: Context) {
    val root get() = DEFAULT_RECORDING_PATH
}

/** Where recordings go when no folder was picked. */
val DEFAULT_RECORDING_PATH: String get() = java.io.File(Environment.getExternalStorageDirectory(), StoragePaths.ROOT).path
val DefaultDirectory: String get() = DEFAULT_RECORDING_PATH

/** Push messages: the user's topic on the MQTT broker the setting "iptv.mqtt.url" names. */
class NotificationService(private val serverUri: String = System.getProperty("iptv.mqtt.url", "tcp://127.0.0.1:1883")) {
    /**
     * Created on the first subscribe and reused after that, so all topics share one connection.
     */
    private var client: MqttClient? = null

    fun subscribe(topic: String, listener: (PushNotification) -> Unit) {
        runCatching {
            // generateClientId gives a random id, and MemoryPersistence keeps in-flight messages
            // only in memory.
            val c = client ?: MqttClient(serverUri, MqttClient.generateClientId(), MemoryPersistence()).also { client = it }
            // With a clean session the broker keeps no state between connections. Automatic
            // reconnect lets the client reconnect on its own after the connection drops.
            if (!c.isConnected) c.connect(MqttConnectOptions().apply { isCleanSession = true; isAutomaticReconnect = true })
            // Each message goes to MqttMessageHandler with the listener. A failure to connect or
            // subscribe is only logged, and the caller gets no error.
            c.subscribe(topic, MqttMessageHandler(this, listener))
        }.onFailure { logDebug("Subscribe failed: $it") }
    }

    fun unsubscribe(topic: String) {
        // Does nothing when no client exists or it is not connected; any failure is dropped.
        runCatching { client?.takeIf { it.isConnected }?.unsubscribe(topic) }
    }
}

typealias MqttClientWrapper = NotificationService

/** Draws a drawable (at its level) in place of the marker text it spans. */
class LevelDrawableSpan(private val drawable: Drawable) : ReplacementSpan() {
    /**
     * Widens the line metrics so a drawable taller than the font still fits. For example, ascent
     * -30 and descent 10 give a font height of 40; a 60 px drawable then gets top = -30 + (40 -
     * 60) / 2 = -40, so ascent becomes -40 and descent becomes max(10, 20) = 20. The width
     * returned is the drawable's own, whatever the length of the marker text.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        fm?.let {
            val fontHeight = paint.fontMetricsInt.descent - paint.fontMetricsInt.ascent
            val top = paint.fontMetricsInt.ascent + (fontHeight - drawable.bounds.height()) / 2
            it.ascent = minOf(paint.fontMetricsInt.ascent, top); it.top = it.ascent
            it.descent = maxOf(paint.fontMetricsInt.descent, top + drawable.bounds.height()); it.bottom = it.descent
        }
        return drawable.bounds.width()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        canvas.save()
        // Centres the drawable between the line's top and bottom. Its bounds must already be set,
        // because they decide both its size and its position.
        canvas.translate(x, (top + bottom - drawable.bounds.height()) / 2f)
        drawable.draw(canvas)
        canvas.restore()
    }
}

/** A context-menu entry under the names the player menus give it. */
fun ContextMenu(id: Int, title: String, action: (ContextMenu) -> Any?) = ContextMenu(id, title, clickAction = { action(it) })

// Helpers in the forms the callers use.
fun ViewGroup.inflaterOf(): LayoutInflater = inflater
val ViewGroup.inflaterOf: LayoutInflater get() = inflater
fun View.inflaterOf(): LayoutInflater = LayoutInflater.from(context)
@JvmName("inflaterOfView")
fun inflaterOf(view: View): LayoutInflater = LayoutInflater.from(view.context)
fun setOnClickAction(view: View, clickAction: (View) -> Unit) = view.setOnClickAction(clickAction)

/**
 * The JvmName annotations give the two isTablet forms different JVM names; otherwise both would
 * compile to isTablet(Fragment).
 */
@JvmName("isTabletOf")
fun Fragment.isTablet(): Boolean = isTablet
@JvmName("isTabletFragment")
fun isTablet(fragment: Fragment): Boolean = fragment.isTablet
/**
 * Reads the boolean resource tvMode, so the result follows resource qualifiers. requireContext
 * throws if the fragment is not attached.
 */
fun Fragment.isTvMode(): Boolean = requireContext().resources.getBoolean(R.bool.tvMode)
fun Fragment.isTv(): Boolean = isTvMode()

fun Player.isPlaying(): Boolean = isPlaying
/**
 * A null state counts as not playing.
 */
fun Player.State?.isPlaying(): Boolean = this == Player.State.PLAYING
fun Episode.progressText(): String = buildProgressPath()
fun VideoView.AspectRatio.aspectRatioLabel(): String = label()
fun toDisplayInfo(ratio: VideoView.AspectRatio): String = ratio.label()
/**
 * Passes digits first and the value second to the two-argument roundToDecimals.
 */
fun Float.roundToDecimals(digits: Int): Float = roundToDecimals(digits, this)

/**
 * These top-level forms pass their first argument as the receiver of the extension with the same
 * name.
 */
fun setColorAndStroke(drawable: Drawable, color: Int, strokeColor: Int, strokeWidth: Int) = drawable.setColorAndStroke(color, strokeColor, strokeWidth)
fun setGradientColors(drawable: Drawable, color1: Int, color2: Int, color3: Int) = drawable.setGradientColors(color1, color2, color3)
fun setupRowAlignment(grid: BaseGridView) = grid.setupRowAlignment()
fun decorateMarkers(textView: TextView) = textView.decorateMarkers()
fun showAudioTrackDialog(fragment: Fragment, player: Player) = fragment.showAudioTrackDialog(player)
fun Context.clearAllCaches() = clearAllCaches(this)
fun Context.restartApp() = restartApp(this)

/**
 * The JvmName on the second form keeps the two apart; otherwise both would compile to
 * scheduleReminder(Reminder, Application).
 */
fun Reminder.scheduleReminder(context: android.app.Application) = schedule(context)
@JvmName("scheduleReminderOf")
fun scheduleReminder(reminder: Reminder, context: android.app.Application) = reminder.schedule(context)

/**
 * Three names for one call; each passes url and packageName to Context.tryLaunchExternalPlayer.
 */
fun tryLaunchExternalPlayer(context: Context, url: String, packageName: String) = context.tryLaunchExternalPlayer(url, packageName)
fun Context.launchExternalPlayer(url: String, packageName: String) = tryLaunchExternalPlayer(url, packageName)
fun openExternalPlayer(context: Context, url: String, packageName: String) = context.tryLaunchExternalPlayer(url, packageName)

/** Opens the file with whatever player the device offers. */
fun Uri.openExternalPlayer(context: Context) = runCatching {
    context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(this, "video/*"))
}.isSuccess

fun launchExternalPlayer(
    launcher: ActivityResultLauncher<Intent>, url: String, packageName: String, className: String,
    startPosition: Long, title: String, isSeekable: Boolean
) = launcher.launchExternalPlayer(url, packageName, className, startPosition, title, isSeekable)

fun Fragment.launchExternalPlayer(
    launcher: ActivityResultLauncher<Intent>, players: ArrayList<PlayerItem>, title: String, url: String, position: Long, fromStart: Boolean
) = openWith(launcher, players, title, url, position, fromStart)

/**
 * Passes the same arguments to openWith as launchExternalPlayer above, so the two names behave
 * alike.
 */
fun Fragment.showOpenWithDialog(
    launcher: ActivityResultLauncher<Intent>, players: ArrayList<PlayerItem>, title: String, url: String, position: Long, fromStart: Boolean
) = openWith(launcher, players, title, url, position, fromStart)

// Flow helpers in the forms the callers use.
fun <T> Flow<T>.collectInOwnerScope(scope: LifecycleCoroutineScope, owner: LifecycleOwner, block: suspend (T) -> Unit): Job =
    launchWithLifecycle(scope, owner, block = block)

/**
 * The JvmName keeps this top-level form from clashing on the JVM with the extension form above,
 * which has the same parameters.
 */
@JvmName("collectFlowInOwnerScope")
fun <T> collectInOwnerScope(flow: Flow<T>, scope: LifecycleCoroutineScope, owner: LifecycleOwner, block: suspend (T) -> Unit): Job =
    flow.launchWithLifecycle(scope, owner, block = block)

fun <T> Flow<T>.collectInScope(scope: LifecycleCoroutineScope, owner: LifecycleOwner, block: suspend (T) -> Unit): Job =
    launchWithLifecycle(scope, owner, block = block)

/**
 * Forwards to a collectInScope that takes a plain CoroutineScope, with no lifecycle owner
 * involved.
 */
fun <T> collectInScope(flow: Flow<T>, scope: CoroutineScope, block: suspend (T) -> Unit) = flow.collectInScope(scope, block)

fun <T> emitToScope(flow: MutableSharedFlow<T>, scope: CoroutineScope, value: T) = flow.emitToScope(scope, value)

/** Runs block while the owner is started. */
fun LifecycleOwner.launchInLifecycle(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED, block) }

/** As collectWithLifecycle, but a new value cancels the block still running for the last one. */
fun <T> Flow<T>.collectLatestWhenStarted(scope: LifecycleCoroutineScope, owner: LifecycleOwner, block: suspend (T) -> Unit): Job =
    scope.launch(Dispatchers.Default) {
        // Runs on Dispatchers.Default, so block is not on the main thread. repeatOnLifecycle
        // cancels the collection when the owner drops below STARTED and starts collecting the flow
        // again each time it returns to STARTED.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) { this@collectLatestWhenStarted.collectLatest { block(it) } }
    }

/**
 * No lifecycle here: collection runs until the scope is cancelled or the flow completes.
 */
fun <T> Flow<T>.collectLatestIn(scope: CoroutineScope, block: suspend (T) -> Unit): Job =
    scope.launch { collectLatest { block(it) } }

/** Folds each value into a running total; see ScanAndDebounce. */
@Suppress("UNCHECKED_CAST")
fun <T> Flow<T>.accumulate(accumulator: suspend (T, T) -> T, onEach: suspend (T) -> Unit): Flow<T> = flow {
    // The casts let the untyped ScanAndDebounce work on this flow, and its output goes to this
    // flow's collector.
    ScanAndDebounce(this@accumulate as Flow<Any?>, { acc, value -> accumulator(acc as T, value as T) }, { onEach(it as T) })
        .run(this as FlowCollector<Any?>)
}

/** Ticks (Unit) after initialDelay ms, then once every period. */
fun ticker(period: Duration, initialDelay: Long): Flow<Unit> = flow { TickerFlow(initialDelay.milliseconds, period).run(this) }
fun tickerFlow(period: Duration, initialDelay: Long): Flow<Unit> = ticker(period, initialDelay)

/** A sync saver run inside its DAO's transaction, as PlaylistSync does. */
internal suspend fun app.channel.ChannelDao2.saveWith(saver: app.repository.ChannelSaver) = withTransaction { saver.save() }
internal suspend fun app.channel.MovieDao.saveWith(saver: app.repository.MovieSaver) = withTransaction { saver.save() }

/** Lets D-pad focus run past either end of the row to the other end. */
fun androidx.leanback.widget.HorizontalGridView.setLoopable(loop: Boolean) {
    // Only key-down events can wrap; every other key returns false, so the grid's normal handling
    // goes on.
    setOnKeyInterceptListener { event ->
        val count = adapter?.itemCount ?: 0
        // With looping off, fewer than two items or a key that is not a key-down, the grid handles
        // the key itself.
        if (!loop || count < 2 || event.action != android.view.KeyEvent.ACTION_DOWN) return@setOnKeyInterceptListener false
        val next = when {
            // For example, with 5 items, RIGHT on position 4 goes to 0, and LEFT on position 0
            // goes to 4.
            event.keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT && selectedPosition == count - 1 -> 0
            event.keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT && selectedPosition == 0 -> count - 1
            else -> return@setOnKeyInterceptListener false
        }
        // Returning true consumes the key, so the grid does not also move or stop at its edge.
        selectedPosition = next
        true
    }
}
