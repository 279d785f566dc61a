// Stands in for the class that view binding generates from res/layout/pop_confirm_card_pay.xml.
package com.telletro.frontpad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.telletro.frontpad.R;

/**
 * Keeps five TextViews and one Button of pop_confirm_card_pay, each found once by id in bind and
 * held in a public final field.
 */
public final class PopConfirmCardPayBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvTotalDesc;
  public final TextView tvTotal;
  public final TextView tvAmountDesc;
  public final TextView tvAmount;
  public final TextView tvCardTips;
  public final Button btnCancel;

  /**
   * Only stores its arguments, in the order bind passes them. Five of them are TextViews, so a
   * swap between two still compiles and binds the wrong text.
   */
  private PopConfirmCardPayBinding(LinearLayout rootView, TextView tvTotalDesc, TextView tvTotal, TextView tvAmountDesc, TextView tvAmount, TextView tvCardTips, Button btnCancel) {
    this.rootView = rootView;
    this.tvTotalDesc = tvTotalDesc;
    this.tvTotal = tvTotal;
    this.tvAmountDesc = tvAmountDesc;
    this.tvAmount = tvAmount;
    this.tvCardTips = tvCardTips;
    this.btnCancel = btnCancel;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root gets no parent and is not attached.
   */
  public static PopConfirmCardPayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, and the root is added only afterwards. With attachToParent true,
   * parent must be non-null.
   */
  public static PopConfirmCardPayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_confirm_card_pay, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * A root that is not a LinearLayout throws ClassCastException. An id missing from the layout
   * leaves its field null instead of failing.
   */
  public static PopConfirmCardPayBinding bind(View rootView) {
    return new PopConfirmCardPayBinding((LinearLayout) rootView, (TextView) rootView.findViewById(R.id.tv_total_desc), (TextView) rootView.findViewById(R.id.tv_total), (TextView) rootView.findViewById(R.id.tv_amount_desc), (TextView) rootView.findViewById(R.id.tv_amount), (TextView) rootView.findViewById(R.id.tv_card_tips), (Button) rootView.findViewById(R.id.btn_cancel));
  }
}
