/*
 * Holds the query and preference key names, the two page links, a callback value and the logging
 * flag that ZaltaNex reads for URLs, stored preferences and debug output. copyWith builds a
 * changed copy, since every field is read-only.
 */
package com.zaltanex

/**
 * Configuration for the Privacy Plugin
 */
data class ZaltaNexConfig(
    val installerParam: String,
    val userIdParam: String,
    val gaidParam: String,
    val supportLink: String,
    val privacyLink: String,
    val privacyCallback: String,
    val privacyAcceptedParam: String,
    val verboseWebViewLogging: Boolean = false
) {
    /**
     * Returns a copy in which every non-null argument replaces the current value
     */
    fun copyWith(
        installerParam: String? = null,
        userIdParam: String? = null,
        gaidParam: String? = null,
        supportLink: String? = null,
        privacyLink: String? = null,
        privacyCallback: String? = null,
        privacyAcceptedParam: String? = null,
        verboseWebViewLogging: Boolean? = null
    ): ZaltaNexConfig {
        // A null argument keeps the current value, so no field can be cleared through this method,
        // while passing false for verboseWebViewLogging does turn the flag off.
        return ZaltaNexConfig(
            installerParam = installerParam ?: this.installerParam,
            userIdParam = userIdParam ?: this.userIdParam,
            gaidParam = gaidParam ?: this.gaidParam,
            supportLink = supportLink ?: this.supportLink,
            privacyLink = privacyLink ?: this.privacyLink,
            privacyCallback = privacyCallback ?: this.privacyCallback,
            privacyAcceptedParam = privacyAcceptedParam ?: this.privacyAcceptedParam,
            verboseWebViewLogging = verboseWebViewLogging ?: this.verboseWebViewLogging
        )
    }
}
