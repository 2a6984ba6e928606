package com.welbera.dataprovider.models

/** The sort order a user picks for movies and series; stored by name. */
enum class SortOrder2 { DEFAULT, A_TO_Z, Z_TO_A, DATE_ADDED }
