/*
 * String key-value store through which the library reads and writes item JSON.
 */
package am.iunetworks.resourcecore.storage

interface LocalStorage {
    fun loadData(key: String): String?

    fun saveData(key: String, value: String)
}
