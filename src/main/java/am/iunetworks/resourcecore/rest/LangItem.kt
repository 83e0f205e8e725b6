/*
 * One text entry: its key and its string value.
 */
package am.iunetworks.resourcecore.rest

data class LangItem(val key: String, val value: String)
