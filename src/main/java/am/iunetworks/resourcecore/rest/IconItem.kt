/*
 * An icon's key and the URL its image is downloaded from.
 */
package am.iunetworks.resourcecore.rest

data class IconItem(val key: String, val imgDownloadUrl: String)
