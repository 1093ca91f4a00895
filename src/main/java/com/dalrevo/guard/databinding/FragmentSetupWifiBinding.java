/*
 * Binds the Wi-Fi setup form of fragment_setup_wifi: the Next button, the show-password checkbox,
 * the password field, the network-name row and its SSID text. inflate creates the view tree with
 * no parent attachment and leaves adding it to the caller's flag. bind then looks up the five
 * children one by one and fails on the first one missing. The result exposes them as final fields
 * under the LinearLayout root returned by getRoot.
 */
package com.dalrevo.guard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrevo.guard.R;
import com.dalrevo.ui.CustomButton;

/**
 * Binding of fragment_setup_wifi: the network row, the password with its show toggle and Next.
 */
public final class FragmentSetupWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomButton btnNext;

  @NonNull
  public final CheckBox cbShowPassword;

  @NonNull
  public final EditText edPassword;

  /**
   * The row itself is bound as well as its text, so a click handler can sit on the whole row while
   * tvWifiSsid shows the name.
   */
  @NonNull
  public final LinearLayout layoutWifiName;

  @NonNull
  public final TextView tvWifiSsid;

  private FragmentSetupWifiBinding(@NonNull LinearLayout rootView, @NonNull CustomButton btnNext,
      @NonNull CheckBox cbShowPassword, @NonNull EditText edPassword,
      @NonNull LinearLayout layoutWifiName, @NonNull TextView tvWifiSsid) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.cbShowPassword = cbShowPassword;
    this.edPassword = edPassword;
    this.layoutWifiName = layoutWifiName;
    this.tvWifiSsid = tvWifiSsid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view by hand keeps the inflated view as
    // the bind root. Letting the inflater attach it would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_setup_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupWifiBinding bind(@NonNull View rootView) {
    int id;
    // The order is btn_next, cb_show_password, ed_password, layout_wifi_name, tv_wifi_ssid. id is
    // reassigned before each lookup, so after a break it still holds the id that was not found.
    missingId: {
      id = R.id.btn_next;
      CustomButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      id = R.id.cb_show_password;
      CheckBox cbShowPassword = ViewBindings.findChildViewById(rootView, id);
      if (cbShowPassword == null) {
        break missingId;
      }
      id = R.id.ed_password;
      EditText edPassword = ViewBindings.findChildViewById(rootView, id);
      if (edPassword == null) {
        break missingId;
      }
      id = R.id.layout_wifi_name;
      LinearLayout layoutWifiName = ViewBindings.findChildViewById(rootView, id);
      if (layoutWifiName == null) {
        break missingId;
      }
      id = R.id.tv_wifi_ssid;
      TextView tvWifiSsid = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiSsid == null) {
        break missingId;
      }
      // Reached only when all five lookups succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new FragmentSetupWifiBinding((LinearLayout) rootView, btnNext, cbShowPassword,
          edPassword, layoutWifiName, tvWifiSsid);
    }
    // A missing view is reported as a NullPointerException carrying the resource name, so a layout
    // that drops or renames one of these ids fails at bind time, not on first use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
