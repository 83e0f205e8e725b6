package am.iunetworks.resourcecore.rest

// The items of one locale, keyed as they are stored.
class OneItemByLanguage<T>(val locale: String, var item: MutableMap<String, Resource<String>>)
