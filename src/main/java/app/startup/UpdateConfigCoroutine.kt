package app.startup

import android.content.DialogInterface
import com.welbera.androidiptv.start.StartActivity

/** The launcher's first step: the config download the Retry button runs again; [dialog] is dismissed, if any. */
fun UpdateConfigCoroutine(activity: StartActivity, dialog: DialogInterface?) {
    // Runs the same handler a dialog button press runs, so the first start and Retry take one
    // path.
    DialogActionHandler(activity, 0).invoke(dialog, null)
}
