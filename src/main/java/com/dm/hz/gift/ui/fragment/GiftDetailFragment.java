/*
 * Lets the user choose one charge option from a GiftType's list and submit an account to redeem
 * it. initVariable copies the Charge items into mData and tags each one. The grid adapter reports
 * selections to setChargePoint, which records positionCharge and the price. charge() validates
 * input by gift type, requires login, sends the item id, account and name, and on status 0 starts
 * the result screen and finishes. Type 7 uses separate account and name fields; every other type
 * uses the phone field.
 */
package com.dm.hz.gift.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.account.ui.AccountActivity;
import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.gift.adapter.ChargeAdapter;
import com.dm.hz.gift.model.Charge;
import com.dm.hz.gift.model.GiftType;
import com.dm.hz.gift.ui.GiftActivity;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.utils.TalkingData;
import com.dm.hz.view.CustomCheckInputButton;
import com.dm.hz.view.LoadingDialog;
import com.nb.library.fragment.LazyFragment;
import com.nb.library.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GiftDetailFragment extends LazyFragment implements View.OnClickListener{
	private GridView mGridView;
	private CustomCheckInputButton btn_checkInput;

	ChargeAdapter mChargeAdapter;
	private List<BaseResource> mData;

	/**
	 * charge() reads mData at this index, so setChargePoint must have run before a submit.
	 */
	private int positionCharge = -1;
	// 消耗积分
	private double consumePoint = 0d;

	private View view;
	private View view_zfb_zhichong;
	private TextView tvChargePoint , tv_remind;
	LoadingDialog mLoadingDialog;
	EditText et_phone;
	private EditText et_account , et_name;//支付宝账号，支付宝姓名
	
	private GiftType mGiftType;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_gift_fragment_detail, null);
		return view;
	}

	@Override
	protected void initLayout() {
		instantLayout();
		// checkConvertType calls setCheckObject again afterwards, passing et_account and et_name
		// for type 7.
		btn_checkInput.setCheckObject(et_phone);
		startUsingBack();
		setTitle();
		// Shows the first option's price at once and sets positionCharge to 0; mData must
		// therefore hold at least one Charge.
		setChargePoint(0);
		
		// The adapter's select(0) runs 200 ms later on the application handler rather than
		// synchronously.
		postDelayedSelectDefault();
		checkConvertType();
	}

	private void instantLayout(){
		mLoadingDialog = new LoadingDialog(mContext);
		tvChargePoint = (TextView) view.findViewById(R.id.layout_gift_fragment_detail_tv_charge_point);
		tv_remind = (TextView) view.findViewById(R.id.layout_gift_fragment_detail_tv_remind);
		// getInputDescrip returns null for every type except 3 to 6, so the remind line stays as
		// laid out.
		if(!TextUtils.isEmpty(getInputDescrip())){
			tv_remind.setText(getInputDescrip());
			tv_remind.setVisibility(View.VISIBLE);
		}
		et_phone = (EditText) view.findViewById(R.id.layout_gift_fragment_detail_et_phone);
		et_account = (EditText) view.findViewById(R.id.layout_gift_fragment_detail_et_account_zfb);
		et_name = (EditText) view.findViewById(R.id.layout_gift_fragment_detail_et_name_zfb);
		view_zfb_zhichong = view.findViewById(R.id.layout_gift_fragment_detail_ll_zfb_zhichong);
		et_phone.setHint(getInputRemind());
		
		mGridView = (GridView) view.findViewById(R.id.layout_gift_fragment_detail_gv);
		mChargeAdapter = new ChargeAdapter(mContext, mData);
		mChargeAdapter.setSelectChangeListener(new ChargeAdapter.onSelectChangeListener() {

			@Override
			public void onSelectChange(int position) {
				// Hides the keyboard on every selection before the price text changes.
				AppUtils.hideKeyboard(et_phone, mContext);
				setChargePoint(position);
			}
		});
		mGridView.setAdapter(mChargeAdapter);
		
		btn_checkInput = (CustomCheckInputButton) view.findViewById(R.id.layout_gift_fragment_detail_btn_charge);
		btn_checkInput.setOnClickListener(this);
	}
	
	private void checkConvertType(){
		if(7==mGiftType.type){
			view_zfb_zhichong.setVisibility(View.VISIBLE);
			et_phone.setVisibility(View.GONE);
			// For type 7 the phone field is hidden and the account and name fields are shown and
			// checked instead.
			btn_checkInput.setCheckObject(et_account,et_name);
		}else{
			btn_checkInput.setCheckObject(et_phone);
		}
	}
	
	private void postDelayedSelectDefault(){
		HZApplication.get().getHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mChargeAdapter.select(0);
			}
		}, 200L);
	}
	
	final void setChargePoint(int position) {
		this.positionCharge = position;
		// StringBuilder.append(double) keeps the decimal point, so a price of 10 displays as "-
		// 10.0 元".
		consumePoint = ((Charge) mData.get(position)).price;
		StringBuilder sb = new StringBuilder();
		sb.append("- ").append(consumePoint).append(" 元");
		tvChargePoint.setText(sb.toString());
	}
	
	public void setTitle() {
		((TextView) view.findViewById(R.id.include_head_papel_title)).setText(getTitle());
	}

	private void startUsingBack() {
		view.findViewById(R.id.include_head_papel_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.finish();
			}
		});
	}

	@Override
	protected void initVariable() {
		Bundle bundle = getArguments();
		// A missing bundle, GiftType or various list leaves mData null, and the adapter and
		// setChargePoint then receive null.
		if(bundle!=null){
			mGiftType = (GiftType) bundle.getSerializable("data");
			if(mGiftType!=null){
				List<Charge> various = mGiftType.various;
				if(various!=null){
					mData = new ArrayList<BaseResource>();
					for (int i = 0; i < various.size(); i++) {
						Charge charge = various.get(i);
						// Each Charge inside the GiftType is modified in place; the prompt copied
						// here is later joined into desc by charge().
						charge.dataType = DataType.DT_List_Charge;
						charge.prompt = mGiftType.prompt;
						mData.add(charge);
					}
				}
			}
		}
	}

	@Override
	protected void loadData() {}
	
	@Override
	public void onClick(View v) {
		// Taps for which AppUtils.isFastClick returns true are dropped.
		if(!AppUtils.isFastClick()){
			switch (v.getId()) {
			case R.id.layout_gift_fragment_detail_btn_charge:
				charge();
				break;
			default:break;
			}
		}
	}
	
	private void charge(){
		// The name is read for every type and always sent as ali_account_name, and it is empty for
		// types other than 7.
		String name = et_name.getText().toString(); 
		String account;
		if(7==mGiftType.type){
			account = et_account.getText().toString();
		}else{
			account = et_phone.getText().toString();
		}
		// An empty account shows the same type-specific hint used on the input field.
		if(TextUtils.isEmpty(account)){
			toast(getInputRemind());
		}else{
			if(7==mGiftType.type){
				if(TextUtils.isEmpty(name)){
					toast(R.string.input_hint_name_zhifubao);
					return;
				}else{
					mGiftType.username = name;
				}
			}else{
				
				// For all types except 2, the account must be exactly 11 characters and match the
				// matches_phone pattern; a 10-character entry stops at the length check. Type 2
				// skips both checks.
				if(2!=mGiftType.type){
					if(account.length()!=11){
						toast(R.string.input_error_account_length);
						return;
					}
				}
				String phoneRegex = getString(R.string.matches_phone);
				
				if(2!=mGiftType.type){
					if(!account.matches(phoneRegex)){
						toast(R.string.input_error_phone_match);
						return;
					}
				}
			}
			
			// Login is checked only after input passes validation, and the typed values stay in
			// the fields while the login screen is shown.
			if(!HZApplication.get().isLogin()){
				AccountActivity.login(mContext);
				return;
			}
			
			// isLoading blocks a second request while one is pending; both callbacks reset it and
			// dismiss the dialog.
			if(!isLoading){
				Charge charge = (Charge) mData.get(positionCharge);
				
				// account and desc are written into mGiftType before the request so the result
				// screen started on success receives them.
				mGiftType.account = account;
				mGiftType.desc = charge.num+charge.prompt;
				
				isLoading = true;
				mLoadingDialog.show();
				Map<String, String> map = new HashMap<String, String>();
				map.put("item_id", "" + charge.id);
				map.put("account", account);
				map.put("ali_account_name", name);
				NetworkController.getInstance(mContext).charge(map, new NetworkCallBack() {
					
					@Override
					public void response(String result) {
						isLoading = false;
						mLoadingDialog.dismiss();
						dealChargeRespose(result);
					}
					
					@Override
					public void error(int errorNo, String strMsg) {
						isLoading = false;
						mLoadingDialog.dismiss();
						toast(strMsg);
					}
				});
			}
		}
	}
	
	/**
	 * Each call also posts a gift click analytics event for the type; setTitle calls it once
	 * during initLayout.
	 */
	private int getTitle() {
		int resId = -1;
		int type = mGiftType.type;
		TalkingData.postGiftClickEvent(mContext, type);
		switch (type) {
		case 1:
			resId = R.string.title_gift_shouji;
			break;
		case 2:
			resId = R.string.title_gift_qb;
			break;
		case 3:
		case 7:
			resId = R.string.title_gift_zhifubao;
			break;
		case 4:
			resId = R.string.title_gift_yamaxun;
			break;
		case 5:
			resId = R.string.title_gift_yhd;
			break;
		case 6:
			resId = R.string.title_gift_jd;
			break;
		default:
			break;
		}
		return resId;
	}
	
	private String getInputRemind() {
		String value;
		switch (mGiftType.type) {
		case 2:
			value = "请输入充值的QQ号码";
			break;
		case 1:
			value = "请输入充值的手机号码";
			break;
		case 3:
			value = "请输入支付宝手机号码";
			break;
		case 7:
			value = "请输入支付宝账号";
			break;
		case 4:
		case 5:
		case 6:
		// Types 4, 5 and 6 and any unknown type share the delivery-phone hint.
		default:
			value = "请输入收货手机号码";
			break;
		}
		return value;
	}
	
	private String getInputDescrip() {
		String value = null;
		switch (mGiftType.type) {
		case 3:
			value = "支付宝会以充值码的形式到账,同一手机号码每天限3次";
			break;
		case 6:
		case 5:
		case 4:
			value = "购物卡的序列号会发送到这个手机";
			break;
		default:
			break;
		}
		return value;
	}
	
	final void dealChargeRespose(String result){
		try {
			JSONObject jsObject = new JSONObject(result);
			// A missing status becomes -1 and counts as failure. Malformed JSON falls into the
			// catch block and shows the generic network error.
			int status = jsObject.optInt("status",-1);
			String msg = jsObject.optString("msg");
			if(status==0){
				// On success the server message is kept for the result screen, which replaces this
				// activity.
				mGiftType.message=msg;
				TalkingData.postChargeSuccessEvent(mContext, mGiftType.type);
				
				GiftActivity.start4GiftCharge(mContext, mGiftType);
				
				mContext.finish();
			}else{
				toast(msg);
			}
		} catch (Exception e) {
			toast(R.string.net_default_error);
		}
	}
}
