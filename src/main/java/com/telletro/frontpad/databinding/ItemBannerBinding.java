// Stands in for the class that view binding generates from res/layout/item_banner.xml.
package com.telletro.frontpad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.viewbinding.ViewBinding;
import com.telletro.frontpad.R;

/**
 * The layout's root is itself the banner image, so no child lookup is done.
 */
public final class ItemBannerBinding implements ViewBinding {
  private final ImageView rootView;
  public final ImageView ivBanner;

  private ItemBannerBinding(ImageView rootView, ImageView ivBanner) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
  }

  @Override
  public ImageView getRoot() {
    return rootView;
  }

  public static ItemBannerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Here parent only supplies layout params. When attachToParent is true, it must be non-null.
   */
  public static ItemBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_banner, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ItemBannerBinding bind(View rootView) {
    // Passes the same view twice, so ivBanner and getRoot() are one ImageView and a change made
    // through either shows in both. A root that is not an ImageView throws ClassCastException.
    return new ItemBannerBinding((ImageView) rootView, (ImageView) rootView);
  }
}
