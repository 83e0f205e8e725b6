package am.iunetworks.resourcecore.rest

import am.iunetworks.resourcecore.common.ResourceConfig
import am.iunetworks.resourcecore.entity.ResourceDataMapper
import am.iunetworks.resourcecore.provider.LocalDataProvider

// Gateways are keyed by project name.
class NetworkRepo(
    val gateways: HashMap<String, ApiGateway>,
    val localDataProvider: LocalDataProvider,
    val resourceConfig: ResourceConfig,
    val mapper: ResourceDataMapper
)
