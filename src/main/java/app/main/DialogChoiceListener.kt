/*
 * A dialog button callback that writes its fixed choice number into AppViewModel's choice
 * LiveData, which observers read through event. It then dismisses the dialog if one is given.
 */
package app.main

import android.content.DialogInterface
import com.welbera.androidiptv.app.main.MainActivity

class DialogChoiceListener(
    private val activity: MainActivity,
    private val choice: Int
) : Function2<DialogInterface?, Int, Unit> {
    override fun invoke(di: DialogInterface?, which: Int) {
        (activity.viewModelLazy.value as AppViewModel).choice.value = choice
        di?.dismiss()
    }
}
