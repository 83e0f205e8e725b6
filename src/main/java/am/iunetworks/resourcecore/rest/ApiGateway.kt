package am.iunetworks.resourcecore.rest

// The Retrofit service of one project's host.
interface ApiGateway
