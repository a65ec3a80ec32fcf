package app.privacy

import com.zaltanex.ZaltaNex
import com.zaltanex.ZaltaNexEvent
import com.zaltanex.ZaltaNexEventType

/**
 * PrivacyEventEmitter - Pure Kotlin event emission utilities
 */
object PrivacyEventEmitter {
    
    /**
     * Each emitter suspends in ZaltaNex.emitEvent and sends only the event type, with no
     * payload.
     */
    suspend fun emitWebviewOpened() {
        ZaltaNex.emitEvent(ZaltaNexEvent(ZaltaNexEventType.WEBVIEW_OPENED))
    }
    
    suspend fun emitWebviewClosed() {
        ZaltaNex.emitEvent(ZaltaNexEvent(ZaltaNexEventType.WEBVIEW_CLOSED))
    }

    /**
     * Zero and negative values return false.
     */
    fun isPositive(value: Int): Boolean {
        return value > 0
    }
    
    suspend fun emitBackButtonPressed() {
        ZaltaNex.emitEvent(ZaltaNexEvent(ZaltaNexEventType.BACK_BUTTON_PRESSED))
    }
}
