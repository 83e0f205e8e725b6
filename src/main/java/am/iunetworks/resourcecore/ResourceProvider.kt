package am.iunetworks.resourcecore

import am.iunetworks.resourcecore.provider.DependencyProvider
import am.iunetworks.resourcecore.provider.StorageInteractor
import am.iunetworks.resourcecore.rest.CacheOption
import am.iunetworks.resourcecore.storage.LocalStorage
import android.content.Context

/**
 * The library's start: builds its parts for the app's projects and hands out the StorageInteractor.
 */
class ResourceProvider(
    context: Context,
    projectsList: List<RPProject>,
    cacheOption: CacheOption,
    resourceCache: LocalStorage? = null,
    isDebugMode: Boolean = false,
    isUnSafe: Boolean = false,
    isLoadWithLastTime: Boolean = true
) {
    internal val dependencyProvider: DependencyProvider = DependencyProvider.Builder(context)
        .setProjectsList(projectsList)
        .setOption(cacheOption)
        .setCache(resourceCache)
        .setDebugMode(isDebugMode)
        .setUnSafeMode(isUnSafe)
        .setLoadWithLastTime(isLoadWithLastTime)
        .build()

    val storageInteractor: StorageInteractor
        get() = dependencyProvider.storageInteractor

    /**
     * A project's name, its server host, and the names of its default asset files (null: none).
     */
    data class RPProject(
        val projectName: String,
        val host: String,
        val textsFileName: String? = null,
        val iconsFileName: String? = null,
        val localizedImagesFileName: String? = null
    )
}
