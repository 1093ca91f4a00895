/*
 * Binds fragment_setup_wifi_list, which holds a RecyclerView and the FrameLayout named
 * wifi_layout_content under a LinearLayout root. inflate creates the tree and optionally adds it
 * to a parent, and bind resolves both child ids in order. It throws with the name of the first id
 * that is absent.
 */
package com.dalrevo.guard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrevo.guard.R;

/**
 * Binding of fragment_setup_wifi_list: the network list inside the frame the state layout wraps.
 */
public final class FragmentSetupWifiListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The list of networks; any adapter and layout manager are set by the caller, not here.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final FrameLayout wifiLayoutContent;

  private FragmentSetupWifiListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycler, @NonNull FrameLayout wifiLayoutContent) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.wifiLayoutContent = wifiLayoutContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupWifiListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater; when attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_setup_wifi_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupWifiListBinding bind(@NonNull View rootView) {
    int id;
    // recycler is checked before wifi_layout_content. A break leaves id at the one that failed,
    // and that value feeds getResourceName below.
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }
      id = R.id.wifi_layout_content;
      FrameLayout wifiLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (wifiLayoutContent == null) {
        break missingId;
      }
      // The cast needs the layout's root element to be a LinearLayout.
      return new FragmentSetupWifiListBinding((LinearLayout) rootView, recycler, wifiLayoutContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
