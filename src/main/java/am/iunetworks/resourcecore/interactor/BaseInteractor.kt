/*
 * Holds the cache option, network repository and storage interactor that one interactor is built
 * from.
 */
package am.iunetworks.resourcecore.interactor

import am.iunetworks.resourcecore.provider.StorageInteractor
import am.iunetworks.resourcecore.rest.CacheOption
import am.iunetworks.resourcecore.rest.NetworkRepo

class BaseInteractor(
    val cacheOption: CacheOption,
    val networkRepo: NetworkRepo,
    val storageInteractor: StorageInteractor
)
