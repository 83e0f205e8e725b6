/*
 * Checks how ResourceProvider wires its parts: one gateway per project name, preference storage by
 * default or the caller's own storage, and asset texts from every project. It also checks that
 * DependencyProvider.Builder fails when it has no projects list or no cache option.
 */
package am.iunetworks.resourcecore

import am.iunetworks.resourcecore.ResourceProvider.RPProject
import am.iunetworks.resourcecore.provider.DependencyProvider
import am.iunetworks.resourcecore.rest.CacheOption
import am.iunetworks.resourcecore.storage.LocalStorage
import am.iunetworks.resourcecore.storage.PreferenceStorageImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ResourceProviderTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Two projects share the name first, so the gateway map, keyed by name, ends up with two keys
     * for three entries.
     */
    private val projects = listOf(
        RPProject("first", "https://first.example.com/", "p1_texts.json"),
        RPProject("first", "https://other.example.com/"),
        RPProject("second", "https://second.example.com/", "p2_texts.json")
    )

    @Test
    fun startBuildsOneGatewayPerProjectNameAndLoadsAssetTexts() {
        val provider = ResourceProvider(context, projects, CacheOption.CACHE)
        assertEquals(setOf("first", "second"), provider.dependencyProvider.networkRepo.gateways.keys)
        // With no resourceCache passed, storage falls back to PreferenceStorageImpl.
        assertTrue(provider.storageInteractor.localStorage is PreferenceStorageImpl)

        provider.storageInteractor.initializeItemsWithLocale(Locale("en"))
        assertEquals("Home", provider.storageInteractor.cashMap["title"]?.data)
        // only_second appears only in the second project's texts file, so the asset files of every
        // project are read.
        assertEquals("Second", provider.storageInteractor.cashMap["only_second"]?.data)

        val ownStorage = object : LocalStorage {
            override fun loadData(key: String): String? = null
            override fun saveData(key: String, value: String) {}
        }
        // A caller's storage is used exactly as given, even when debug and unsafe gateways are
        // built.
        val own = ResourceProvider(context, projects, CacheOption.CACHE, ownStorage, isDebugMode = true, isUnSafe = true)
        assertSame(ownStorage, own.storageInteractor.localStorage)
    }

    @Test
    fun builderWithoutProjectsOrOptionThrows() {
        // build reads lateinit settings, so a missing projects list or option surfaces as
        // UninitializedPropertyAccessException.
        assertThrows(UninitializedPropertyAccessException::class.java) {
            DependencyProvider.Builder(context).setOption(CacheOption.CACHE).build()
        }
        assertThrows(UninitializedPropertyAccessException::class.java) {
            DependencyProvider.Builder(context).setProjectsList(projects).build()
        }
    }
}
