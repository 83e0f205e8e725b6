/*
 * Holds the Android Context it is constructed with.
 */
package am.iunetworks.resourcecore.provider

import android.content.Context

class LocalDataProvider(val context: Context)
