package com.welbera.androidiptv.databinding

// The generated-binding names the screens import; the bindings are written out in app.binding.
typealias FragmentContentBinding = app.binding.FragmentContentBinding
/**
 * These names differ from their targets: the live player, maintenance and player screens get these
 * bindings.
 */
typealias FragmentLivePlayerBinding = app.binding.KeyPlayerBinding
typealias FragmentMaintenanceBinding = app.binding.TitleBinding
typealias FragmentPlayerBinding = app.binding.MoviePlayerBinding
typealias FragmentSplashBinding = app.binding.FragmentSplashBinding
typealias LiveTvControllerBinding = app.binding.LiveTvControllerBinding
