package com.welbera.dataprovider.models

import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.SportsEvent

// Type token for gson
class UpcomingEventsTypeToken : TypeToken<List<SportsEvent>>(){

}
