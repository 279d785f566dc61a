// Stands in for the class that view binding generates from res/layout/pop_loading_payment.xml.
package com.telletro.frontpad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.telletro.frontpad.R;

/**
 * Keeps a title text, a description text, the ProgressBar pb and the Button btn, each found by id.
 * The binding sets nothing on them, so their text and visibility come from the layout until a
 * caller changes them.
 */
public final class PopLoadingPaymentBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvTitle;
  public final TextView tvDesc;
  public final ProgressBar pb;
  public final Button btn;

  private PopLoadingPaymentBinding(LinearLayout rootView, TextView tvTitle, TextView tvDesc, ProgressBar pb, Button btn) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvDesc = tvDesc;
    this.pb = pb;
    this.btn = btn;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PopLoadingPaymentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root only when asked. In that case parent must be non-null.
   */
  public static PopLoadingPaymentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_loading_payment, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * A root that is not a LinearLayout throws ClassCastException. A missing id leaves its field
   * null.
   */
  public static PopLoadingPaymentBinding bind(View rootView) {
    return new PopLoadingPaymentBinding((LinearLayout) rootView, (TextView) rootView.findViewById(R.id.tv_title), (TextView) rootView.findViewById(R.id.tv_desc), (ProgressBar) rootView.findViewById(R.id.pb), (Button) rootView.findViewById(R.id.btn));
  }
}
