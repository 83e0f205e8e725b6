/*
 * Builds in-memory lookup tables of texts, icon URLs and localized images for one language,
 * preferring data already saved in local storage and otherwise falling back to JSON asset files
 * bundled with the app. initializeItemsWithLocale must be called before the caches are read,
 * because each call first clears all three maps. saveData merges newly received items into the
 * stored JSON for each language, so later initializations pick them up instead of the asset
 * defaults. loadDefaultObjects provides the same stored-then-asset lookup as a plain list. Asset
 * reading goes through the Context's AssetManager.
 */
package am.iunetworks.resourcecore.provider

import am.iunetworks.resourcecore.ResourceProvider
import am.iunetworks.resourcecore.common.ResourceConfig
import am.iunetworks.resourcecore.entity.ResourceDataMapper
import am.iunetworks.resourcecore.rest.IconItem
import am.iunetworks.resourcecore.rest.LangItem
import am.iunetworks.resourcecore.rest.LocalizedImage
import am.iunetworks.resourcecore.rest.OneItemByLanguage
import am.iunetworks.resourcecore.rest.ProviderResponce
import am.iunetworks.resourcecore.rest.Resource
import am.iunetworks.resourcecore.storage.LocalStorage
import android.content.Context
import android.content.res.AssetManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Locale

/**
 * The order of projectList matters: the first project's keys win for texts and icons, and only the
 * first project supplies localized images.
 */
