/*
 * View binding for the popup web-view activity layout. inflate builds the layout from its id and
 * optionally attaches it to a parent. bind then finds the progress bar, title text, toolbar and
 * web view under the root and keeps them in final fields. If a required view is missing, bind
 * throws a NullPointerException naming the first absent id; the root has to be a ConstraintLayout,
 * or the cast fails.
 */
package com.zaltanex.databinding;

import app.data.food.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltanex.ResourceIds;

public final class ActivityPopupWebviewBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final ProgressBar progressBar;
    public final TextView titleText;
    public final Toolbar toolbar;
    public final WebView webview;

    public ActivityPopupWebviewBinding(
            ConstraintLayout rootView,
            ProgressBar progressBar,
            TextView titleText,
            Toolbar toolbar,
            WebView webview) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.webview = webview;
    }

    @Override
    public ConstraintLayout getRoot() {
        // The same ConstraintLayout that bind received, which is the view inflate created.
        return rootView;
    }

    public static ActivityPopupWebviewBinding inflate(LayoutInflater inflater) {
        // No parent and no attach, so the view is inflated without layout params from a parent.
        return inflate(inflater, null, false);
    }

    public static ActivityPopupWebviewBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {

        // attachToRoot is always false here and the view is added by hand below. inflate therefore
        // returns the inflated layout itself rather than the parent, and that layout is what bind
        // needs as its root.
        View view = inflater.inflate(ResourceIds.layout.activity_popup_webview, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent, this call throws a NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    public static ActivityPopupWebviewBinding bind(View rootView) {

        int id;
        // The labeled block lets each failed lookup fall through to the error below with id still
        // holding the view that was not found. For example, a missing toolbar leaves id at
        // ResourceIds.id.toolbar.
        missingId:
        {
            id = ResourceIds.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(id, rootView);
            if (progressBar != null) {
                id = ResourceIds.id.title_text;
                TextView titleText = (TextView) ViewFinder.findChildViewById(id, rootView);
                if (titleText != null) {
                    id = ResourceIds.id.toolbar;
                    Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(id, rootView);
                    if (toolbar != null) {
                        id = ResourceIds.id.webview;
                        WebView webview = (WebView) ViewFinder.findChildViewById(id, rootView);
                        if (webview != null) {
                            return new ActivityPopupWebviewBinding((ConstraintLayout) rootView, progressBar, titleText, toolbar, webview);
                        }
                    }
                }
            }
        }
        // getResourceName turns the int id back into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
