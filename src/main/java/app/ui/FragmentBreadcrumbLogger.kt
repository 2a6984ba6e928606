/*
 * Records every fragment lifecycle callback as a Bugsnag navigation breadcrumb. Each override
 * passes the fragment and its callback's name to logFragmentEvent, which builds the breadcrumb.
 * Callbacks arrive only from fragment managers this instance has been registered with. Because the
 * pre-attach and pre-create hooks are logged too, one fragment attach or create leaves two
 * breadcrumbs.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import java.util.HashMap

/**
 * Logs any fragment triggered events such as `onFragmentCreated`
 * to Bugsnag as navigation breadcrumbs.
 */
class FragmentBreadcrumbLogger : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        logFragmentEvent(f, "onFragmentAttached()")
    }

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        logFragmentEvent(f, "onFragmentCreated()")
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        logFragmentEvent(f, "onFragmentDestroyed()")
    }

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        logFragmentEvent(f, "onFragmentDetached()")
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        logFragmentEvent(f, "onFragmentPaused()")
    }

    /**
     * Runs before onFragmentAttached, so its breadcrumb comes before the attach one.
     */
    override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
        logFragmentEvent(f, "onFragmentPreAttached()")
    }

    /**
     * Runs before onFragmentCreated, so its breadcrumb comes first.
     */
    override fun onFragmentPreCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        logFragmentEvent(f, "onFragmentPreCreated()")
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        logFragmentEvent(f, "onFragmentResumed()")
    }

    /**
     * The outState bundle is not inspected; only the fact that state was saved is recorded.
     */
    override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) {
        logFragmentEvent(f, "onFragmentSaveInstanceState()")
    }

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        logFragmentEvent(f, "onFragmentStarted()")
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        logFragmentEvent(f, "onFragmentStopped()")
    }

    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        logFragmentEvent(f, "onFragmentViewCreated()")
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        logFragmentEvent(f, "onFragmentViewDestroyed()")
    }

    /**
     * The breadcrumb message is the fragment's class name, and the callback name goes under a
     * single metadata key.
     */
    private fun logFragmentEvent(f: Fragment, event: String) {
        // All instances of one fragment class log under the same name, so breadcrumbs tell
        // callbacks apart but not instances.
        val fragmentClass = f.javaClass.simpleName
        val metadata = HashMap<String, String>().apply {
            put("FragmentLifecycleCallback", event)
        }
        Bugsnag.leaveBreadcrumb(fragmentClass, metadata as Map<String, Any>, BreadcrumbType.NAVIGATION)
    }

}
