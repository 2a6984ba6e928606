/*
 * Watch progress of one movie, matched in sync data by movie_id.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

class MovieStatus(@SerializedName("movie_id") val movieId: Int = 0) : WatchStatus()
