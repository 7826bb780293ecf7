/*
 * Shows the signed-out home screen and turns each tap on it into navigation. Entries that need an
 * account open LoginActivity with an integer code, the settings icon opens MyConfigActivity marked
 * as coming from "notlogin", and the phone text starts a call through UIHelper. onAttach keeps the
 * host, onCreateView inflates and wires the views only once, and onClick picks the target from the
 * tapped view's id.
 */
package com.belbevia.xiaopengdayou.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.MyConfigActivity;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.login.LoginActivity;
import com.belbevia.xiaopengdayou.util.UIHelper;

public class MyHomeNotloginFragment extends Fragment implements View.OnClickListener
{
	
	private BaseActivity baseFragmentActivity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity, or this cast fails; getThisActivity returns this
		// reference for every intent and resource lookup below.
		this.baseFragmentActivity = (BaseActivity) activity;
	};
	
	/**
	 * Set after initview and initListener have run, so a later onCreateView neither looks up views
	 * nor registers listeners a second time.
	 */
	private boolean loaddataflag;
	private View rootview;
	LayoutInflater inflater;
	private View rl_fragment_notlogin;
	ImageView imageView_config;
	private ImageView imageView_userheadicon;
	ScrollView svmain;
	LinearLayout ll_my_order;
	LinearLayout ll_e_code;
	LinearLayout ll_my_con;
	LinearLayout ll_my_fav;
	TextView tv_phone;
	LinearLayout ll_my_address;
	LinearLayout ll_my_cart;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The inflated tree is cached in rootview and handed back whenever the view is recreated,
		// so its widgets keep their state.
		if(rootview==null){
			this.inflater	= inflater;
			rootview = inflater.inflate(R.layout.my_home_notlogin, null);
		}
		if(!loaddataflag){
			loaddataflag = true;
			initview(rootview);
			initListener();
		}
		// A view can have only one parent, so a cached rootview still attached to its old
		// container is detached before it is returned.
		ViewGroup parent = (ViewGroup)rootview.getParent();
		if(parent!=null){
			parent.removeView(rootview);
		}
		return rootview;
	}
	

	
	@Override
	public void onHiddenChanged(boolean hidden)
	{
	}
	
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	void initview(View rootview){
		rl_fragment_notlogin= rootview.findViewById(R.id.rl_fragment_notlogin);
		this.imageView_config		= (ImageView) rootview.findViewById(R.id.imageView_config);
		svmain = (ScrollView) rootview.findViewById(R.id.svmain);
		imageView_userheadicon = (ImageView) rootview.findViewById(R.id.imageView_userheadicon);
		ll_my_order						= (LinearLayout) rootview.findViewById(R.id.ll_my_order);
		ll_e_code			= (LinearLayout) rootview.findViewById(R.id.ll_e_code);
		ll_my_con	= (LinearLayout) rootview.findViewById(R.id.ll_my_con);
		ll_my_fav	= (LinearLayout) rootview.findViewById(R.id.ll_my_fav);
		this.tv_phone		=(TextView) rootview.findViewById(R.id.tv_phone);
		this.ll_my_address = (LinearLayout) rootview.findViewById(R.id.ll_my_address);
		this.ll_my_cart			= (LinearLayout) rootview.findViewById(R.id.ll_my_cart);
	}
	
	/**
	 * initview must run first, or these fields are still null; every view registered here routes
	 * to onClick.
	 */
	void initListener(){
		this.imageView_config.setOnClickListener(this);
		this.rl_fragment_notlogin.setOnClickListener(this);
		this.imageView_userheadicon.setOnClickListener(this);
		this.ll_my_order.setOnClickListener(this);
		this.ll_e_code.setOnClickListener(this);
		this.ll_my_con.setOnClickListener(this);
		this.ll_my_fav.setOnClickListener(this);
		this.tv_phone.setOnClickListener(this);
		this.ll_my_address.setOnClickListener(this);
		this.ll_my_cart	.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v)
	{
		// Each entry that needs a login passes its own code to startLogin: imageView_userheadicon
		// 0, ll_e_code 1, ll_my_fav 2, ll_my_order 3, ll_my_con 6, ll_my_address 8, ll_my_cart 9.
		switch(v.getId()){
			case R.id.imageView_userheadicon:
				startLogin(0);
				
				break;
			case R.id.imageView_config:
				Intent intent = new Intent(this.getThisActivity(),MyConfigActivity.class);
				intent.putExtra("from", "notlogin");
				startActivity(intent);
				break;
			case R.id.tv_phone:
				// The customerphone string must contain a full-width colon, and the number is the
				// text after the first one; for example "Tel：12345" gives "12345".
				String phone = getThisActivity().getString(R.string.customerphone).split("：",2)[1];
				UIHelper.call(getThisActivity(), phone);
				break;
			case R.id.ll_my_order:
				startLogin(3);
				break;
			case R.id.ll_e_code:
				startLogin(1);
				break;
			case R.id.ll_my_fav:
				startLogin(2);
				break;
			case R.id.ll_my_cart:
				startLogin(9);
				break;
			case R.id.ll_my_address:
				startLogin(8);
				break;
			case R.id.ll_my_con:
				startLogin(6);
				break;
		default:
			break;
		}
	}
	
	/**
	 * The code travels only as the "myhomeNoLinFragmentAction" extra; this fragment keeps no
	 * record of which entry was tapped.
	 */
	private void startLogin(int action){
		Intent intent = new Intent(getThisActivity(),LoginActivity.class);
		intent.putExtra("myhomeNoLinFragmentAction",action);
		startActivity(intent);
	}
	
	protected BaseActivity getThisActivity() {
		return baseFragmentActivity;
	}
	
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null)
        {
            // When menu visibility turns false the root is set to GONE, and when it turns true the
            // root is shown again; before a view exists only the superclass call runs.
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }
}
