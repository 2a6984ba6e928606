package com.welbera.dataprovider.models

import com.google.gson.reflect.TypeToken

// Type token for gson
class DownloadThemeWithIdTypeToken : TypeToken<String>(){

}
