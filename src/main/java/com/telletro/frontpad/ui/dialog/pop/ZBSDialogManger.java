/*
 * Static factories for payment loading and confirmation pop-ups. Each constructs the pop-up and
 * returns it without further setup. The Kotlin Function0 arguments are click handlers passed on to
 * the pop-up.
 */
package com.telletro.frontpad.ui.dialog.pop;

import android.app.Dialog;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 包含普通类型Loading
 * 1.含有取消按钮，ok按钮 的 loading confirm 和 带确认点击事件的loading confirm
 */
public class ZBSDialogManger {

    /**
     * @param tip      提示
     * @param isCancel 是否能取消
     * @return Dialog
     */
    public static Dialog showPayLoading(Context context, String payType, String tip, String amount, boolean isCancel) {
        // Arguments map by position onto the six-argument form: tip becomes its title and amount
        // becomes its tip. No next-click handler is passed.
        return showPayLoading(context, payType, tip, amount, isCancel, null);
    }

    /**
     * @param tip      提示
     * @param isCancel 是否能取消
     * @return Dialog
     */
    public static Dialog showPayLoading(Context context,
                                        String payType,
                                        String title,
                                        String tip,
                                        boolean isCancel,
                                        Function0<Unit> onNextClick) {
        // onNextClick may be null, as the shorter overload passes.
        return new PayLoadingPop(context, payType, title, tip, isCancel, onNextClick);
    }

    /**
     * 处理银行卡订单的loading confirm
     */
    public static PayCardConfirmPop showCardPayConfirmLoading(Context context,
                                                              String orderId,
                                                              String payCode,
                                                              Function0<Unit> mListener) {
        // Returns PayCardConfirmPop rather than Dialog, so callers keep the concrete type.
        return new PayCardConfirmPop(context, orderId, payCode, mListener);
    }


    /**
     * Single-method callback taking a boolean. The annotation lets callers pass a lambda.
     */
    @FunctionalInterface
    public interface BooleanFunction {
        void apply(boolean b);
    }

}
