/*
 * Builds the object graph that loads resources for the listed projects, from an Android context
 * and a set of options. The Builder collects the settings, and build() passes them to the
 * constructor. The init block then creates each piece after the pieces it needs: the local data
 * provider and mapper, then the config, then a network repo with one gateway per project, then
 * storage, the storage interactor, and finally the interactor chosen by cache option and the
 * adapter that wraps it.
 */
package am.iunetworks.resourcecore.provider

import am.iunetworks.resourcecore.ResourceProvider
import am.iunetworks.resourcecore.adapter.ResourceHolderAdapter
import am.iunetworks.resourcecore.common.ResourceConfig
import am.iunetworks.resourcecore.entity.ResourceDataMapper
import am.iunetworks.resourcecore.interactor.BaseInteractor
import am.iunetworks.resourcecore.interactor.Factory
import am.iunetworks.resourcecore.interactor.InteractorFactory
import am.iunetworks.resourcecore.rest.ApiGateway
import am.iunetworks.resourcecore.rest.CacheOption
import am.iunetworks.resourcecore.rest.GatewayBuilder
import am.iunetworks.resourcecore.rest.NetworkRepo
import am.iunetworks.resourcecore.storage.LocalStorage
import am.iunetworks.resourcecore.storage.PreferenceStorageImpl
import android.content.Context

internal class DependencyProvider constructor(
    context: Context,
    projectsList: List<ResourceProvider.RPProject>,
    casheOption: CacheOption,
    resourceCache: LocalStorage?,
    isDebugMode: Boolean,
    isUnSafe: Boolean,
    isLoadWithLastTime:Boolean
) {

    val localDataProvider: LocalDataProvider
    val mapper: ResourceDataMapper
    val resourceConfig: ResourceConfig
    val networkRepo: NetworkRepo
    /**
     * Unlike the other fields this one is var, so it can be replaced later, but storageInteractor
     * was built with the instance present during init.
     */
    var localStorage: LocalStorage
    val storageInteractor: StorageInteractor
    val interactorFactory: Factory
    val interactor: BaseInteractor
    val resourceHolderAdapter: ResourceHolderAdapter

    val projectsList: List<ResourceProvider.RPProject>
    val isDebugMode: Boolean
    val isUnSafe: Boolean
    val isLoadWithLastTime:Boolean

    init {
        // The flags are stored first because buildGateways reads the isDebugMode and isUnSafe
        // fields and ResourceConfig receives isLoadWithLastTime.
        this.projectsList = projectsList
        this.isDebugMode = isDebugMode
        this.isUnSafe = isUnSafe
        this.isLoadWithLastTime= isLoadWithLastTime
        localDataProvider = LocalDataProvider(context)
        mapper = ResourceDataMapper()
        resourceConfig = ResourceConfig(context, casheOption, localDataProvider,this.isLoadWithLastTime)
        networkRepo =
            NetworkRepo(buildGateways(this.projectsList), localDataProvider, resourceConfig, mapper)
        // A null resourceCache falls back to preference-based storage.
        localStorage = resourceCache ?: PreferenceStorageImpl(context)
        storageInteractor =
            StorageInteractor(resourceConfig, localStorage, mapper, context, this.projectsList)
        // The factory receives this provider while init is still running, so interactor and
        // resourceHolderAdapter are not yet assigned at that point.
        interactorFactory = InteractorFactory(this)
        interactor = interactorFactory.createInteractor(casheOption)
        resourceHolderAdapter = ResourceHolderAdapter(interactor)
    }

    // Maps each project name to a gateway built for its host.
    private fun buildGateways(projectsList: List<ResourceProvider.RPProject>): HashMap<String, ApiGateway> {
        // An empty list yields an empty map, and a repeated projectName keeps only the last
        // project's gateway.
        val gateways: HashMap<String, ApiGateway> = HashMap()
        projectsList.forEach {
            gateways[it.projectName] =
                GatewayBuilder.buildGatway(it.host, isDebugMode, isUnSafe)
        }
        return gateways
    }

    class Builder(val context: Context) {
        /**
         * Both lateinit fields must be set through setProjectsList and setOption before build(),
         * or reading them there throws UninitializedPropertyAccessException.
         */
        lateinit var projectsList: List<ResourceProvider.RPProject>
        private lateinit var mCasheOption: CacheOption
        private var localStorage: LocalStorage? = null
        private var isDebugMode: Boolean = false
        private var isUnSafe: Boolean = false
        /**
         * By default debug and unsafe modes are off and load-with-last-time is on, and
         * localStorage stays null unless setCache is called.
         */
        private  var isLoadWithLastTime: Boolean = true


        fun setProjectsList(projectsList: List<ResourceProvider.RPProject>): Builder {
            this.projectsList = projectsList
            return this
        }

        fun setCache(resourceCache: LocalStorage?): Builder {
            this.localStorage = resourceCache
            return this
        }

        fun setOption(casheOption: CacheOption): Builder {
            this.mCasheOption = casheOption
            return this

        }

        fun setDebugMode(state: Boolean): Builder {
            this.isDebugMode = state
            return this
        }

        fun setUnSafeMode(state: Boolean): Builder {
            this.isUnSafe = state
            return this
        }
        fun setLoadWithLastTime(state: Boolean): Builder {
            this.isLoadWithLastTime = state
            return this
        }

        fun build(): DependencyProvider {
            return DependencyProvider(
                context, projectsList,
                mCasheOption,
                localStorage,
                isDebugMode,
                isUnSafe,
                isLoadWithLastTime
            )

        }
    }


}
