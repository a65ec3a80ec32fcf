package app.privacy

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.zaltanex.ZaltaNex
import com.zaltanex.utils.DeviceInfoHelper

/**
 * NetworkStatusCoroutine - Pure Kotlin network status utilities
 */
object NetworkStatusCoroutine {
    
    /**
     * Returns false when there is no active network, no capabilities, or any exception. It returns
     * true only if the external probe succeeds.
     */
    suspend fun checkNetworkConnection(context: Context): Boolean {
        return try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork ?: return false
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
            
            // VPN check and logging
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                // A VPN is only logged; it neither passes nor fails the check.
                ZaltaNex.logVerbose("VPN connection detected - checking internet capabilities")
            }
            
            // Check if connection is validated
            val isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            // Check if internet connectivity is possible
            val hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            
            // Both capabilities are required before any request is made. If either is missing, the
            // result is false with no network traffic.
            if (isValidated && hasInternet) {
                // If connection is validated and internet is possible, check if we can reach a reliable external server
                ZaltaNex.verifyInternetAccess()
            } else {
                false
            }
        } catch (e: Exception) {
            ZaltaNex.logVerbose("Error checking connection: $e")
            false
        }
    }
    
    /**
     * Overwrites the shared userAgent on every call.
     */
    suspend fun loadUserAgent(context: Context) {
        ZaltaNex.userAgent = DeviceInfoHelper.getUserAgent(context)
        ZaltaNex.logVerbose("User agent set to: ${ZaltaNex.userAgent}")
    }
}
