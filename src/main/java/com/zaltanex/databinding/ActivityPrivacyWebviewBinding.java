/*
 * View binding for the privacy web-view activity layout. It finds ten child views under a
 * ConstraintLayout root: the web view, its swipe-refresh container, a progress bar, loading and
 * connection-error overlays with their texts, and a retry button. inflate builds the layout and
 * bind resolves the views one by one, stopping at the first id not found. The views are then held
 * in final fields for the caller.
 */
package com.zaltanex.databinding;

import app.data.food.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltanex.ResourceIds;

public final class ActivityPrivacyWebviewBinding implements ViewBinding {

    /**
     * Root passed to bind, cast to ConstraintLayout; a layout with another root type fails at that
     * cast.
     */
    public final ConstraintLayout rootView;

    /**
     * This and every field below is a view found by its id in bind, so none is null when the
     * object comes from bind or inflate.
     */
    public final TextView autoRetryText;

    public final FrameLayout connectionErrorOverlay;

    public final TextView errorMessage;

    public final TextView errorTitle;

    public final FrameLayout loadingOverlay;

    public final TextView loadingText;

    public final ProgressBar progressBar;

    public final Button retryButton;

    public final SwipeRefreshLayout swipeRefresh;

    public final WebView webview;

    /**
     * Stores the views as given without any checks; only bind guarantees they are non-null, so
     * calling this directly can leave fields null.
     */
    public ActivityPrivacyWebviewBinding(
            ConstraintLayout rootView,
            TextView autoRetryText,
            FrameLayout connectionErrorOverlay,
            TextView errorMessage,
            TextView errorTitle,
            FrameLayout loadingOverlay,
            TextView loadingText,
            ProgressBar progressBar,
            Button retryButton,
            SwipeRefreshLayout swipeRefresh,
            WebView webview) {
        this.rootView = rootView;
        this.autoRetryText = autoRetryText;
        this.connectionErrorOverlay = connectionErrorOverlay;
        this.errorMessage = errorMessage;
        this.errorTitle = errorTitle;
        this.loadingOverlay = loadingOverlay;
        this.loadingText = loadingText;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.swipeRefresh = swipeRefresh;
        this.webview = webview;
    }

    @Override
    public ConstraintLayout getRoot() {
        // The same view that inflate created and bind received.
        return rootView;
    }

    public static ActivityPrivacyWebviewBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from one.
        return inflate(inflater, null, false);
    }

    public static ActivityPrivacyWebviewBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {

        // attachToRoot stays false and attaching is done by hand, so inflate returns the layout's
        // own root rather than the parent, as bind requires.
        View view = inflater.inflate(ResourceIds.layout.activity_privacy_webview, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws a NullPointerException here.
            parent.addView(view);
        }
        return bind(view);
    }

    public static ActivityPrivacyWebviewBinding bind(View rootView) {

        int id;
        // Views are looked up in a fixed order, alphabetical by field name, and id always holds
        // the one being looked up. If both retry_button and webview are missing, the error names
        // retry_button, because the chain stops at the first failure.
        missingId:
        {
            // Lookup starts from rootView, so each id has to belong to a view inside this layout's
            // tree.
            id = ResourceIds.id.auto_retry_text;
            TextView autoRetryText = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (autoRetryText != null) {
                id = ResourceIds.id.connection_error_overlay;
                FrameLayout connectionErrorOverlay = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
                if (connectionErrorOverlay != null) {
                    id = ResourceIds.id.error_message;
                    TextView errorMessage = (TextView) ViewFinder.findChildViewById(id, rootView);
                    if (errorMessage != null) {
                        id = ResourceIds.id.error_title;
                        TextView errorTitle = (TextView) ViewFinder.findChildViewById(id, rootView);
                        if (errorTitle != null) {
                            id = ResourceIds.id.loading_overlay;
                            FrameLayout loadingOverlay = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
                            if (loadingOverlay != null) {
                                id = ResourceIds.id.loading_text;
                                TextView loadingText = (TextView) ViewFinder.findChildViewById(id, rootView);
                                if (loadingText != null) {
                                    id = ResourceIds.id.progress_bar;
                                    ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(id, rootView);
                                    if (progressBar != null) {
                                        id = ResourceIds.id.retry_button;
                                        Button retryButton = (Button) ViewFinder.findChildViewById(id, rootView);
                                        if (retryButton != null) {
                                            id = ResourceIds.id.swipe_refresh;
                                            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewFinder.findChildViewById(id, rootView);
                                            if (swipeRefresh != null) {
                                                id = ResourceIds.id.webview;
                                                WebView webview = (WebView) ViewFinder.findChildViewById(id, rootView);
                                                if (webview != null) {
                                                    // Reached only when all ten lookups succeeded.
                                                    return new ActivityPrivacyWebviewBinding((ConstraintLayout) rootView, autoRetryText, connectionErrorOverlay, errorMessage, errorTitle, loadingOverlay, loadingText, progressBar, retryButton, swipeRefresh, webview);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; getResourceName turns the int id back into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
