package am.iunetworks.resourcecore.common

import am.iunetworks.resourcecore.provider.LocalDataProvider
import am.iunetworks.resourcecore.rest.CacheOption
import android.content.Context

class ResourceConfig(
    val context: Context,
    val cacheOption: CacheOption,
    val localDataProvider: LocalDataProvider,
    val isLoadWithLastTime: Boolean
) {
    // The language code of the context's current locale, read each time it is asked.
    val language: String
        get() = context.resources.configuration.locales[0].language
}
