package app.binding

// Bindings other screens name differently: the same layout binding under its callers' names.
typealias ConfigureVpnBinding = DialogConfigureVpnBinding
typealias CategoriesDialogBinding = DialogLockCategoriesBinding
typealias InputDialogBinding = DialogReportStreamBinding
typealias ControllerBinding = MovieControllerBinding
typealias FragmentChatBinding = SearchListBinding
typealias MainFragmentBinding = FragmentMainBinding
typealias FragmentSportsBinding = PlayerOverlayBinding
