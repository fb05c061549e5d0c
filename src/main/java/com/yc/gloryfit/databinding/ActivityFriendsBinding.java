/*
 * Binds the fourteen views of the activity_friends layout: the RelativeLayout root plus thirteen
 * required children, including a WebViewScroll and its ProgressBar. inflate builds the tree and
 * delegates to bind. bind looks up each child by id in turn and only calls the private constructor
 * once all thirteen are present. The references are final, so after construction the binding
 * always points at the same views for the life of the object.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;
import com.yc.pedometer.customview.WebViewScroll;

public final class ActivityFriendsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final TextView failedToLoad;

    @NonNull
    public final ImageView friendsSettings;

    @NonNull
    public final TextView loadingFailureCause;

    @NonNull
    public final ImageView moreOptions;

    @NonNull
    public final RelativeLayout rlFailedToLoad;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final RelativeLayout rlTop;

    @NonNull
    public final Button studioButton;

    /**
     * Here title is a TextView, while another binding in this package uses the same R.id.title for
     * a RelativeLayout. The shared id resolves to one constant, and the field type comes from each
     * layout separately.
     */
    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvDone;

    /**
     * Uses the custom WebViewScroll type, so the layout element with id webview must be that class
     * or a subclass for the typed lookup to succeed.
     */
    @NonNull
    public final WebViewScroll webview;

    @NonNull
    public final ProgressBar webviewProgressBar;

    private ActivityFriendsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
            @NonNull TextView failedToLoad, @NonNull ImageView friendsSettings,
            @NonNull TextView loadingFailureCause, @NonNull ImageView moreOptions,
            @NonNull RelativeLayout rlFailedToLoad, @NonNull RelativeLayout rlTitle,
            @NonNull RelativeLayout rlTop, @NonNull Button studioButton,
            @NonNull TextView title, @NonNull TextView tvDone, @NonNull WebViewScroll webview,
            @NonNull ProgressBar webviewProgressBar) {
        this.rootView = rootView;
        this.back = back;
        this.failedToLoad = failedToLoad;
        this.friendsSettings = friendsSettings;
        this.loadingFailureCause = loadingFailureCause;
        this.moreOptions = moreOptions;
        this.rlFailedToLoad = rlFailedToLoad;
        this.rlTitle = rlTitle;
        this.rlTop = rlTop;
        this.studioButton = studioButton;
        this.title = title;
        this.tvDone = tvDone;
        this.webview = webview;
        this.webviewProgressBar = webviewProgressBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFriendsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching; the caller decides where the root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFriendsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent only for LayoutParams. Attaching happens explicitly below, which
        // throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.activity_friends, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFriendsBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup and survives the break, so the error path knows which
        // view failed.
        int id;
        // All thirteen lookups must succeed before construction. For example, if only
        // webview_progressBar is missing, the first twelve lookups run, id ends as
        // R.id.webview_progressBar, and the exception is thrown without any partially filled
        // binding.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.failed_to_load;
            TextView failedToLoad = ViewBindings.findChildViewById(rootView, id);
            if (failedToLoad == null) {
                break missingId;
            }

            id = R.id.friends_settings;
            ImageView friendsSettings = ViewBindings.findChildViewById(rootView, id);
            if (friendsSettings == null) {
                break missingId;
            }

            id = R.id.loading_failure_cause;
            TextView loadingFailureCause = ViewBindings.findChildViewById(rootView, id);
            if (loadingFailureCause == null) {
                break missingId;
            }

            id = R.id.more_options;
            ImageView moreOptions = ViewBindings.findChildViewById(rootView, id);
            if (moreOptions == null) {
                break missingId;
            }

            id = R.id.rl_failed_to_load;
            RelativeLayout rlFailedToLoad = ViewBindings.findChildViewById(rootView, id);
            if (rlFailedToLoad == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.rl_top;
            RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
            if (rlTop == null) {
                break missingId;
            }

            id = R.id.studio_button;
            Button studioButton = ViewBindings.findChildViewById(rootView, id);
            if (studioButton == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_done;
            TextView tvDone = ViewBindings.findChildViewById(rootView, id);
            if (tvDone == null) {
                break missingId;
            }

            id = R.id.webview;
            WebViewScroll webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            id = R.id.webview_progressBar;
            ProgressBar webviewProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (webviewProgressBar == null) {
                break missingId;
            }

            // Casts the root to RelativeLayout, so a layout with another root type fails here with
            // a ClassCastException.
            return new ActivityFriendsBinding((RelativeLayout) rootView, back, failedToLoad,
                    friendsSettings, loadingFailureCause, moreOptions, rlFailedToLoad, rlTitle,
                    rlTop, studioButton, title, tvDone, webview, webviewProgressBar);
        }
        // Resolves the numeric id to its resource name so the exception message identifies the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
