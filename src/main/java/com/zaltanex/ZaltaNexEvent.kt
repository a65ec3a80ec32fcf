package com.zaltanex

import java.util.Date

/**
 * Privacy Plugin event data
 */
data class ZaltaNexEvent(
    /** Event type */
    val type: ZaltaNexEventType,
    /** Event data */
    val data: Map<String, Any?>? = null,
    /** Error message */
    val error: String? = null,
    /** Event timestamp */
    val timestamp: Date = Date()
) {
    companion object {
        /**
         * Create an error event
         * @param errorMessage Error message
         * @param data Additional error data
         * @return Error event
         */
        fun error(errorMessage: String, data: Map<String, Any?>? = null): ZaltaNexEvent {
            // The type is always ERROR and the error text always set; data stays null unless
            // passed, and the timestamp is taken here.
            return ZaltaNexEvent(
                type = ZaltaNexEventType.ERROR,
                data = data,
                error = errorMessage
            )
        }
    }
}
