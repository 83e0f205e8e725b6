/*
 * Keeps values in a private SharedPreferences file, and loadData returns null for a missing key.
 */
package am.iunetworks.resourcecore.storage

import android.content.Context

class PreferenceStorageImpl(context: Context) : LocalStorage {
    private val preferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun loadData(key: String): String? = preferences.getString(key, null)

    override fun saveData(key: String, value: String) {
        // apply() writes to disk asynchronously, but loadData sees the new value in memory at
        // once.
        preferences.edit().putString(key, value).apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "resource_core_storage"
    }
}
