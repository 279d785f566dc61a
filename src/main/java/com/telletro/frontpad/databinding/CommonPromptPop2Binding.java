// Stands in for the class that view binding generates from res/layout/common_prompt_pop2.xml.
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
 * Keeps the views of common_prompt_pop2, each found once by id in bind. Callers then reach the
 * close image, the two texts and the two buttons without further lookups.
 */
public final class CommonPromptPop2Binding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView closeDialog;
  public final TextView topTip;
  public final TextView descontentTextView;
  public final Button cancelBtn;
  public final Button confirmButton;

  private CommonPromptPop2Binding(LinearLayout rootView, ImageView closeDialog, TextView topTip, TextView descontentTextView, Button cancelBtn, Button confirmButton) {
    this.rootView = rootView;
    this.closeDialog = closeDialog;
    this.topTip = topTip;
    this.descontentTextView = descontentTextView;
    this.cancelBtn = cancelBtn;
    this.confirmButton = confirmButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root's layout_ attributes have no parent
   * to build layout params from.
   */
  public static CommonPromptPop2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation itself never attaches, and the root is added afterwards. When attachToParent is
   * true, parent must be non-null.
   */
  public static CommonPromptPop2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_prompt_pop2, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Throws ClassCastException if the root is not a LinearLayout. A child whose id is absent leaves
   * its field null.
   */
  public static CommonPromptPop2Binding bind(View rootView) {
    return new CommonPromptPop2Binding((LinearLayout) rootView, (ImageView) rootView.findViewById(R.id.close_dialog), (TextView) rootView.findViewById(R.id.top_tip), (TextView) rootView.findViewById(R.id.descontent_text_view), (Button) rootView.findViewById(R.id.cancel_btn), (Button) rootView.findViewById(R.id.confirm_button));
  }
}
