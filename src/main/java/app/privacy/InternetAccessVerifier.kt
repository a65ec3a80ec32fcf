/*
 * Checks real internet reach by sending HEAD requests to a fixed list of public endpoints in
 * order. It returns true at the first 2xx status. Other statuses and exceptions are logged through
 * ZaltaNex.logVerbose and move on to the next endpoint. It returns false only after every endpoint
 * fails.
 */
package app.privacy

import com.zaltanex.ZaltaNex

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * InternetAccessVerifier - Pure Kotlin internet verification utilities
 */
object InternetAccessVerifier {
    
    /**
     * In the worst case this waits about 24 seconds: four endpoints, each given 3000 ms to connect
     * and 3000 ms to read.
     */
    suspend fun verify(): Boolean {
        val endpoints = arrayOf(
            "https://www.google.com",
            "https://cloudflare.com", 
            "https://www.apple.com",
            "https://httpbin.org/status/200"
        )
        
        for (urlString in endpoints) {
            try {
                ZaltaNex.logVerbose("Verifying internet access via: $urlString")
                val url = URL(urlString)
                val connection = url.openConnection() as HttpURLConnection
                
                connection.apply {
                    // HEAD asks for the status only, and the cache flags keep a stored response
                    // from counting as a live reach.
                    requestMethod = "HEAD"
                    connectTimeout = 3000
                    readTimeout = 3000
                    useCaches = false
                    defaultUseCaches = false
                }
                
                val responseCode = connection.responseCode
                connection.disconnect()
                
                // For example, 204 passes, while 403 or 503 moves on to the next endpoint.
                if (responseCode in 200..299) {
                    ZaltaNex.logVerbose("Internet access verified via: $urlString (HTTP $responseCode)")
                    return true
                } else {
                    ZaltaNex.logVerbose("HTTP $responseCode from $urlString, trying next endpoint")
                }
            } catch (e: IOException) {
                ZaltaNex.logVerbose("Failed to connect to $urlString: ${e.message}")
            } catch (e: Exception) {
                ZaltaNex.logVerbose("Unexpected error connecting to $urlString: ${e.message}")
            }
        }
        
        ZaltaNex.logVerbose("All internet verification endpoints failed")
        return false
    }
}
