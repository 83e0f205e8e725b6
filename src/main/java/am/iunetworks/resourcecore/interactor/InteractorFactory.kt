package am.iunetworks.resourcecore.interactor

import am.iunetworks.resourcecore.provider.DependencyProvider
import am.iunetworks.resourcecore.rest.CacheOption

/**
 * Reads only the parts that DependencyProvider's init assigns before creating this factory.
 */
internal class InteractorFactory(private val provider: DependencyProvider) : Factory {
    override fun createInteractor(cacheOption: CacheOption): BaseInteractor =
        BaseInteractor(cacheOption, provider.networkRepo, provider.storageInteractor)
}
