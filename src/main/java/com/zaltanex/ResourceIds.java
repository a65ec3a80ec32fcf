/*
 * Integer resource identifiers grouped by resource type, covering the colors, drawables, view ids,
 * layouts, strings and themes used by the web-view screens and dialogs. The binding classes pass
 * the layout values to LayoutInflater.inflate and the id values to the child-view lookup. The
 * fields are static but not final.
 */
package com.zaltanex;

public final class ResourceIds {

    /**
     * Color ids for the themed surfaces: primary, dark and accent tones, the status and navigation
     * bars, the web view background and a card stroke.
     */
    public static final class color {
        public static int privacy_plugin_primary = 2131034891;
        public static int privacy_plugin_primary_dark = 2131034892;
        public static int privacy_plugin_accent = 2131034888;
        public static int privacy_plugin_status_bar = 2131034893;
        public static int privacy_plugin_navigation_bar = 2131034890;
        public static int privacy_plugin_webview_bg = 2131034894;
        public static int privacy_plugin_card_stroke = 2131034889;
    }

    /**
     * Drawable ids for an error card's background and a close icon.
     */
    public static final class drawable {
        public static int error_card_background = 2131165377;
        public static int ic_close = 2131165414;
    }

    /**
     * View ids looked up by the binding classes. progress_bar and webview are used by all three
     * bindings and title_text by the two popup ones, so each shared value has to match the view in
     * every one of those layouts.
     */
    public static final class id {
        public static int webview = 2131231435;
        public static int progress_bar = 2131231210;
        public static int swipe_refresh = 2131231312;
        public static int connection_error_overlay = 2131230894;
        public static int error_title = 2131230964;
        public static int error_message = 2131230963;
        public static int retry_button = 2131231224;
        public static int auto_retry_text = 2131230820;
        public static int loading_overlay = 2131231068;
        public static int loading_text = 2131231069;
        public static int toolbar = 2131231401;
        public static int title_text = 2131231397;
        public static int title_bar = 2131231395;
        public static int close_button = 2131230888;
    }

    /**
     * Layout ids, one per binding class: the privacy web view activity, the popup dialog and the
     * popup activity.
     */
    public static final class layout {
        public static int activity_privacy_webview = 2131427359;
        public static int dialog_popup_webview = 2131427378;
        public static int activity_popup_webview = 2131427357;
    }

    /**
     * String ids for the screens' texts, including dialogs about camera permission, an app that is
     * not installed, quitting and a lost connection, each with a title, a message and button
     * labels.
     */
    public static final class string {
        public static int app_name = 2131820572;
        public static int loading = 2131820635;
        public static int privacy_policy = 2131820807;
        public static int customer_support = 2131820619;
        public static int camera_permission_title = 2131820593;
        public static int camera_permission_message = 2131820592;
        public static int camera_permission_allow = 2131820590;
        public static int camera_permission_deny = 2131820591;
        public static int app_not_installed_title = 2131820575;
        public static int app_not_installed_message = 2131820573;
        public static int app_not_installed_ok = 2131820574;
        public static int quit_confirmation_title = 2131820810;
        public static int quit_confirmation_message = 2131820809;
        public static int quit_confirmation_yes = 2131820811;
        public static int quit_confirmation_cancel = 2131820808;
        public static int no_connection_title = 2131820796;
        public static int no_connection_message = 2131820794;
        public static int no_connection_ok = 2131820795;
        public static int popup_close_button = 2131820804;
        public static int popup_window_title = 2131820805;
    }

    /**
     * Theme ids for the web-view activity, the popup activity and the popup dialog.
     */
    public static final class style {
        public static int Theme_ZaltaNex_WebView = 2131886755;
        public static int Theme_ZaltaNex_Popup = 2131886753;
        public static int Theme_ZaltaNex_PopupDialog = 2131886754;
    }
}
