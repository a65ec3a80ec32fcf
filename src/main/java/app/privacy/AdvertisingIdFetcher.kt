/*
 * Reads the device's Google advertising ID into ZaltaNex.googleAdId, and stores an empty string if
 * the ID is null or the lookup throws.
 */
package app.privacy

import android.content.Context

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.zaltanex.ZaltaNex

/**
 * AdvertisingIdFetcher - Pure Kotlin advertising ID fetching
 */
object AdvertisingIdFetcher {
    
    suspend fun fetch(context: Context) {
        try {
            // getAdvertisingIdInfo blocks its thread, and this suspend function switches no
            // dispatcher, so callers choose the thread.
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            ZaltaNex.googleAdId = adInfo.id ?: ""
        } catch (e: Exception) {
            ZaltaNex.logVerbose("Error getting Google Ad ID: $e")
            ZaltaNex.googleAdId = ""
        }
    }
}
