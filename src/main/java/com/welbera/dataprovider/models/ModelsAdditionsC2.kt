package com.welbera.dataprovider.models

/** The sports guide kind ("automated" or not) the side menu picks its screen by. */
val UserConfig.type: String? get() = sportsGuideType
