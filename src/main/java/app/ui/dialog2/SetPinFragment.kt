package app.ui.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.DialogSetPinBinding
import app.ui.viewBinding
import com.welbera.androidiptv.R
import o0.t0_2
import o0.t_2
import settings.MenuViewModel

internal class SetPinFragment : BaseDialogFragment() {

    private val binding by viewBinding(DialogSetPinBinding::bind)

    // View model owned by this fragment
    val pinViewModel: SettingsViewModel by run {
        // NONE mode is used because owner is only read from the main thread during fragment setup.
        val owner = lazy<t0_2>(LazyThreadSafetyMode.NONE) { this }
        i0.M_2.a(
            this,
            SettingsViewModel::class,
            { owner.value.o() },
            { (owner.value as? t_2)?.k() ?: p0.a_2.a_3.b },
            { (owner.value as? t_2)?.j() ?: j() }
        )
    }

    // View model owned by the fragment that FragmentLambda kind 0 returns
    val settingsViewModel: MenuViewModel by run {
        // Kind 0 yields SetPinFragment.X(), so this view model is scoped to that owner rather than
        // this dialog.
        val ownerProducer = FragmentLambda(0, this)
        // Resolved lazily so the owner is looked up only on first access, after the fragment is
        // attached.
        val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() as t0_2 }
        i0.M_2.a(
            this,
            MenuViewModel::class,
            { owner.value.o() },
            { (owner.value as? t_2)?.k() ?: p0.a_2.a_3.b },
            { (owner.value as? t_2)?.j() ?: j() }
        )
    }

    override fun E(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        DialogSetPinBinding.bind(inflater.inflate(R.layout.dialog_set_pin, container, false)).root

    override fun P(view: View, savedInstanceState: Bundle?) = binding.run {

        // Cancel routes to d0 through kind 0; save validates and stores the pin through kind 0.
        cancelButton.setOnClickListener(FragmentClickListener(0, this@SetPinFragment)
        )
        saveButton.setOnClickListener (DialogClickListener(this, 0, this@SetPinFragment)
        )
    }
}
