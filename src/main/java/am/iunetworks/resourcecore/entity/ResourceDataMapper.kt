/*
 * Converts between per-language item maps and the JSON strings kept in storage, with one Gson
 * instance shared by all three methods.
 */
package am.iunetworks.resourcecore.entity

import am.iunetworks.resourcecore.rest.LocalizedImage
import am.iunetworks.resourcecore.rest.OneItemByLanguage
import am.iunetworks.resourcecore.rest.Resource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stored items are kept as JSON maps of key to {key, data}.
 */
class ResourceDataMapper {
    private val gson = Gson()

    /**
     * Only the item map is serialized; the locale of oneItemByLanguage is not written.
     */
    fun <T> convertMapToString(oneItemByLanguage: OneItemByLanguage<T>): String =
        gson.toJson(oneItemByLanguage.item)

    fun convertStringToMap(data: String): MutableMap<String, Resource<String>> =
        gson.fromJson(data, object : TypeToken<HashMap<String, Resource<String>>>() {}.type)

    /**
     * Same layout as convertStringToMap, but each data value is parsed as a LocalizedImage object.
     */
    fun convertLocalizedStringToMap(data: String): MutableMap<String, Resource<LocalizedImage>> =
        gson.fromJson(data, object : TypeToken<HashMap<String, Resource<LocalizedImage>>>() {}.type)
}
