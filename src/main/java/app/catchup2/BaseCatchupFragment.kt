package app.catchup2

import app.details.ContentFragment
import app.details.ContentViewModel

/** The catch-up programmes list under the details header. */
abstract class BaseCatchupFragment : ContentFragment() {
    /**
     * Each subclass must supply the ContentViewModel; the base class has no default.
     */
    abstract fun getChannelSource(): ContentViewModel
}
