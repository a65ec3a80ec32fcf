/*
 * View binding for the popup dialog layout, whose root is a CardView. inflate builds the layout
 * from its id and optionally attaches it. bind finds the close button, progress bar, title bar,
 * title text and web view in that order and keeps them in final fields. The first id that cannot
 * be found is named in a NullPointerException. A root of another type fails the CardView cast.
 */
package com.zaltanex.databinding;

import app.data.food.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltanex.ResourceIds;

public final class DialogPopupWebviewBinding implements ViewBinding {

    /**
     * The card passed to bind; the constructor cast requires the layout's root to be a CardView.
     */
    public final CardView rootView;

    /**
     * This and the fields below are set only from views found in bind, so they are non-null when
     * built through bind or inflate.
     */
    public final ImageButton closeButton;

    public final ProgressBar progressBar;

    public final LinearLayout titleBar;

    public final TextView titleText;

    public final WebView webview;

    /**
     * Stores the views as given; unlike bind, it checks nothing, so direct callers must pass
     * non-null views.
     */
    public DialogPopupWebviewBinding(
            CardView rootView,
            ImageButton closeButton,
            ProgressBar progressBar,
            LinearLayout titleBar,
            TextView titleText,
            WebView webview) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.progressBar = progressBar;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.webview = webview;
    }

    @Override
    public CardView getRoot() {
        // Returns the same CardView that inflate created.
        return rootView;
    }

    public static DialogPopupWebviewBinding inflate(LayoutInflater inflater) {
        // No parent and no attach, so the card gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    public static DialogPopupWebviewBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {

        // attachToRoot is false and attaching is done by hand below, so inflate returns the card
        // itself and bind gets the right root.
        View view = inflater.inflate(ResourceIds.layout.dialog_popup_webview, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws a NullPointerException here.
            parent.addView(view);
        }
        return bind(view);
    }

    public static DialogPopupWebviewBinding bind(View rootView) {

        int id;
        // Each failed lookup falls out of the labeled block with id naming the missing view. For
        // example, a layout without title_bar reports title_bar even if title_text is also absent,
        // because the chain stops there.
        missingId:
        {
            id = ResourceIds.id.close_button;
            ImageButton closeButton = (ImageButton) ViewFinder.findChildViewById(id, rootView);
            if (closeButton != null) {
                id = ResourceIds.id.progress_bar;
                ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(id, rootView);
                if (progressBar != null) {
                    id = ResourceIds.id.title_bar;
                    LinearLayout titleBar = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
                    if (titleBar != null) {
                        id = ResourceIds.id.title_text;
                        TextView titleText = (TextView) ViewFinder.findChildViewById(id, rootView);
                        if (titleText != null) {
                            id = ResourceIds.id.webview;
                            WebView webview = (WebView) ViewFinder.findChildViewById(id, rootView);
                            if (webview != null) {
                                // Reached only when all five views were found.
                                return new DialogPopupWebviewBinding((CardView) rootView, closeButton, progressBar, titleBar, titleText, webview);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
