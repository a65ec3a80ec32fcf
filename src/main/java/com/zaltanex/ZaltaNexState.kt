/*
 * The states the plugin can be in, from idle through initializing or loading to ready, privacy
 * required or error.
 */
package com.zaltanex

/**
 * Where the plugin stands: IDLE until startInitialization(), INITIALIZING while it gathers its data, then READY.
 * LOADING, PRIVACY_REQUIRED and ERROR are the states of the initializer's flow.
 */
enum class ZaltaNexState {
    IDLE,
    INITIALIZING,
    LOADING,
    READY,
    PRIVACY_REQUIRED,
    ERROR
}
