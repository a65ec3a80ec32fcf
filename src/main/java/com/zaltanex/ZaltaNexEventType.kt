/*
 * The kinds of event the plugin can report, from the start of initialization through the web
 * view's lifecycle to errors.
 */
package com.zaltanex

/**
 * The kinds of event the plugin sends on ZaltaNex.events.
 */
enum class ZaltaNexEventType {
    INITIALIZATION_STARTED,
    INITIALIZATION_COMPLETED,
    CONNECTION_REQUIRED,
    PRIVACY_POLICY_REQUIRED,
    PRIVACY_POLICY_ACCEPTED,
    WEBVIEW_OPENED,
    WEBVIEW_CLOSED,
    BACK_BUTTON_PRESSED,
    ERROR
}
