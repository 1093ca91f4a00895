/*
 * Holds the views of the goods detail layout, each handed in already found and non-null, with
 * getRoot returning the LinearLayout root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.ui.CustomButton;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;

/**
 * Binding of fragment_store_goods, the goods detail page: poster banner, buy and cart buttons,
 * detail image list and the four text rows.
 */
public final class FragmentStoreGoodsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as a banner of String items shown through a BannerImageAdapter, though the constructor
   * receives it raw.
   */
  @NonNull
  public final Banner<String, BannerImageAdapter<String>> banner;

  @NonNull
  public final CustomButton btnBuy;

  @NonNull
  public final CustomButton btnCart;

  @NonNull
  public final RecyclerView recyclerDetail;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  /**
   * The raw Banner argument goes into the generic field, an unchecked assignment the annotation
   * silences; its item type is never checked at runtime.
   */
  @SuppressWarnings("unchecked")
  public FragmentStoreGoodsBinding(@NonNull LinearLayout rootView, @NonNull Banner banner,
      @NonNull CustomButton btnBuy, @NonNull CustomButton btnCart, @NonNull RecyclerView recyclerDetail,
      @NonNull TextView tvBrand, @NonNull TextView tvDesc, @NonNull TextView tvName,
      @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnBuy = btnBuy;
    this.btnCart = btnCart;
    this.recyclerDetail = recyclerDetail;
    this.tvBrand = tvBrand;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The root is the LinearLayout itself, the view a caller attaches.
    return rootView;
  }
}
