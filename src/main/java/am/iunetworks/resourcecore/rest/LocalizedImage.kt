/*
 * An image's key and its download URL for one language.
 */
package am.iunetworks.resourcecore.rest

data class LocalizedImage(val key: String, val imgDownloadUrl: String)
