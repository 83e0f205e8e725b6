/*
 * Gson reads only the en, hy and ru lists and ignores any other language key in the file.
 */
package am.iunetworks.resourcecore.rest

// An asset file: {"okPayload":{"map":{"en":[…],"hy":[…],"ru":[…]}}}.
class ProviderResponce<T>(val okPayload: OkPayload<T>) {
    class OkPayload<T>(val map: LanguageMap<T>)

    class LanguageMap<T>(val en: List<T>, val hy: List<T>, val ru: List<T>)
}
