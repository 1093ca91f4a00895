/*
 * Gives typed access to the three views of the activity_test_video layout under its LinearLayout
 * root. The static inflate methods build the view tree and pass it to bind, and bind looks up each
 * child id in a fixed order. The finished binding holds the views in final fields, so callers use
 * the fields and never call findViewById.
 */
package com.dalrevo.guard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrevo.guard.R;
import com.dalrevo.jzvd.ZccJZVideo;

/**
 * Binding of activity_test_video: the JZVD player, the system VideoView and the button that adds
 * the test fragment to layout_container.
 */
public final class ActivityTestVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final ZccJZVideo jzVideo;

  @NonNull
  public final VideoView videoView;

  private ActivityTestVideoBinding(@NonNull LinearLayout rootView, @NonNull Button btn,
      @NonNull ZccJZVideo jzVideo, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.btn = btn;
    this.jzVideo = jzVideo;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. With attachToParent the view is added by
    // addView, so parent must be non-null in that case, and the inflated view is always what
    // reaches bind.
    View root = inflater.inflate(R.layout.activity_test_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestVideoBinding bind(@NonNull View rootView) {
    int id;
    // The ids are tried in the order btn, jz_video, video_view. The first missing view breaks out
    // of the block with id still holding its value, so the exception names exactly that view.
    missingId: {
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }
      id = R.id.jz_video;
      ZccJZVideo jzVideo = ViewBindings.findChildViewById(rootView, id);
      if (jzVideo == null) {
        break missingId;
      }
      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }
      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityTestVideoBinding((LinearLayout) rootView, btn, jzVideo, videoView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
