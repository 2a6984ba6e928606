package com.welbera.dataprovider.models

/** A sports category of the sports guide; its id selects dates and events of that sport. */
data class EventCategory(val id: Int = 0, val name: String = "")
