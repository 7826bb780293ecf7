/*
 * Shows the signed-in user's saved addresses. A row can be swiped to delete it, and a tap makes an
 * address the default. Each request goes out through apiPost with mainHandler and a code: 100 for
 * delete, 101 for set default and 102 for the list. mainHandler routes each reply to its after_
 * method by that code. The list is fetched again on every onResume, so addresses added on
 * AddressAddActivity appear on return. When the "from" extra names a known caller, choosing a
 * default address sends it back as the result and closes the screen.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.daimajia.swipe.SwipeLayout;
import com.markmao.pulltorefresh.widget.XListView;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.domain.Address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *用户的收货地址列表
 *
 */
public class AddressListActivity extends XListviewBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Set in onCreate before initListener attaches the adapter, because getView uses it to inflate
	 * every row.
	 */
	LayoutInflater inflater;
	
	//=============================== headbar =================================
	View headbar;
	TextView textView_headbartitle;//标题
	ImageView imageView_headback;//返回
	Button button_headbar_right;//添加
	
	// ==============================XListView================================
	XListView listview_address;
	TextView textview_nodata;
	/**
	 * Its adapterlist is the data the screen shows, and it is the list getListViewData hands to
	 * the base class.
	 */
	Listview_addressAdapter listview_addressadapter=new Listview_addressAdapter();
	List<Address> addresslist=new ArrayList<Address>();
	
	/**
	 * Read from this launch's "from" extra; without it the screen stays a list and returns nothing.
	 */
	String from;//从哪个页面过来的
	/**
	 * The address most recently chosen; setResultAndBack sends this back, so it must be set before
	 * that call.
	 */
	Address addresstodefault;

	/*
	 * 按请求类型分发接口返回结果
	 */
	Handler mainHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// msg.what is the code that was given to apiPost, so each reply reaches the handler
			// for the request that produced it.
			switch (msg.what) {
			case 100:
				after_delAddress(msg);
				break;
			case 101:
				after_setDefaultAddress(msg);
				break;
			case 102:
				after_queryAddresslist(msg);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list);
		inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		initListener();
		Bundle bundle=this.getIntent().getExtras();
		if(bundle!=null){
			if(bundle.containsKey("from")){
				from=bundle.getString("from");//返回的时候返回值
			}
		}
		
		/*
		 * 手动设置正在加载状态
		 */
		manual_setLoadingStatus();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate refreshes the list every time the screen comes
		// back to the front, for example after adding an address.
		queryAddresslist();
	}
	/**
	 * 初始化视图
	 */
	void initView(){
		
		headbar=this.findViewById(R.id.headbar);
		
		textView_headbartitle=(TextView) headbar.findViewById(R.id.textView_headbartitle);
		imageView_headback=(ImageView) headbar.findViewById(R.id.imageView_headback);
		button_headbar_right=(Button) headbar.findViewById(R.id.button_headbar_right);
		
		//===================
		textView_headbartitle.setText("我的收货地址");
		button_headbar_right.setVisibility(View.VISIBLE);
		button_headbar_right.setText("添加");
		//===================
		
		listview_address=(XListView) this.findViewById(R.id.listview_address);
        
        textview_nodata=(TextView) this.findViewById(R.id.textview_nodata);
	}
	/**
	 * 初始化监听器
	 */
	void initListener(){
		button_headbar_right.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);
		
		// Only pull-to-refresh is used: the request carries no paging parameter and each reply
		// replaces the whole list, so there is no next page to load.
		listview_address.setPullLoadEnable(false);
		
		/*
		 * 继承基类的初始化
		 */
		this.initXlist();
		
		/*
		 * 适配器
		 */
		listview_address.setAdapter(listview_addressadapter);
	
		registerForContextMenu(listview_address);
		
		// Row taps are handled in onItemClick, while deletion goes through each row's own delete
		// button.
		listview_address.setOnItemClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.imageView_headback:
			super.onBackPressed();
			break;
			
		case R.id.button_headbar_right:
			intent=new Intent(getThisActivity(),AddressAddActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * 请求用户地址列表
	 */
	private void queryAddresslist(){
		HashMap<String,String> par=new HashMap<String,String>();
		log("queryAddresslist",getCurrentUID());
		par.put("uid",getCurrentUID());
		apiPost(XpdyConstant.API_USER_MY_ADDRESS_LIST, par, mainHandler, 102);
		// The no-data notice is hidden as the request starts and shown again by the reply handler
		// only if the list is still empty.
		hideNoDataInfo();
	}
	private void after_queryAddresslist(Message msg){
		new DoBusinessjob(){
			@Override
			public void doBusinessjob(String content, JSONObject json){
				// The user_address array is parsed into Address objects and replaces the adapter's
				// contents wholesale, so a reload never duplicates rows.
				List<Address> addresslist=JSONObject.parseObject(json.getJSONArray("user_address").toJSONString(),new TypeReference<List<Address>>(){});
				listview_addressadapter.adapterlist.clear();
				listview_addressadapter.adapterlist.addAll(addresslist);
				listview_addressadapter.notifyDataSetChanged();
			}
			@Override
			public void finaldo() {
				//当集合为空时显示提示
				onFinishLoadList(getXListView());
				// After loading finishes, an empty adapter list turns off load-more and shows the
				// notice.
				if(getListViewData().isEmpty()){
					getXListView().setPullLoadEnable(false);
					showNoDataInfo();
				}
			}
		}.dojob(msg,getThisActivity());
	}
	
	private Address nowDelAddress;
	/**
	 * 删除地址
	 * @param address
	 */
	private void delAddress(Address address){
		// Only the latest delete target is kept, and the reply to code 100 removes whatever this
		// holds, so it must be set before apiPost.
		nowDelAddress=address;
		HashMap<String,String> par=new HashMap<String,String>();
		par.put("uid",getCurrentUID());
		par.put("address_id",address.getAddress_id());
		par.put("act","del");
		apiPost(XpdyConstant.API_USER_SET_MY_ADDRESS, par, mainHandler, 100);
	}
	private void after_delAddress(Message msg){
		new DoBusinessjob(){
			@Override
			public void doBusinessjob(String content, JSONObject json){
				if(json.containsKey("status") && "success".equals(json.getString("status"))){
					//成功删除
					listview_addressadapter.adapterlist.remove(nowDelAddress);
					listview_addressadapter.notifyDataSetChanged();
					if(getListViewData().isEmpty()){
						showNoDataInfo();
					}
				}
			}
		}.dojob(msg,getThisActivity());
	}
	
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		/*设置默认值*/
		Listview_searchhistoryViewHolder holder=(Listview_searchhistoryViewHolder) view.getTag();
		if(holder!=null){
			Address data=holder.data;
			// An address whose is_default is not "1" is first made default on the server; one that
			// already is default is returned at once without a request.
			if(! "1".equals(data.getIs_default())){
				setDefaultAddress(data);
			}else{
				addresstodefault=data;
				setResultAndBack();
			}
		}
	}
	
	/**
	 * True while a set_default request is pending, so repeated taps send only one request;
	 * after_setDefaultAddress clears it in finaldo.
	 */
	boolean issetdefaulting=false;
	/**
	 * 设置默认值
	 */
	private void setDefaultAddress(Address address){
		if(!issetdefaulting){
			issetdefaulting=true;
			addresstodefault=address;
			HashMap<String,String> par=new HashMap<String,String>();
			par.put("uid",getCurrentUID());
			par.put("address_id",address.getAddress_id());
			par.put("act","set_default");
			apiPost(XpdyConstant.API_USER_SET_MY_ADDRESS, par, mainHandler, 101);
		}
	}
	private void after_setDefaultAddress(Message msg){
		new DoBusinessjob(){
			@Override
			public void doBusinessjob(String content, JSONObject json){
				// Only a "success" status returns the address or reloads the list; any other reply
				// leaves the list as it was.
				if(json.containsKey("status") && "success".equals(json.getString("status"))){
					//设置成功
					setResultAndBack();
					// Opened without an origin, the screen stays and reloads to show the new default.
					if(!isFinishing()){
						queryAddresslist();
					}
				}
			}
			@Override
			public void finaldo() {
				issetdefaulting=false;
			}
		}.dojob(msg,getThisActivity());
	}
	
	/**
	 * Each known origin gets its own result code, with the address under "addresstodefault":
	 * signup gets 10, pay 101 and returngoods 201.
	 */
	private void setResultAndBack(){
		//=======================
		if("signup".equals(from)){
			Intent intent=new Intent();
			intent.putExtra("addresstodefault", addresstodefault);
			setResult(10, intent);
			this.finish();
		}
		if("pay".equals(from)){
			Intent intent=new Intent();
			intent.putExtra("addresstodefault", addresstodefault);
			setResult(101, intent);
			this.finish();
		}
		if("returngoods".equals(from)){
			Intent intent=new Intent();
			intent.putExtra("addresstodefault", addresstodefault);
			setResult(201, intent);
			this.finish();
		}
	}
	/***************************************  对listview的操作**********************************************/

	@Override
	protected XListView getXListView() {
		return listview_address;
	}
	@Override
	protected List getListViewData() {
		return listview_addressadapter.adapterlist;
	}

	@Override
	protected void loaddata() {
		// The base class's reload hook fetches the full list again.
		queryAddresslist();
	}
	@Override
	protected void showNoDataInfo() {
		textview_nodata.setVisibility(View.VISIBLE);
		textview_nodata.setText("您还未添加收货地址\n请点击添加按钮进行添加");
	}
	@Override
	protected void hideNoDataInfo() {
		textview_nodata.setVisibility(View.GONE);
	}
	
	/*内部类*/
	class Listview_searchhistoryViewHolder {
		
		public TextView textView_reciver;
		public TextView textView_phone;
		public TextView textView_default;//默认值
		public TextView textView_city;//城市
		public TextView textView_stree;//街区
		public SwipeLayout swipe ;
		public View btn_delete ;
		public Address data;
	}
	
	class Listview_addressAdapter extends BaseAdapter{
		public List<Address> adapterlist=new ArrayList<Address>();
		public int getCount() {
			return adapterlist.size();
		}
		@Override
		public Object getItem(int position) {
			return adapterlist.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			Listview_searchhistoryViewHolder holder=null;
			if(v==null){
				// A row is inflated and its views looked up only when no recycled view is passed
				// in; a recycled row reuses the holder stored in its tag.
				v=inflater.inflate(R.layout.item_addresslist, null);
				holder=new Listview_searchhistoryViewHolder();
				
				holder.textView_reciver=(TextView) v.findViewById(R.id.textView_reciver);
				holder.textView_phone=(TextView) v.findViewById(R.id.textView_phone);
				holder.textView_default=(TextView) v.findViewById(R.id.textView_default);
				holder.textView_city=(TextView) v.findViewById(R.id.textView_city);
				holder.textView_stree=(TextView) v.findViewById(R.id.textView_stree);
				
				holder.swipe=((SwipeLayout)v.findViewById(R.id.swipe));
				holder.swipe.setShowMode(SwipeLayout.ShowMode.LayDown);
				holder.btn_delete=holder.swipe.findViewById(R.id.btn_delete);
				
				v.setTag(holder);
			}else{
				holder=(Listview_searchhistoryViewHolder) v.getTag();
			}
			
			Address data=adapterlist.get(position);
			
			// holder.data is rebound on every call, so onItemClick on a recycled row acts on the
			// address the row now shows.
			holder.data=data;
			
			/*对文本进行赋值*/
			holder.textView_reciver.setText(data.getReceiver());
			holder.textView_phone.setText(data.getMobile());
			// An is_default value of "1" marks the default address; any other value, null
			// included, hides the badge.
			if("1".equals(data.getIs_default())){
				holder.textView_default.setVisibility(View.VISIBLE);
			}else{
				holder.textView_default.setVisibility(View.GONE);
			}
			// The delete button's tag and listener are reset on each bind, so a swipe-delete on a
			// recycled row targets the address it now shows.
			holder.btn_delete.setTag(data);
			// Province and city names are joined with no separator between them.
			holder.textView_city.setText(data.getProvince_name()+data.getCity_name());
			holder.textView_stree.setText(data.getAddress());
			
			holder.btn_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Address address=(Address) v.getTag();
					delAddress(address);
				}
			});
			return v;
		}
		
	}
	
	
}
