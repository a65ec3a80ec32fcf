/*
 * Reports whether the app is debuggable, the device model, the Android version and the WebView
 * default user agent; the first three return false or a fixed string if reading fails.
 */
package com.zaltanex.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.webkit.WebSettings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DeviceInfoHelper {
    
    fun isDebugMode(context: Context): Boolean {
        return try {
            val appInfo = context.applicationInfo
            appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } catch (e: Exception) {
            false
        }
    }
    
    fun getDeviceModel(): String {
        return try {
            "${Build.MANUFACTURER} ${Build.MODEL}"
        } catch (e: Exception) {
            "Unknown Device"
        }
    }
    
    fun getAndroidVersion(): String {
        return try {
            "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
        } catch (e: Exception) {
            "Android Unknown"
        }
    }
    
    /**
     * Runs on the IO dispatcher and, unlike the other getters, catches nothing, so any failure
     * reaches the calling coroutine.
     */
    suspend fun getUserAgent(context: Context): String =
        withContext(Dispatchers.IO) {
            WebSettings.getDefaultUserAgent(context)
        }
}
