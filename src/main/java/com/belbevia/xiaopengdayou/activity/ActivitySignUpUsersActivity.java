/*
 * Shows a paged, pull-to-refresh list of the users who signed up for the activity whose id arrives
 * as aid. loadData posts aid, page and pagesize, and a custom parser turns the reply into an
 * ApplyUserList. The handler gets that list as message 502 and passes it to procressResult, which
 * replaces the list on page 1 and appends on later pages. After each message the handler ends the
 * refresh and load-more indicators, and when the list is still empty it turns off pull-load and
 * shows a no-data note. Each row shows a round head image, the user's name and a coloured status
 * label.
 */
package com.belbevia.xiaopengdayou.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.AppException;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.domain.ApplyUser;
import com.belbevia.xiaopengdayou.domain.ApplyUserList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivitySignUpUsersActivity extends XListviewBaseActivity implements OnClickListener {

	private XListView lv_sign_up_users;
	private ImageView imageView_headback;
	private TextView textView_headbartitle;
	private String aid;
	private Handler handler = new MyHandler(this);
	private TextView textview_nodata;
	/**
	 * Circular image options shared by every row, with headicon_circle as the placeholder image.
	 */
	DisplayImageOptions options = createCircularImageLoadOption(R.drawable.headicon_circle, 80);

	private SignUpUsersAdapter adapter = new SignUpUsersAdapter();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_singup_users);

		// Sent with every page request, including the ones the base list class triggers through
		// loaddata.
		aid = getIntent().getStringExtra("aid");

		initView();

		// The reply comes back as a message on handler, and by then the adapter and pull list that
		// initListener sets up are expected to be in place.
		loadData();

		initListener();
		manual_setLoadingStatus();
	}

	private void initListener() {
		lv_sign_up_users.setAdapter(adapter);
		imageView_headback.setOnClickListener(this);
		initXlist();
	}

	private void initView() {
		lv_sign_up_users = (XListView) findViewById(R.id.lv_sign_up_users);
		imageView_headback = (ImageView) findViewById(R.id.imageView_headback);
		textView_headbartitle = (TextView) findViewById(R.id.textView_headbartitle);
		textView_headbartitle.setText("报名用户列表");
		textview_nodata = (TextView) findViewById(R.id.textview_nodata);
	}

	private void loadData() {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("aid",aid);
		par.put("page",pageno + "");
		par.put("pagesize", pagesize + "");
		// The parsed ApplyUserList travels inside the reply and comes back through
		// res.getBusinessDomain in the handler.
		apiPost(XpdyConstant.API_GET_APPLY_LIST, par, handler, 502, new ApiResParser() {

			@Override
			public Object toBusinessDomain(String content) {
				return JSON.parseObject(content, ApplyUserList.class);
			}
		});
	}


	/**
	 * total is read with Integer.parseInt, so a non-numeric total throws; page 1 clears the old
	 * rows, so a refresh replaces the list instead of adding to it.
	 */
	public void procressResult(ApplyUserList applyUserList){
		pagemath(Integer.parseInt(applyUserList.getTotal()));
		if (pageno == 1) {
			adapter.data.clear();
		}
		adapter.data.addAll(applyUserList.getList());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageView_headback:
			super.onBackPressed();
			break;
		}
	}

	@Override
	protected XListView getXListView() {
		return lv_sign_up_users;
	}

	@Override
	protected List<?> getListViewData() {
		return adapter.data;
	}

	@Override
	protected void loaddata() {
		loadData();
	}

	@Override
	protected void showNoDataInfo() {
		textview_nodata.setVisibility(View.VISIBLE);
		textview_nodata.setText("还没有人报名 :( ");
	}

	@Override
	protected void hideNoDataInfo() {
		textview_nodata.setVisibility(View.GONE);
	}

	/**
	 * Goes back to page 1 with 10 rows per page, so the next reply clears the list before adding
	 * rows.
	 */
	@Override
	public void onRefresh() {
		pageno = 1;
		pagesize = 10;
		loaddata();
	}

	static class MyHandler extends Handler {
		WeakReference<ActivitySignUpUsersActivity> mActivity;

		MyHandler(ActivitySignUpUsersActivity ac) {
			mActivity = new WeakReference<>(ac);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity.get() != null) {
				// Message -1 carries an AppException in obj, which is shown as a toast; the switch
				// does not match it, but the indicators below still stop.
				if (msg.what == -1) {
					((AppException) msg.obj).makeToast(mActivity.get());
				}
				switch (msg.what) {
					case 502:
						new DoBusinessjob() {


							// Left empty because this screen reads the parsed domain object in
							// doBusinessjobUseDomain instead of the raw JSON.
							@Override
							public void doBusinessjob(String content, JSONObject json) {
							}

							@Override
							public void doBusinessjobUseDomain(ApiRes res) {
								ApplyUserList result = (ApplyUserList) res.getBusinessDomain();
								mActivity.get().procressResult(result);
							}


							@Override
							public void finaldo() {
								// The activity is checked again here because the weak reference
								// can be cleared while the job runs.
								if (mActivity.get() != null) {
									mActivity.get().onFinishLoadList(mActivity.get().getXListView());
									// An empty list after a reply turns off pull-to-load and shows
									// the no-data text.
									if (mActivity.get().getListViewData().isEmpty()) {
										mActivity.get().getXListView().setPullLoadEnable(false);
										mActivity.get().showNoDataInfo();
									}
								}
							}
						}.dojob(msg, mActivity.get());
						break;

				}

				// Runs for every message while the activity is alive, so both the refresh and
				// load-more indicators stop and the refresh time is updated.
				XListView xListView = mActivity.get().getXListView();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				xListView.setRefreshTime(getTime());

			}
		}
	}

	class SignUpUsersAdapter extends BaseAdapter{
		public List<ApplyUser> data = new ArrayList<>();
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getThisActivity(),R.layout.item__activity_signup_users_activity,null);
				holder.tv_status =  (TextView) convertView.findViewById(R.id.tv_status);
				holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
				holder.civ_head = (ImageView) convertView.findViewById(R.id.civ_head);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			ApplyUser applyUser = data.get(position);
			// Only "wait", "pass" and "reject" set a label and colour; any other status gives an
			// empty label and keeps whatever text colour the recycled view last had.
			String status = "";
			if ("wait".equals(applyUser.getStatus())){
				status = "等待";
				holder.tv_status.setTextColor(getResources().getColor(R.color.c_999999));
			}else if("pass".equals(applyUser.getStatus())){
				status = "通过";
				holder.tv_status.setTextColor(getResources().getColor(R.color.c_4ab94d));
			}else if("reject".equals(applyUser.getStatus())){
				status = "拒绝";
				holder.tv_status.setTextColor(getResources().getColor(R.color.c_ff5533));
			}
			holder.tv_status.setText(status );
			holder.tv_user_name.setText(applyUser.getAvatar_name()) ;
			// The head image loads with the shared circular options.
			loadImage(applyUser.getHeader_img(), holder.civ_head, options);



			return convertView;
		}

	}
	private static class ViewHolder{
		public ImageView civ_head;
		public TextView tv_user_name;
		public TextView tv_status;
	}
}
