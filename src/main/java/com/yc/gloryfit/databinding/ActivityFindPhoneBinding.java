/*
 * Binds the views of the activity_find_phone layout, whose root is a LinearLayout, into final
 * public fields. inflate produces the view tree, and bind resolves each of the eight required
 * children by id. The private constructor then stores them, so a binding never exists with a
 * missing view. If any lookup fails, no binding is created and a NullPointerException names the
 * absent id.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityFindPhoneBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView back2;

    @NonNull
    public final TextView floatingWindowPermission;

    @NonNull
    public final RelativeLayout rlFloatingWindowPermission;

    /**
     * The element with id switch_status must be a CheckBox or a subclass of it. Otherwise the
     * typed assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final CheckBox switchStatus;

    @NonNull
    public final RelativeLayout title;

    @NonNull
    public final TextView toAccessibilitySummary;

    @NonNull
    public final TextView tvStatus;

    private ActivityFindPhoneBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
            @NonNull ImageView back2, @NonNull TextView floatingWindowPermission,
            @NonNull RelativeLayout rlFloatingWindowPermission, @NonNull CheckBox switchStatus,
            @NonNull RelativeLayout title, @NonNull TextView toAccessibilitySummary,
            @NonNull TextView tvStatus) {
        this.rootView = rootView;
        this.back = back;
        this.back2 = back2;
        this.floatingWindowPermission = floatingWindowPermission;
        this.rlFloatingWindowPermission = rlFloatingWindowPermission;
        this.switchStatus = switchStatus;
        this.title = title;
        this.toAccessibilitySummary = toAccessibilitySummary;
        this.tvStatus = tvStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, leaving the caller to place the root,
        // for example with setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFindPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent only to obtain the root's LayoutParams, never attaching here.
        // The explicit addView below does the attaching, so attachToParent true with a null parent
        // fails there.
        View root = inflater.inflate(R.layout.activity_find_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFindPhoneBinding bind(@NonNull View rootView) {
        // Keeps the id of the lookup in progress, so the error path can report which view was
        // absent.
        int id;
        // Checks proceed in a fixed order and stop at the first miss. For example, if back and
        // back2 are found but floating_window_permission is not, id equals
        // R.id.floating_window_permission at the break, and switch_status and the later ids are
        // never looked up.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.back2;
            ImageView back2 = ViewBindings.findChildViewById(rootView, id);
            if (back2 == null) {
                break missingId;
            }

            id = R.id.floating_window_permission;
            TextView floatingWindowPermission = ViewBindings.findChildViewById(rootView, id);
            if (floatingWindowPermission == null) {
                break missingId;
            }

            id = R.id.rl_floating_window_permission;
            RelativeLayout rlFloatingWindowPermission = ViewBindings.findChildViewById(rootView, id);
            if (rlFloatingWindowPermission == null) {
                break missingId;
            }

            id = R.id.switch_status;
            CheckBox switchStatus = ViewBindings.findChildViewById(rootView, id);
            if (switchStatus == null) {
                break missingId;
            }

            id = R.id.title;
            RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.to_accessibility_summary;
            TextView toAccessibilitySummary = ViewBindings.findChildViewById(rootView, id);
            if (toAccessibilitySummary == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            // Requires the layout root to be a LinearLayout, matching getRoot's return type. A
            // different root type throws a ClassCastException at this cast.
            return new ActivityFindPhoneBinding((LinearLayout) rootView, back, back2,
                    floatingWindowPermission, rlFloatingWindowPermission, switchStatus, title,
                    toAccessibilitySummary, tvStatus);
        }
        // Converts the failing numeric id into its resource name for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
