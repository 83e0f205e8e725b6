/*
 * The caching choice the library is configured with.
 */
package am.iunetworks.resourcecore.rest

enum class CacheOption {
    CACHE,
    NO_CACHE
}
