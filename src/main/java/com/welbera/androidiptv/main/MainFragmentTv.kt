package com.welbera.androidiptv.main

import ui.main.MainFragment

/** The main screen on TV: the shared main screen with its D-pad layout. */
class MainFragmentTv : MainFragment()
