package com.welbera.androidiptv.databinding

// The generated-binding names the screens import; the bindings are written out in app.binding.
typealias DialogRemovePinBinding = app.binding.DialogRemovePinBinding
typealias FilePickerFragmentBinding = app.binding.FilePickerFragmentBinding
typealias FragmentContentBinding = app.binding.FragmentContentBinding
typealias FragmentLivePlayerBinding = app.binding.KeyPlayerBinding
typealias FragmentMaintenanceBinding = app.binding.TitleBinding
typealias FragmentPlayerBinding = app.binding.MoviePlayerBinding
typealias FragmentRecordingsBinding = app.binding.FragmentRecordingsBinding
typealias FragmentSplashBinding = app.binding.FragmentSplashBinding
typealias LiveTvControllerBinding = app.binding.LiveTvControllerBinding
