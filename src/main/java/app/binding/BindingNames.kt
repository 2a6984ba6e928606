package app.binding

// Bindings other screens name differently: the same layout binding under its callers' names.
typealias ConfigureVpnBinding = com.welbera.androidiptv.databinding.DialogConfigureVpnBinding
/**
 * Each alias is the same class, so bind and inflate are shared with the aliased binding.
 */
typealias CategoriesDialogBinding = DialogLockCategoriesBinding
typealias InputDialogBinding = DialogReportStreamBinding
typealias ControllerBinding = MovieControllerBinding
typealias FragmentChatBinding = SearchListBinding
typealias FragmentSportsBinding = PlayerOverlayBinding
