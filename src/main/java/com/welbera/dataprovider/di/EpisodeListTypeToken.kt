/*
 * Gives Gson the full generic type List<Episode>, so episode lists deserialize with their element
 * type kept.
 */
package com.welbera.dataprovider.di

import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Episode

class EpisodeListTypeToken : TypeToken<List<Episode>>()
