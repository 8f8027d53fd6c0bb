/*
 * Full-screen payment dialog that shows an order's number, subject and price and lets the user
 * pick one of five payment methods. The constructor also stores the order in
 * AppState.orderMsgUtil, so a recreated fragment can fetch it in onCreateView; with no order
 * there, the fragment closes itself. PayTypeCheckListener keeps exactly one checkbox checked,
 * reading payOptionIds and rootView. PayButtonClickListener turns the checked box into a pay call.
 * onStart widens the window to the screen width.
 */
package com.example.fragment;

import QuadaRa.ZYPayResultListener;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import tools.AppState;
import tools.OrderMsgUtil;

public class PayDialogFragmen extends DialogFragment implements
        View.OnKeyListener {

    // 支付页面的控件
    private TextView payButton;
    private CheckBox zyPayCheck;
    private CheckBox alipayCheck;
    private CheckBox wechatCheck;
    private CheckBox unionpayCheck;
    private CheckBox qqpayCheck;

    private TextView orderNoText;
    private TextView subjectText;
    private TextView priceText;

    private LoginPrefs prefs; // 保存数据和切换

    /**
     * Checkbox resource ids in fixed order: 0 zy_pay, 1 alipay_pay, 2 wechat_pay, 3 unionpay_pay,
     * 4 qqpay_pay; filled in onCreateView and read by both listeners.
     */
    int[] payOptionIds = new int[5];

    // 要支付的订单信息
    OrderMsgUtil orderMsg;
    ZYPayResultListener payResultListener;
    /**
     * Static, so one value is shared by all instances; the constructor resets it.
     */
    static int payType = 0; // 0中优 1支付宝 2微信支付 3银联支付 4QQ钱包支付
    /**
     * Resource id of the checked box, or -1; PayTypeCheckListener also sets it to 1 as a plain
     * "some box is checked" flag.
     */
    static int selectedPayId = -1;
    /**
     * One instance serves all five checkboxes; it is created before rootView exists and only reads
     * rootView when a box changes.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new PayTypeCheckListener(this);

    Activity activity;
    View rootView;

    public PayDialogFragmen() {
        super();
    }

    public PayDialogFragmen(Activity activity, OrderMsgUtil orderMsg,
                            ZYPayResultListener payResultListener) {
        super();
        this.activity = activity;
        this.orderMsg = orderMsg;
        // Kept in static state so onCreateView can recover the order after the system recreates
        // the fragment.
        AppState.orderMsgUtil = orderMsg;
        // Resets the static choice so a previous dialog's method does not carry over.
        payType = 0;
        this.payResultListener = payResultListener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // 表示全屏
        setStyle(DialogFragment.STYLE_NORMAL,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // 防止外部没有传值
        if (activity == null) {
            activity = getActivity();
        }
        // A recreated fragment lacks the constructor's fields, so the order is read back from
        // AppState.
        if (orderMsg == null) {
            orderMsg = AppState.orderMsgUtil;
        }
        // 重建时已没有要支付的订单
        if (orderMsg == null) {
            // With showsDialog off no dialog window is made for the null view, and
            // dismissAllowingStateLoss removes the fragment even after state was saved.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return null;
        }

        prefs = new LoginPrefs(activity);
        // An order with no play code gets the saved login id as both play code and name, which is
        // "0" when nothing is saved.
        if (orderMsg != null && (orderMsg.getPlaycode() == null)) {
            orderMsg.setPlaycode(prefs.getLoginId());
            orderMsg.setPlayname(prefs.getLoginId());
        }

        rootView = inflater.inflate(LoginPrefs.getLayoutId(activity, "zypay"), null);

        // 支付页面的视图
        zyPayCheck = (CheckBox) rootView.findViewById(LoginPrefs.getViewId(activity,
                "zy_pay")); // 选择中优支付
        alipayCheck = (CheckBox) rootView.findViewById(LoginPrefs.getViewId(activity,
                "alipay_pay")); // 选择支付宝支付
        wechatCheck = (CheckBox) rootView.findViewById(LoginPrefs.getViewId(activity,
                "wechat_pay")); // 选择微信支付
        unionpayCheck = (CheckBox) rootView.findViewById(LoginPrefs.getViewId(activity,
                "unionpay_pay")); // 选择银联支付
        qqpayCheck = (CheckBox) rootView.findViewById(LoginPrefs.getViewId(activity,
                "qqpay_pay")); // 选择QQ钱包支付

        // Same names as the findViewById calls above, so each index matches its checkbox.
        payOptionIds[0] = LoginPrefs.getViewId(activity, "zy_pay");
        payOptionIds[1] = LoginPrefs.getViewId(activity, "alipay_pay");
        payOptionIds[2] = LoginPrefs.getViewId(activity, "wechat_pay");
        payOptionIds[3] = LoginPrefs.getViewId(activity, "unionpay_pay");
        payOptionIds[4] = LoginPrefs.getViewId(activity, "qqpay_pay");
        zyPayCheck.setVisibility(View.VISIBLE);
        alipayCheck.setVisibility(View.VISIBLE);
        wechatCheck.setVisibility(View.VISIBLE);
        unionpayCheck.setVisibility(View.VISIBLE);
        qqpayCheck.setVisibility(View.VISIBLE);

        // 注册事件
        zyPayCheck.setOnCheckedChangeListener(checkChangeListener);

        alipayCheck.setOnCheckedChangeListener(checkChangeListener);

        wechatCheck.setOnCheckedChangeListener(checkChangeListener);

        unionpayCheck.setOnCheckedChangeListener(checkChangeListener);
        // Listeners are attached before the default box is checked, so checking zy_pay runs
        // PayTypeCheckListener, which unchecks the other four.
        qqpayCheck.setOnCheckedChangeListener(checkChangeListener);
        // 默认选中中优支付
        zyPayCheck.setChecked(true);

        orderNoText = (TextView) rootView.findViewById(LoginPrefs.getViewId(activity,
                "textView2")); // 订单号:
        orderNoText.setText(orderMsg.getExOrderNo());

        subjectText = (TextView) rootView.findViewById(LoginPrefs.getViewId(activity,
                "textView9")); // 商品:
        subjectText.setText(orderMsg.getSubject());

        priceText = (TextView) rootView.findViewById(LoginPrefs.getViewId(activity,
                "textView4")); // 价格:
        // Order fields are shown exactly as the order returns them.
        priceText.setText(orderMsg.getPrice());

        payButton = (TextView) rootView.findViewById(LoginPrefs.getViewId(activity,
                "pay_btn"));

        payButton.setOnClickListener(new PayButtonClickListener(this));

        // 接受页面的按键事件
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(this);
        return rootView;
    }

    public void onDismiss() {
        dismiss();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back on key-down closes the dialog even though it is not cancelable, and pay is not
        // called.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.dismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void onShow() {
        // Needs a non-null activity, set only by the three-argument constructor.
        show(activity.getFragmentManager(), activity.getString(LoginPrefs.getStringId(
                activity, "pay_title")));

    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, when the dialog window exists: the width becomes the screen width in
        // pixels, and the height keeps the window's current attribute.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels,
                getDialog().getWindow().getAttributes().height);
    }
}
