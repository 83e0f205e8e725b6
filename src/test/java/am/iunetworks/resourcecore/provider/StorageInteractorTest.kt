/*
 * Exercises StorageInteractor through a provider built with two projects. The tests cover how
 * initializeItemsWithLocale fills the text, icon and localized image maps from asset files or
 * stored JSON, how saveData merges and skips empty input, and where loadDefaultObjects takes its
 * items from. Stored data sits under a prefix plus language code, such as localizedImagesru.
 */
package am.iunetworks.resourcecore.provider

import am.iunetworks.resourcecore.ResourceProvider
import am.iunetworks.resourcecore.ResourceProvider.RPProject
import am.iunetworks.resourcecore.rest.CacheOption
import am.iunetworks.resourcecore.rest.IconItem
import am.iunetworks.resourcecore.rest.LangItem
import am.iunetworks.resourcecore.rest.LocalizedImage
import am.iunetworks.resourcecore.rest.OneItemByLanguage
import am.iunetworks.resourcecore.rest.ProviderResponce
import am.iunetworks.resourcecore.rest.Resource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StorageInteractorTest {
    /**
     * Only the first project has a localized images file, so every localized image comes from it.
     */
    private val interactor = ResourceProvider(
        RuntimeEnvironment.getApplication(),
        listOf(
            RPProject("first", "https://first.example.com/", "p1_texts.json", "p1_icons.json", "p1_images.json"),
            RPProject("second", "https://second.example.com/", "p2_texts.json", "p2_icons.json")
        ),
        CacheOption.CACHE
    ).storageInteractor

    /**
     * Wraps the pairs as one en OneItemByLanguage whose map keys equal each Resource key; with no
     * pairs the map is empty.
     */
    private fun <T> save(className: String, vararg items: Pair<String, String>) = interactor.saveData(
        listOf(OneItemByLanguage<T>("en", items.associate { it.first to Resource(it.first, it.second) }.toMutableMap())),
        className
    )

    @Test
    fun initializeItemsWithLocaleLoadsAssetsWithFirstProjectWinning() {
        interactor.initializeItemsWithLocale(Locale("en"))
        // title is in both texts files and keeps the first project's value, while keys unique to
        // either project are both kept.
        assertEquals(
            mapOf("title" to "Home", "only_first" to "First", "only_second" to "Second"),
            interactor.cashMap.mapValues { it.value.data })
        assertEquals(
            mapOf("logo" to "https://first.example.com/en/logo.png", "menu" to "https://second.example.com/menu.png"),
            interactor.iconsCashMap.mapValues { it.value.data })
        assertEquals(
            mapOf("banner" to LocalizedImage("banner", "https://first.example.com/en/banner.png")),
            interactor.localizedImagesCashMap.mapValues { it.value.data })
    }

    @Test
    fun switchOfLocaleLeavesNothingOfTheLast() {
        interactor.initializeItemsWithLocale(Locale("en"))
        interactor.initializeItemsWithLocale(Locale("ru"))
        // The ru result holds only ru entries, so each map is replaced, not added to, on a locale
        // change.
        assertEquals(mapOf("title" to Resource("title", "Главная")), interactor.cashMap)
        assertEquals(mapOf("logo" to Resource("logo", "https://first.example.com/ru/logo.png")), interactor.iconsCashMap)
    }

    @Test
    @Config(qualifiers = "fr")
    fun languageOutsideEnHyRuWithNothingStoredFallsBackToEnglish() {
        // fr is not en, hy or ru and nothing is stored, so all three maps come from the en asset
        // lists.
        interactor.initializeItemsWithLocale(Locale("fr"))
        assertEquals("Home", interactor.cashMap["title"]?.data)
        assertEquals("https://first.example.com/en/logo.png", interactor.iconsCashMap["logo"]?.data)
        assertEquals(LocalizedImage("banner", "https://first.example.com/en/banner.png"), interactor.localizedImagesCashMap["banner"]?.data)
    }

    @Test
    fun storedDataReplacesDefaults() {
        save<LangItem>(StorageInteractor.TEXT_RESOURCES_FILE_NAME_KEY, "title" to "Stored")
        save<IconItem>(StorageInteractor.ICONS_RESOURCES_FILE_NAME_KEY, "logo" to "https://stored/logo.png")
        interactor.initializeItemsWithLocale(Locale("en"))
        // Stored data wins whole: asset entries such as only_first are not merged in.
        assertEquals(mapOf("title" to Resource("title", "Stored")), interactor.cashMap)
        assertEquals(mapOf("logo" to Resource("logo", "https://stored/logo.png")), interactor.iconsCashMap)
        val image = LocalizedImage("banner", "https://stored/ru/banner.png")
        // Writing the raw JSON map under localizedImagesru shows the key that is read for ru.
        interactor.localStorage.saveData("localizedImagesru", Gson().toJson(mapOf("banner" to Resource("banner", image))))
        interactor.initializeItemsWithLocale(Locale("ru"))
        assertEquals(mapOf("banner" to Resource("banner", image)), interactor.localizedImagesCashMap)
    }

    @Test
    fun saveDataMergesIncomingOverStoredAndSkipsEmpty() {
        save<LangItem>("Locale")
        // An empty map and a null list both leave storage unwritten, so Localeen is still absent.
        interactor.saveData<LangItem>(null, "Locale")
        assertNull(interactor.localStorage.loadData("Localeen"))
        save<LangItem>("Locale", "a" to "1", "b" to "2")
        save<LangItem>("Locale", "b" to "3")
        // The second write merged b=3 over the stored map, so a survives and b takes the newer
        // value.
        assertEquals(
            mapOf("a" to Resource("a", "1"), "b" to Resource("b", "3")),
            interactor.mapper.convertStringToMap(interactor.localStorage.loadData("Localeen")!!))
    }

    @Test
    fun loadDefaultObjectsPrefersStoredThenAssetThenEmpty() {
        val typeToken = object : TypeToken<ProviderResponce<LocalizedImage>>() {}.type
        val saveType = object : TypeToken<HashMap<String, Resource<LocalizedImage>>>() {}.type
        // typeToken matches the asset file layout and saveType matches the stored JSON map.
        fun load(fileName: String?) =
            interactor.loadDefaultObjects<LocalizedImage>("localizedImages", fileName, typeToken, saveType)

        // With nothing stored, the en list of the named asset file is returned.
        assertEquals(listOf(LocalizedImage("banner", "https://first.example.com/en/banner.png")), load("p1_images.json"))
        // No file name and nothing stored gives an empty list.
        assertEquals(emptyList<LocalizedImage>(), load(null))
        val stored = LocalizedImage("banner", "https://stored/banner.png")
        interactor.localStorage.saveData("localizedImagesen", Gson().toJson(mapOf("banner" to Resource("banner", stored))))
        // Once localizedImagesen is stored, its values are returned even though a file name is
        // given.
        assertEquals(listOf(stored), load("p1_images.json"))
    }
}
