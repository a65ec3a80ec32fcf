/*
 * Runs a suspending startup sequence on the shared ZaltaNex object: it raises the initializing
 * flag, sets LOADING, then fills in user preferences, installer package, user ID and Google Ad ID
 * in that order. The result then depends on privacyAccepted: READY plus a completion event, or
 * PRIVACY_REQUIRED plus an event and an automatic opening of the privacy policy. An Exception from
 * any step sets ERROR and emits an error event rather than reaching the caller.
 */
package com.zaltanex

import android.content.Context

/**
 * Handles Privacy Plugin initialization
 */
object ZaltaNexInitializer {
    
    /**
     * Initialize Privacy Plugin
     * @param context Android context
     * @param config Privacy plugin config
     */
    suspend fun initialize(context: Context, config: ZaltaNexConfig) {
        // The outer finally resets the flag even when something escapes the inner catch, such as a
        // Throwable that is not an Exception or a failure inside the catch block itself.
        try {
            try {
                // Raised before the first state change, so it is already true when LOADING and the
                // start event go out.
                ZaltaNex.initializing = true

                ZaltaNex.setState(ZaltaNexState.LOADING)
                ZaltaNex.emitEvent(ZaltaNexEvent(ZaltaNexEventType.INITIALIZATION_STARTED))

                // Load user preferences
                ZaltaNex.loadUserPreferences(context, config)
                
                // Get installer info  
                ZaltaNex.installerPackage = ZaltaNex.getInstallerPackage(context)
                
                // Initialize user ID
                ZaltaNex.initializeUserId(context, config)
                
                // Initialize Google Ad ID
                ZaltaNex.initializeGoogleAdId(context)
                
                // These logs read values the calls above have just set, so they must stay after
                // those calls.
                ZaltaNex.logVerbose("Privacy Plugin initialization data collected:")
                ZaltaNex.logVerbose("  User ID: ${ZaltaNex.userId}")
                ZaltaNex.logVerbose("  Installer: ${ZaltaNex.installerPackage}")
                ZaltaNex.logVerbose("  Google Ad ID: ${ZaltaNex.googleAdId}")
                ZaltaNex.logVerbose("  Privacy Accepted: ${ZaltaNex.privacyAccepted}")
                
                // Mark as ready, or require the privacy policy when it has not been accepted
                if (ZaltaNex.privacyAccepted) {
                    ZaltaNex.setState(ZaltaNexState.READY)
                    ZaltaNex.emitEvent(ZaltaNexEvent(ZaltaNexEventType.INITIALIZATION_COMPLETED))
                    ZaltaNex.logVerbose("Privacy Plugin initialization completed - ready state")
                } else {
                    ZaltaNex.setState(ZaltaNexState.PRIVACY_REQUIRED)
                    ZaltaNex.emitEvent(ZaltaNexEvent(ZaltaNexEventType.PRIVACY_POLICY_REQUIRED))
                    ZaltaNex.logVerbose("Privacy Plugin initialization - privacy policy required")
                    
                    // Automatically open privacy policy
                    ZaltaNex.openPrivacyPolicyAutomatic(context)
                }
                
            } catch (error: Exception) {
                ZaltaNex.logVerbose("Privacy Plugin initialization failed: $error")
                ZaltaNex.setState(ZaltaNexState.ERROR)
                // A null message still goes into the template, giving text such as "Initialization
                // failed: null".
                ZaltaNex.emitEvent(ZaltaNexEvent.error("Initialization failed: ${error.message}"))
            }
        } finally {
            ZaltaNex.initializing = false
        }
    }
}
