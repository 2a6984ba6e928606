package app.repository

import app.converters.ResourceResult
import com.welbera.dataprovider.models.Section

/** The portal's home sections, typed as the home screen reads them. */
@Suppress("UNCHECKED_CAST")
suspend fun AppRepository.getSections(): ResourceResult<List<Section>> = sections() as ResourceResult<List<Section>>

suspend fun AppRepository.getSectionItems(sectionId: Int): ResourceResult<List<Any>> = sectionItems(sectionId)
