// Stands in for the class that view binding generates from res/layout/dialog_custom_tip.xml.
package com.telletro.frontpad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.telletro.frontpad.R;

/**
 * Keeps twenty child views, each found once by id in bind and held in a public final field: one
 * ImageView, five TextViews and fourteen Buttons. Note that btnClose is an ImageView, not a
 * Button, despite its prefix.
 */
public final class DialogCustomTipBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView btnClose;
  public final TextView tvSwitch;
  public final TextView tvMoneyUnit;
  public final TextView tvNumInput;
  public final TextView tvPercentage;
  public final TextView tvDesc;
  public final Button btn1;
  public final Button btn2;
  public final Button btn3;
  public final Button btn4;
  public final Button btn5;
  public final Button btn6;
  public final Button btn7;
  public final Button btn8;
  public final Button btn9;
  public final Button btnDot;
  public final Button btn0;
  public final Button btnDel;
  public final Button btnClear;
  public final Button btnConfirm;

  /**
   * Only stores its arguments, whose order must match the one bind passes them in. Most of them
   * share the type Button, so swapping two of them still compiles and silently wires the wrong
   * view to a field.
   */
  private DialogCustomTipBinding(LinearLayout rootView, ImageView btnClose, TextView tvSwitch, TextView tvMoneyUnit, TextView tvNumInput, TextView tvPercentage, TextView tvDesc, Button btn1, Button btn2, Button btn3, Button btn4, Button btn5, Button btn6, Button btn7, Button btn8, Button btn9, Button btnDot, Button btn0, Button btnDel, Button btnClear, Button btnConfirm) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvSwitch = tvSwitch;
    this.tvMoneyUnit = tvMoneyUnit;
    this.tvNumInput = tvNumInput;
    this.tvPercentage = tvPercentage;
    this.tvDesc = tvDesc;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btnDot = btnDot;
    this.btn0 = btn0;
    this.btnDel = btnDel;
    this.btnClear = btnClear;
    this.btnConfirm = btnConfirm;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root gets no parent and is not attached anywhere.
   */
  public static DialogCustomTipBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, and the root is added to parent only once it is built. When
   * attachToParent is true, parent must be non-null, or addView fails.
   */
  public static DialogCustomTipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_custom_tip, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Each of the twenty lookups searches the root's whole tree. A missing id yields a null field,
   * and a root that is not a LinearLayout throws ClassCastException.
   */
  public static DialogCustomTipBinding bind(View rootView) {
    return new DialogCustomTipBinding((LinearLayout) rootView, (ImageView) rootView.findViewById(R.id.btn_close), (TextView) rootView.findViewById(R.id.tv_switch), (TextView) rootView.findViewById(R.id.tv_money_unit), (TextView) rootView.findViewById(R.id.tv_num_input), (TextView) rootView.findViewById(R.id.tv_percentage), (TextView) rootView.findViewById(R.id.tv_desc), (Button) rootView.findViewById(R.id.btn_1), (Button) rootView.findViewById(R.id.btn_2), (Button) rootView.findViewById(R.id.btn_3), (Button) rootView.findViewById(R.id.btn_4), (Button) rootView.findViewById(R.id.btn_5), (Button) rootView.findViewById(R.id.btn_6), (Button) rootView.findViewById(R.id.btn_7), (Button) rootView.findViewById(R.id.btn_8), (Button) rootView.findViewById(R.id.btn_9), (Button) rootView.findViewById(R.id.btn_dot), (Button) rootView.findViewById(R.id.btn_0), (Button) rootView.findViewById(R.id.btn_del), (Button) rootView.findViewById(R.id.btn_clear), (Button) rootView.findViewById(R.id.btn_confirm));
  }
}
