/*
 * Creates a BaseInteractor for a given cache option.
 */
package am.iunetworks.resourcecore.interactor

import am.iunetworks.resourcecore.rest.CacheOption

interface Factory {
    fun createInteractor(cacheOption: CacheOption): BaseInteractor
}
