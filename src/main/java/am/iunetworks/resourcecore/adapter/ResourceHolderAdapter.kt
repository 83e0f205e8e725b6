/*
 * Holds the BaseInteractor it is given, exposed as interactor.
 */
package am.iunetworks.resourcecore.adapter

import am.iunetworks.resourcecore.interactor.BaseInteractor

class ResourceHolderAdapter(val interactor: BaseInteractor)
