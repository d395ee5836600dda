/*
 * Hosts one of three gift screens (list, detail or charge) as a single fragment chosen from the
 * type extra when the activity is created. The static start methods build the intent, putting in
 * the type and the serialized GiftType, and the detail entry points first send logged-out users to
 * the login screen. For a frozen account, start4GiftDetail shows a dialog chain instead: the
 * freeze notice, then an unfreeze request through dianji, then either the success dialog from
 * application() or a toast.
 */
package com.dm.hz.gift.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.account.ui.AccountActivity;
import com.dm.hz.gift.model.GiftType;
import com.dm.hz.gift.ui.fragment.GiftChargeFragment;
import com.dm.hz.gift.ui.fragment.GiftDetailFragment;
import com.dm.hz.gift.ui.fragment.GiftListFragment;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.offer.model.Defreeze;
import com.dm.hz.other.dialog.CustomApplyDialog;
import com.dm.hz.other.dialog.CustomSuccessDialog;
import com.dm.hz.other.ui.BaseActivity;
import com.dm.hz.other.ui.HelpActivity;
import com.dm.hz.user.model.UserInfo;
import com.dm.hz.view.CustomWebView;
import com.nb.library.util.ToastHelper;

public class GiftActivity extends BaseActivity {

    /**
     * Fragment class names double as transaction tags, which initView uses to detect a fragment
     * that is already attached.
     */
    private final String giftListClass = GiftListFragment.class.getName();
    private final String giftDetailClass = GiftDetailFragment.class.getName();
    private final String giftChargeClass = GiftChargeFragment.class.getName();

    private static UserInfo mUserInfo;

    private static CustomWebView mWebView;

    private Fragment mFragment;

    protected static FragmentActivity mmContext;

    private static Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gift);
        initVariable();
    }

    private void initVariable() {
        // The type extra set by start() selects the fragment: 0 or absent shows the list, 1 the
        // detail screen and 2 the charge screen. Any other value adds nothing. Detail and charge
        // fragments receive the whole extras bundle, including type and the serialized data entry.
        int type = getIntent().getIntExtra("type", 0);

        switch (type) {
            case 0:
                initView(giftListClass, null);
                break;
            case 1:
                initView(giftDetailClass, getIntent().getExtras());
                break;
            case 2:
                initView(giftChargeClass, getIntent().getExtras());
                break;
            default:
                break;
        }
    }

    private void initView(String className, Bundle bundle) {

        // No fragment is added while mContext is null, nor to a screen restored after a rotation
        // or process death, which already holds its fragment.
        if (mContext != null && getSupportFragmentManager().findFragmentByTag(className) == null) {
            FragmentTransaction fragmentTransaction = this
                    .getSupportFragmentManager().beginTransaction();
            mFragment = Fragment.instantiate(mContext, className, bundle);
            fragmentTransaction.add(R.id.layout_gift_fragment_container,
                    mFragment, className);
            fragmentTransaction.commit();
        }
    }

    public static void start4GiftList(Context c) {
        start(c, 0, null);

    }

    /**
     * Routes a detail request by account status i. Logged-out users go to the login screen and 0
     * does nothing. Status 1 opens the detail screen like the two-argument overload. Status 2
     * shows the redemption-freeze dialog, whose buttons lead to an unfreeze request or the freeze
     * help page.
     */
    public static void start4GiftDetail(final Context c, final GiftType data, int i) {
        if (!HZApplication.get().isLogin()) {
            c.startActivity(new Intent(c, AccountActivity.class));
        } else {
            if (0 != i) {
                if (1 == i) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", data);
                    start(c, 1, bundle);
                } else if (2 == i) {
                    final CustomApplyDialog.Builder builder = new CustomApplyDialog.Builder(c);
                    builder.setTitle("兑换冻结");
                    builder.setMessage("您的账号存在获取收入的异常操作,兑换功能被暂时冻结,冻结期间,获取经验值不受影响");
                    builder.setPositiveButton("申请解冻", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Before the request starts, the positive button is relabelled, so the
                            // dialog shown next only answers taps with a please-wait toast instead
                            // of sending another request.
                            builder.setPositiveButton("申请中", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ToastHelper.getInstance(HZApplication.get()).showToast(
                                            "请求中,请稍后");
                                }
                            });
                            builder.show();
                            // The first dialog is passed on and is dismissed only after the request
                            // ends.
                            dianji(c, dialog);
                        }
                    });
                    builder.setNegativeButton("了解规则", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            HelpActivity.start4Freeze(c);
                            dialog.dismiss();
                        }

                    });
                    builder.create().show();
                }
            }

        }
    }

    /**
     * Sends the unfreeze request with a null first argument. The callback uses the
     * application-wide context for toasts and c only for opening the success dialog.
     */
    public static void dianji(final Context c, final DialogInterface di) {
        NetworkController.getInstance(HZApplication.get()).defreesze(null,
                new NetworkCallBack() {

                    @Override
                    public void response(String json) {
                        Defreeze result = Defreeze.parser(json);
                        // Status 1 opens the success dialog. Any other status shows the server's
                        // message. The dialog is dismissed in both cases, and on an error after its
                        // message.
                        if (1 == result.status) {
                            application(c);
                        } else {
                            String msg = result.message;
                            ToastHelper th = ToastHelper
                                    .getInstance(HZApplication.get());
                            th.showToast(msg);
                        }

                        di.dismiss();
                    }

                    @Override
                    public void error(int code, String msg) {
                        // The error code is ignored; only the message is shown.
                        ToastHelper.getInstance(HZApplication.get()).showToast(msg);
                        di.dismiss();
                    }
                });
    }

    /**
     * Shows the confirmation after a successful unfreeze request. One button only closes it; the
     * other opens the freeze help page before closing.
     */
    public static void application(final Context c) {
        CustomSuccessDialog.Builder builder = new CustomSuccessDialog.Builder(c);
        builder.setTitle("申请成功");
        builder.setMessage("客服人员会尽快处理,请留意锁屏的推送。");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("了解规则", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HelpActivity.start4Freeze(c);
                dialog.dismiss();
            }

        });
        builder.create().show();
    }

    /**
     * Opens the detail screen for a logged-in user, passing the gift as the serializable data
     * extra, or the login screen otherwise. Unlike the three-argument form, it does not check
     * account status.
     */
    public static void start4GiftDetail(Context c, GiftType data) {
        if (!HZApplication.get().isLogin()) {
            c.startActivity(new Intent(c, AccountActivity.class));
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            start(c, 1, bundle);
        }
    }

    /**
     * Opens the charge screen without any login check.
     */
    public static void start4GiftCharge(Context c, GiftType data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        start(c, 2, bundle);
    }

    /**
     * Builds the intent: giftStatus becomes the type extra read by initVariable, and bundle
     * entries are merged into the extras when present.
     */
    private static void start(Context c, int giftStatus, Bundle bundle) {
        Intent intent = new Intent(c, GiftActivity.class);
        intent.putExtra("type", giftStatus);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        c.startActivity(intent);

    }

}
