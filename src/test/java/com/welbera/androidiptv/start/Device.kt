package com.welbera.androidiptv.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.IPTVApplication
import com.welbera.androidiptv.app.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.backend.PushBroker
import stubs.backend.StandInServer

/** Runs the app as a device does under Robolectric: follows the activities it starts and waits for its background work. */
object Device {
    /**
     * The activity the test drives. Opening an activity replaces it, so read it again after each
     * settle rather than keeping an earlier one.
     */
    lateinit var activity: Activity

    fun start(): Activity {
        StandInServer.ensureStarted()
        PushBroker.ensureStarted()
        // WorkManager from the app's own configuration (its worker factory), on the test scheduler.
        val app = ApplicationProvider.getApplicationContext<IPTVApplication>()
        // This has to run before any activity opens, because the main screen enqueues unique work
        // on this WorkManager.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)
        // The manifest's launcher activity, as a device's launcher starts it.
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // The activity returned is the one reached after following the app's own starts, which may
        // not be the launcher activity.
        return settle()
    }

    /** Starts the app and logs in with a served account (password: user name + "123"); returns the settled main screen's activity. */
    fun loggedIn(code: String = "1234", user: String = "demo"): MainActivity { start(); login(code, user); return activity as MainActivity }

    fun login(code: String, user: String) {
        // The URL field takes the code. All three fields are filled before Login is clicked.
        mapOf(R.id.urlI to code, R.id.usernameI to user, R.id.passwordI to "${user}123").forEach { (id, v) -> activity.findViewById<EditText>(id).setText(v) }
        click("Login")
    }

    /** A remote's key, down and up, to [root] (the activity's window: the focused view, unhandled the activity, as Back), then settles. */
    fun key(code: Int, root: View = activity.window.decorView) =
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { root.dispatchKeyEvent(KeyEvent(it, code)) }.also { settle() }

    /** Settles until [done] holds or [ms] have passed (what the app fetches in the background comes in its time); whether it held. */
    fun until(ms: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        // The deadline is checked only between settles, and one settle can take up to 20 s, so a
        // wait can overrun [ms] by that much.
        while (!done()) { if (System.currentTimeMillis() >= end) return false; settle() }
        return true
    }

    /** Idles the main looper, follows started activities, until the screen (with its dialogs) stays the same for a while. */
    fun settle(): Activity {
        // The screen counts as settled after 6 unchanged passes in a row, about 300 ms with the 50
        // ms sleep. After 20 s it returns anyway and does not fail.
        var last = ""; var same = 0
        val end = System.currentTimeMillis() + 20_000
        while (same < 6 && System.currentTimeMillis() < end) {
            // Only tasks that are already due run here, because idle() does not move the looper
            // clock. Delayed tasks need idleFor.
            shadowOf(Looper.getMainLooper()).idle()
            // The app's own activities are followed; others (external players, app installs) stay for the test to read.
            shadowOf(activity).peekNextStartedActivity()?.takeIf { it.component?.packageName == activity.packageName }?.let { open(shadowOf(activity).nextStartedActivity) }
            // Robolectric plays no media: a started video (the splash intro) plays to its end.
            views().filter { it is VideoView && it.isShown && it.isPlaying }.forEach { shadowOf(it as VideoView).onCompletionListener?.onCompletion(null) }
            // The snapshot covers every window, dialogs included, so a dialog opening or closing
            // resets the count.
            val now = roots().joinToString { tree(it) }
            if (now == last) same++ else { same = 0; last = now }
            // Real time passes so work on background threads can post its results.
            Thread.sleep(50)
        }
        return activity
    }

    private fun open(intent: Intent) {
        // setup() takes the new activity through create, start and resume. The previous activity
        // is left as it is.
        activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    /** The activity's window, then the windows of the dialogs its fragments show. */
    fun roots(): List<View> = listOf(activity.window.decorView) +
        dialogs((activity as? FragmentActivity)?.supportFragmentManager).mapNotNull { it.dialog?.window?.decorView }

    private fun dialogs(fm: FragmentManager?): List<DialogFragment> = fm?.fragments.orEmpty().flatMap {
        // Only dialogs that are showing count. The walk recurses into each fragment's child
        // manager, so dialogs shown from nested fragments are found too.
        listOfNotNull(it as? DialogFragment).filter { d -> d.dialog?.isShowing == true } + dialogs(it.childFragmentManager)
    }

    /**
     * Depth first, each parent before its children. Hidden views are included; callers filter on
     * isShown.
     */
    fun views(v: View = activity.window.decorView): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Shown texts in every window, top dialog last. */
    fun texts() = roots().flatMap { views(it) }.filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }.filter { it.isNotEmpty() }

    /** Clicks the shown text (or the clickable row around it). */
    fun click(text: String) = roots().flatMap { views(it) }.last { it.isShown && (it as? TextView)?.text == text }
        .let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable } ?: v }.performClick().also { settle() }

    fun tree(v: View, indent: String = ""): String {
        // NO_ID (-1) and 0 are skipped. runCatching covers ids that have no resource entry name.
        val id = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        // Size and visibility are in each line, so a layout pass or a view hiding counts as a
        // change to settle.
        val line = "$indent${v.javaClass.simpleName}${id?.let { " #$it" } ?: ""} [${v.width}x${v.height}]${if (v.isShown) "" else " hidden"}$text\n"
        return line + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { tree(g.getChildAt(it), "$indent  ") } } ?: "")
    }
}