class StorageInteractor(
    val resourceConfig: ResourceConfig,
    val localStorage: LocalStorage,
    val mapper: ResourceDataMapper,
    val context: Context,
    val projectList: List<ResourceProvider.RPProject>
) {
    /**
     * Each cache maps a resource key to its Resource. Each cache lives only until the next
     * initializeItemsWithLocale call.
     */
    val cashMap: MutableMap<String, Resource<String>> = mutableMapOf()
    val iconsCashMap: MutableMap<String, Resource<String>> = mutableMapOf()
    val localizedImagesCashMap: MutableMap<String, Resource<LocalizedImage>> =
        mutableMapOf()


    companion object {
        // Storage keys are one of these prefixes with a language code appended, for example
        // "Locale" plus "en" gives "Localeen".
        const val TEXT_RESOURCES_FILE_NAME_KEY = "Locale"

        const val ICONS_RESOURCES_FILE_NAME_KEY = "icons"

        const val LOCALIZED_IMAGES_RESOURCES_FILE_NAME_KEY = "localizedImages"
    }


    fun initializeItemsWithLocale(locale: Locale) {
        cashMap.clear()
        iconsCashMap.clear()
        localizedImagesCashMap.clear()
        // Only the language code is used, so region variants such as en_US and en_GB share the
        // same stored data and defaults.
        val langKey = locale.language

        //Загружаем текстовые ресурсы
        //Проходим проекты с конца, чтобы ключи первого проекта имели приоритет
        val resultData = localStorage.loadData(TEXT_RESOURCES_FILE_NAME_KEY + langKey)
        // When stored data exists it fully replaces the asset defaults, with no merge. A null or
        // empty stored string triggers the asset fallback.
        if (resultData?.isNotEmpty() == true) cashMap.putAll(mapper.convertStringToMap(resultData))
        else projectList.asReversed().forEach { project ->
            project.textsFileName?.let {
                // Each later project's put overwrites keys from earlier ones in this reversed
                // pass.
                loadDefaultTextsKeys(it, locale)
            }
        }

        //Загружаем иконки
        val resultIcons = localStorage.loadData(ICONS_RESOURCES_FILE_NAME_KEY + langKey)
        if (resultIcons?.isNotEmpty() == true) iconsCashMap.putAll(
            mapper.convertStringToMap(
                resultIcons
            )
        )
        else
            projectList.asReversed().forEach { project ->
                project.iconsFileName?.let {
                    loadDefaultIconsKeys(
                        it, locale
                    )
                }
            }

        //Загружаем локализованные изображения
        projectList.getOrNull(0)?.localizedImagesFileName?.let {
            val resultLocalizedImages =
                localStorage.loadData(LOCALIZED_IMAGES_RESOURCES_FILE_NAME_KEY + langKey)
            if (resultLocalizedImages?.isNotEmpty() == true) localizedImagesCashMap.putAll(
                mapper.convertLocalizedStringToMap(resultLocalizedImages)
            )
            else projectList.firstOrNull()?.localizedImagesFileName?.let {
                // The language actually used here comes from resourceConfig.language inside
                // loadDefaultObjects, not from this locale argument.
                loadDefaultLocalizedImagesKeys(
                    it, locale
                )
            }
        }
    }


    private fun loadDefaultTextsKeys(fileName: String, locale: Locale) {
        // The anonymous TypeToken subclass keeps the generic type ProviderResponce<LangItem> at
        // runtime so Gson can build the nested items.
        val type = object : TypeToken<ProviderResponce<LangItem>>() {}.type
        val defaultTextKeys =
            Gson().fromJson<ProviderResponce<LangItem>>(
                readAssetsFile(fileName = fileName), type
            )
        val items = when (locale.language) {
            "en" -> {
                defaultTextKeys.okPayload.map.en
            }
            "hy" -> {
                defaultTextKeys.okPayload.map.hy
            }
            "ru" -> {
                defaultTextKeys.okPayload.map.ru
            }
            else -> {
                // Any language other than en, hy or ru falls back to the English defaults.
                defaultTextKeys.okPayload.map.en
            }
        }
        items.forEach {
            // A text's key doubles as the Resource identifier, and a duplicate key within one file
            // keeps the last value.
            cashMap.put(it.key, Resource(it.key, it.value))
        }
    }

    private fun loadDefaultIconsKeys(fileName: String, locale: Locale) {
        val typeIcon = object : TypeToken<ProviderResponce<IconItem>>() {}.type
        val defaultIconKeys =
            Gson().fromJson<ProviderResponce<IconItem>>(
                readAssetsFile(fileName), typeIcon
            )
        val items = when (locale.language) {
            "en" -> {
                defaultIconKeys.okPayload.map.en
            }
            "hy" -> {
                defaultIconKeys.okPayload.map.hy
            }
            "ru" -> {
                defaultIconKeys.okPayload.map.ru
            }
            else -> {
                defaultIconKeys.okPayload.map.en
            }
        }
        items.forEach {
            // For icons the cached value is the image download URL rather than the image itself.
            iconsCashMap.put(it.key, Resource(it.key, it.imgDownloadUrl))
        }
    }

    private fun loadDefaultLocalizedImagesKeys(
        fileName: String,
        locale: Locale
    ) {
        val typeToken = object : TypeToken<ProviderResponce<LocalizedImage>>() {}.type
        val saveType =
            object : TypeToken<HashMap<String, Resource<LocalizedImage>>>() {}.type
        // This call first reloads stored data under the localizedImages key before it reads the
        // asset file.
        val returnResult =
            loadDefaultObjects<LocalizedImage>(
                LOCALIZED_IMAGES_RESOURCES_FILE_NAME_KEY,
                fileName,
                typeToken,
                saveType
            )
        returnResult.forEach {
            // Each LocalizedImage is keyed by its own key field and stored whole as the Resource
            // data.
            localizedImagesCashMap.put(it.key, Resource(it.key, it))
        }
    }


    fun <T> saveData(itemsMapList: List<OneItemByLanguage<T>>?, className: String) {
        itemsMapList?.forEach {
            // Languages with an empty item map are skipped, so their stored data stays untouched.
            if (it.item.isNotEmpty()) {
                val saveData = localStorage.loadData(className + it.locale)
                if (saveData?.isNotEmpty() == true) {
                    // Incoming items overwrite stored ones on equal keys. For example, stored
                    // {a:1, b:2} plus new {b:3} is saved as {a:1, b:3}.
                    val resaveMap = mapper.convertStringToMap(saveData)
                    resaveMap.putAll(it.item)
                    // The merged map is written back into the incoming object so
                    // convertMapToString serializes the whole merged set.
                    it.item = resaveMap
                }
                val saveString = mapper.convertMapToString(it)
                localStorage.saveData(className + it.locale, saveString)
            }
        }
    }


    fun <V> loadDefaultObjects(
        className: String,
        defaultFileName: String?,
        typeToken: Type,
        saveTypeToken: Type
    ): List<V> {
        val returnList = mutableListOf<V>()
        val localeName = resourceConfig.language
        val saveData = localStorage.loadData(className + localeName)
        if (saveData?.isNotEmpty() == true) {
            // The stored JSON is a map of key to Resource. Only the data fields are returned, in
            // the map's iteration order.
            val data: Map<String, Resource<V>> = Gson().fromJson(saveData, saveTypeToken)
            data.values.forEach { returnList.add(it.data) }
            return returnList
        } else defaultFileName?.let { fileName ->
            val returnObject: ProviderResponce<V> = Gson().fromJson(
                readAssetsFile(fileName), typeToken
            )
            // Unsupported languages fall back to the English list, the same rule as for texts.
            when (resourceConfig.language) {
                "en" -> {
                    returnList.addAll(returnObject.okPayload.map.en)
                }
                "hy" -> {
                    returnList.addAll(returnObject.okPayload.map.hy)
                }
                "ru" -> {
                    returnList.addAll(returnObject.okPayload.map.ru)
                }
                else -> {
                    returnList.addAll(returnObject.okPayload.map.en)
                }
            }
            return returnList
        }

        // Reached only when nothing is stored and defaultFileName is null, giving an empty list.
        return returnList
    }

    fun readAssetsFile(fileName: String): String? {
        // Returns null when the Context has no AssetManager.
        return context.assets?.let { assetManager ->
            assetManager.readAssetsFile(fileName)
        }
    }

    fun AssetManager.readAssetsFile(fileName: String): String {
        // use closes the reader even if reading fails. AssetManager.open throws an IOException for
        // a missing asset, and that exception propagates to the caller.
        return open(fileName).bufferedReader().use { it.readText() }
    }
}
