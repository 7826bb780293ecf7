/*
 * Shows the comments of one live show in a paged pull-to-refresh list and lets a logged-in user
 * post a new comment. loadData sends the show id with the paging fields `pageno` and `pagesize`,
 * which come from the base activity. MyHandler receives the reply as message 8 and passes the
 * parsed result to procressResult, which fills the adapter. Posting goes through addComment; its
 * reply arrives as message 12 and afterAddComment replaces the list with the returned comments. A
 * successful post also sets isNeedRefresh, so leaving the screen afterwards reports result code
 * 132 to the caller.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.AppException;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.login.LoginActivity;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveShowComments extends XListviewBaseActivity implements
		View.OnClickListener {
	/**
	 * Replies from apiPost arrive here. MyHandler holds the activity only through a WeakReference,
	 * so a queued message does not keep a closed screen in memory.
	 */
	private Handler handler = new MyHandler(this);
	private ImageView imageView_headback;
	private TextView textView_headbartitle, textview_nodata;
	private XListView lv_sign_up_users;
	private String liveShowID;
	private EditText edit_comment;
	private Button send;
	/**
	 * Set once a comment-post reply has been handled. back() reads it to choose between returning
	 * result 132 and a plain back press.
	 */
	private boolean isNeedRefresh;

	static class MyHandler extends Handler {
		WeakReference<LiveShowComments> mActivity;

		MyHandler(LiveShowComments activity) {
			mActivity = new WeakReference<LiveShowComments>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the activity has already been collected, the message is dropped without any work.
			if (mActivity.get() != null) {
				// Message -1 carries an AppException. It is toasted, then falls through the switch
				// to default, so the list indicators below still stop.
				if (msg.what == -1)
					((AppException) msg.obj).makeToast(mActivity.get());
				switch (msg.what) {
					// Message 8 is the reply to the comment-page request made in loadData.
					case 8:
						new DoBusinessjob() {
							@Override
							public void doBusinessjob(String content, JSONObject json) {
							}

							@Override
							public void doBusinessjobUseDomain(ApiRes res) {
								// The domain object here was built by the ApiResParser passed in
								// loadData.
								com.belbevia.xiaopengdayou.domain.LiveShowComments result = (com.belbevia.xiaopengdayou.domain.LiveShowComments) res
										.getBusinessDomain();
								mActivity.get().procressResult(result);
							}

							@Override
							public void finaldo() {
								if (mActivity.get() != null) {
									mActivity.get().onFinishLoadList(
											mActivity.get().getXListView());
									// When a load leaves no rows, pull-up loading is turned off
									// and the "no comments" text is shown instead of an empty
									// list.
									if (mActivity.get().getListViewData()
											.isEmpty()) {
										mActivity.get().getXListView()
												.setPullLoadEnable(false);
										mActivity.get().showNoDataInfo();
									}
								}
							}

						}.dojob(msg, mActivity.get());
						break;
					// Message 12 is the reply to the post made in addComment.
					case 12:
						mActivity.get().afterAddComment(msg);
						break;
					default:
						break;
				}
				// These steps run for every message, errors included, so the refresh and load-more
				// spinners never stay running.
				XListView xListView = mActivity.get().getXListView();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				xListView.setRefreshTime(XListviewBaseActivity.getTime());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_show_comment);
		liveShowID = getIntent().getStringExtra("live_show_id");
		// pagesize must be set before loadData, so the first request asks for 20 rows.
		pagesize = 20;
		initView();
		loadData();
		initListener();
		// Called after loadData has been sent, so the loading state is shown while the request is
		// still pending.
		manual_setLoadingStatus();
	}

	/**
	 * Avatars are shown as circles, with the circular head icon as the placeholder.
	 */
	DisplayImageOptions options = createCircularImageLoadOption(
			R.drawable.headicon_circle, 80);

	private CommentsAdapter adapter = new CommentsAdapter();

	class CommentsAdapter extends BaseAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the ViewHolder stored in its tag and skips the findViewById
			// lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getThisActivity(),
						R.layout.item_comment, null);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.tv_user_name = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				holder.photo = (ImageView) convertView.findViewById(R.id.photo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			com.belbevia.xiaopengdayou.domain.LiveShowComments.LiveShowCommentsEntity commentsEntity = data.get(position);
			holder.tv_content.setText(commentsEntity.getContent());
			holder.tv_date.setText(commentsEntity.getCtime());
			holder.tv_user_name.setText(commentsEntity.getUsername());
			loadImage(commentsEntity.getFace_image_small(), holder.photo,
					options);
			return convertView;
		}

		public List<com.belbevia.xiaopengdayou.domain.LiveShowComments.LiveShowCommentsEntity> data = new ArrayList<com.belbevia.xiaopengdayou.domain.LiveShowComments.LiveShowCommentsEntity>();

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
			// Rows have no stable ids, so the position doubles as the id.
			return position;
		}

	}

	private void initListener() {
		lv_sign_up_users.setAdapter(adapter);
		imageView_headback.setOnClickListener(this);
		send.setOnClickListener(this);
		initXlist();
	}

	private void initView() {
		lv_sign_up_users = (XListView) findViewById(R.id.lv_sign_up_users);
		imageView_headback = (ImageView) findViewById(R.id.imageView_headback);
		textView_headbartitle = (TextView) findViewById(R.id.textView_headbartitle);
		textView_headbartitle.setText("评论");
		edit_comment = (EditText) findViewById(R.id.edit_comment);
		textview_nodata = (TextView) findViewById(R.id.textview_nodata);
		send = (Button) findViewById(R.id.send);
		edit_comment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This only changes how the send button looks: grey for empty or whitespace-only
				// text, active otherwise. It does not disable the button, so onClick checks the
				// text again.
				if (StringUtil.isblank(s.toString().trim())) {
					send.setBackgroundResource(R.drawable.button_cancel_radio);
					send.setTextColor(getResources().getColor(R.color.c_999999));
				} else {
					send.setBackgroundResource(R.drawable.button_radius);
					send.setTextColor(getResources().getColor(R.color.white));
				}
			}
		});
	}

	/**
	 * Requests one page (live_id, page = pageno, page_size = pagesize). The parser turns the JSON
	 * into the domain object, which MyHandler receives as message 8.
	 */
	private void loadData() {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("live_id", liveShowID);
		par.put("page", pageno + "");
		par.put("page_size", pagesize + "");
		apiPost(XpdyConstant.API_LIVE_LIVE_SHOW_COMMENT, par, handler, 8,
				new ApiResParser() {
					@Override
					public Object toBusinessDomain(String content) {
						return JSON.parseObject(content,
								com.belbevia.xiaopengdayou.domain.LiveShowComments.class);
					}
				});
	}

	public void procressResult(com.belbevia.xiaopengdayou.domain.LiveShowComments applyUserList) {
		// The page count from the response is parsed as an int, so a non-numeric value throws
		// NumberFormatException.
		pagemath(Integer.parseInt(applyUserList.getPage().getNum()));
		// Page 1 replaces the rows and later pages append. For example, onRefresh sets pageno to
		// 1, so a pull-to-refresh drops the old rows before adding the new ones.
		if (pageno == 1) {
			adapter.data.clear();
		}
		adapter.data.addAll(applyUserList.getLive_show_comments());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageView_headback:
				back();
				break;
			case R.id.send:
				// A user who is not logged in is sent to LoginActivity (request code 111) with the
				// needContinue flag. Nothing is posted in that case.
				if (!isUserLogin()) {
					toast("您还没有登录");
					Intent intent = new Intent(getThisActivity(),
							LoginActivity.class);
					intent.putExtra("needContinue", true);
					startActivityForResult(intent, 111);
				} else {
					String content = edit_comment.getText().toString();
					if (StringUtil.isblank(content.trim())) {
						toast("请输入评论内容");
					} else {
						// An empty toUID means no to_uid parameter is sent.
						addComment(content, liveShowID, "");
						closeInputMethod();
						// The box is cleared as soon as the request is sent, before the server has
						// replied.
						edit_comment.setText("");
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * After a post, the screen finishes with result 132 so the caller can reload. Otherwise it
	 * behaves like a normal back press.
	 */
	private void back() {
		if (isNeedRefresh) {
			setResult(132);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	private void addComment(String content, String liveID, String toUID) {
		if (content.length() > 1500) {
			toast("超过输入限制");
		}
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("uid", getCurrentUID());
		par.put("live_id", liveID);
		if (StringUtil.isnotblank(toUID)) {
			par.put("to_uid", toUID);
		}
		par.put("content", content.trim());
		apiPost(XpdyConstant.API_LIVE_SHOW_ADD_LIVE_SHOW_COMMENT, par,
				handler, 12);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes through back() too, so the 132 result is not lost.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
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
		textview_nodata.setText("没有评论 :( ");
	}

	@Override
	protected void hideNoDataInfo() {
		textview_nodata.setVisibility(View.GONE);
	}

	/**
	 * Resets paging to page 1 with 20 rows, so procressResult clears the list before refilling it.
	 */
	@Override
	public void onRefresh() {
		pageno = 1;
		pagesize = 20;
		loaddata();
	}

	private static class ViewHolder {
		public TextView tv_content;
		public TextView tv_user_name;
		public TextView tv_date;
		public ImageView photo;
	}

	private void afterAddComment(Message msg) {
		new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				// This flag is set for any reply that reaches here, including a non-success
				// status.
				isNeedRefresh = true;
				// On success the reply carries a live_show_comments array. It replaces the list,
				// paging restarts at page 1, and the view scrolls to the top so the user sees the
				// list starting from the first row.
				if (json.getString("status").equals("success")) {
					List<com.belbevia.xiaopengdayou.domain.LiveShowComments.LiveShowCommentsEntity> comments = JSONObject.parseObject(
							json.getJSONArray("live_show_comments").toJSONString(),
							new TypeReference<List<com.belbevia.xiaopengdayou.domain.LiveShowComments.LiveShowCommentsEntity>>() {
							});
					String show_message = json.getString("show_message");
					if (StringUtil.isnotblank(show_message)) {
						toast(show_message);
					}
					pageno = 1;
					// Passes the base class's allcount plus one, counting the comment just added.
					pagemath(allcount + 1);
					adapter.data.clear();
					adapter.data.addAll(comments);
					adapter.notifyDataSetChanged();
					getXListView().setSelection(0);
				} else {
					toast("抱歉，评论发表失败，请稍后重试!");
				}
			}
		}.dojob(msg, getThisActivity());
	}

	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The no-argument isActive() reports whether the input method is active at all. The
		// keyboard is hidden only then, using the comment box's window token.
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(edit_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
