/*
 * Pairs an item's key with its data, a string or LocalizedImage.
 */
package am.iunetworks.resourcecore.rest

data class Resource<T>(val key: String, val data: T)
