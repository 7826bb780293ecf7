/*
 * Shows the logged-in user's liked articles in a pull-to-refresh list. Each row swipes open to
 * show a delete button that unlikes the article. loaddata posts the uid and paging values, and
 * mainHandler routes reply 101 to after_loaddata and reply 102 to after_un_favActivity. Unliking
 * goes through un_favActivity, whose own handler finds the article's row again before the shared
 * unfav_index is used to remove it. The adapter's adapterlist is the single list read by both the
 * base-class paging code and the row views.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.domain.MyFavArticleList;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BNMArticleFavListActivity extends XListviewBaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	View headbar;
	TextView textView_headbartitle;
	ImageView imageView_headback;

	LayoutInflater inflater;
	XListView listView_myactiviy;
	ListViewAdapter listView_myactiviyAdapter = new ListViewAdapter(this);
	private TextView textview_nodata;

	DisplayImageOptions options = createImageLoadOption(R.drawable.union_pre_load_small);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_favactivitylist);

		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		initListener();

		// Single mode of the swipe library lets only one row stay swiped open at a time.
		listView_myactiviyAdapter.setMode(Attributes.Mode.Single);

		manual_setLoadingStatus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-fetches everything shown so far in one request. For example, pageno 3 with pagesize
		// 10 becomes page 1 with page_size 30, so the list keeps its length when the activity
		// comes back to the front.
		pagesize = pageno * pagesize;
		pageno = 1;
		loaddata();
	}

	void initView() {
		listView_myactiviy = (XListView) findViewById(R.id.listView_myactiviy);

		headbar = findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar
				.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar
				.findViewById(R.id.imageView_headback);

		textView_headbartitle.setText("我喜欢的");
		textview_nodata = (TextView) this.findViewById(R.id.textview_nodata);
	}

	void initListener() {
		imageView_headback.setOnClickListener(this);

		initXlist();
		registerForContextMenu(listView_myactiviy);
		listView_myactiviy.setAdapter(listView_myactiviyAdapter);
		listView_myactiviy.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_headback:
			super.onBackPressed();
			break;
		default:
			break;
		}

	}

	@Override
	protected XListView getXListView() {
		return this.listView_myactiviy;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected List getListViewData() {
		return this.listView_myactiviyAdapter.adapterlist;
	}

	@Override
	protected void loaddata() {
		// hideNoDataInfo runs right after posting, so an earlier empty message is cleared while
		// the request is in flight.
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("uid", getCurrentUID());
		par.put("page", "" + this.pageno);
		par.put("page_size", "" + this.pagesize);
		this.apiPost(XpdyConstant.API_USER_MY_NEWS_LIST, par, mainHandler, 101);
		hideNoDataInfo();
	}

	/**
	 * Dispatches by message code: 101 is the list reply from loaddata and 102 is an unlike reply.
	 */
	Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				after_loaddata(msg);
				break;
			case 102:
				after_un_favActivity(msg);
				break;
			default:
				break;
			}
		}
	};

	protected void after_loaddata(Message msg) {
		(new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				// The reply's list array becomes MyFavArticleList objects, and its page object
				// goes to pagemath under the count and page_size keys.
				java.util.List<MyFavArticleList> listdata = JSONObject
						.parseObject(json.getJSONArray("list").toJSONString(),
								new TypeReference<List<MyFavArticleList>>() {
								});

				JSONObject pagejson = json.getJSONObject("page");
				pagemath(pagejson, "count", "page_size");

				// Page 1 replaces the rows, so the onResume reload does not duplicate them; later
				// pages are appended.
				if (pageno == 1) {
					getListViewData().clear();
				}

				getListViewData().addAll(listdata);
				listView_myactiviyAdapter.notifyDataSetChanged();

			}

			@Override
			public void finaldo() {
				onFinishLoadList(getXListView());
				// If no rows remain, loading more is switched off and the empty message is shown.
				if (getListViewData().isEmpty()) {
					getXListView().setPullLoadEnable(false);
					showNoDataInfo();
				}
			}
		}).dojob(msg, this.getThisActivity());
	}

	/**
	 * Row index of the article whose unlike response is being handled. It is looked up again when
	 * each response arrives, so a second tap before then does not change which row gets removed.
	 */
	private int unfav_index;

	/**
	 * Sends an unlike request for one article when the user is logged in; otherwise it hands
	 * mainHandler to the login flow. The request gets its own Handler that holds the article
	 * object, so when the reply arrives the row is found with indexOf on the current list rather
	 * than by the tapped position. If the list no longer holds a matching element, indexOf gives
	 * -1 and nothing is removed.
	 */
	private void un_favActivity(MyFavArticleList myactivity) {
		if (this.isUserLogin()) {
			HashMap<String, String> par = new HashMap<String, String>();
			par.put("uid", getCurrentUID());
			par.put("type", "unlike");
			par.put("news_id", myactivity.getNews_id());
			final MyFavArticleList target = myactivity;
			this.apiPost(XpdyConstant.API_CHILD_LIKE, par, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					unfav_index = listView_myactiviyAdapter.adapterlist.indexOf(target);
					after_un_favActivity(msg);
				}
			}, 102);
		} else {
			notLoginToLoginActivity(this.mainHandler);
		}
	}

	/**
	 * Removes the row at unfav_index only when the reply's status is the string 1 and the index is
	 * not negative; any other reply leaves the list unchanged.
	 */
	private void after_un_favActivity(Message msg) {
		new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				if (json.containsKey("status")
						&& "1".equals(json.getString("status"))
						&& unfav_index >= 0) {
					listView_myactiviyAdapter.adapterlist.remove(unfav_index);
					listView_myactiviyAdapter.notifyDataSetChanged();
				}
			}
		}.dojob(msg, getThisActivity());
	}

	@Override
	protected void showNoDataInfo() {
		this.textview_nodata.setVisibility(View.VISIBLE);
		this.textview_nodata.setText("您还没有喜欢的文章\n用搜索功能去查找一下自己喜欢的文章吧");
	}

	@Override
	protected void hideNoDataInfo() {
		this.textview_nodata.setVisibility(View.GONE);
	}

	/**
	 * The ViewHolder tag set in fillValues supplies the article whose news_id opens
	 * ArticleDetailActivity. Views without a tag are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder != null) {
			Intent intent = new Intent(this.getThisActivity(),
					ArticleDetailActivity.class);
			intent.putExtra("news_id", holder.data.getNews_id());
			this.startActivity(intent);
 
		}
	}

	/**
	 * Caches a row's views and the article it currently shows, so a click needs no position
	 * lookup.
	 */
	class ViewHolder {
		public TextView article_title;// 标题
		public TextView like_count;// 点赞
		public TextView category_tag;// 标签
		public ImageView article_pic;
		public MyFavArticleList data;
	}

	/**
	 * Swipe-enabled adapter over adapterlist. The library calls generateView to inflate a new row
	 * and fillValues to bind it, and getSwipeLayoutResourceId names the SwipeLayout inside each
	 * row.
	 */
	public class ListViewAdapter extends BaseSwipeAdapter {
		private Context mContext;
		public List<MyFavArticleList> adapterlist = new ArrayList<MyFavArticleList>();

		public ListViewAdapter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return adapterlist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			return R.id.swipe;
		}

		@Override
		public View generateView(int position, ViewGroup parent) {
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.item_bnm_fav_article_list, null);
			return v;
		}

		@Override
		public void fillValues(final int position, View convertView) {
			ViewHolder holder;
			// A row without a tag is freshly generated, so its child views are looked up once and
			// cached on it.
			if (convertView.getTag() == null) {
				holder = new ViewHolder();
				holder.article_pic = (ImageView) convertView
						.findViewById(R.id.article_pic);
				holder.article_title = (TextView) convertView
						.findViewById(R.id.article_title);
				holder.like_count = (TextView) convertView
						.findViewById(R.id.like_count);
				holder.category_tag = (TextView) convertView
						.findViewById(R.id.category_tag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyFavArticleList data = this.adapterlist.get(position);
			holder.data = data;
			holder.article_title.setText(data.getTitle());
			// A like count that is blank or 0 hides the label and clears its text; any other
			// value, such as 12, reads 12人喜欢.
			if (StringUtil.isblank(data.getLike_count())
					|| "0".equals(data.getLike_count())) {
				holder.like_count.setVisibility(View.GONE);
				holder.like_count.setText("");
			} else {
				holder.like_count.setVisibility(View.VISIBLE);
				holder.like_count.setText(data.getLike_count() + "人喜欢");
			}

			// A blank category name hides the tag; otherwise the name is shown as is.
			if (StringUtil.isblank(data.getCate_name())
					|| "".equals(data.getCate_name())) {
				holder.category_tag.setText("");
				holder.category_tag.setVisibility(View.GONE);
			} else {
				holder.category_tag.setVisibility(View.VISIBLE);
				holder.category_tag.setText(data.getCate_name());
			}

			loadImage(data.getBanner(), holder.article_pic, options);

			final SwipeLayout swipeLayout = (SwipeLayout) convertView
					.findViewById(getSwipeLayoutResourceId(position));

			// Item clicks are switched off while a row is swiped open. After the row closes, they
			// come back only 400 ms later, posted on mainHandler.
			swipeLayout.addSwipeListener(new SimpleSwipeListener() {
				@Override
				public void onOpen(SwipeLayout layout) {
					listView_myactiviy.setOnItemClickListener(null);
				}

				@Override
				public void onClose(SwipeLayout layout) {
					mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							listView_myactiviy
									.setOnItemClickListener(BNMArticleFavListActivity.this);
						}
					}, 400);
				}
			});

			swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
				@Override
				public void onDoubleClick(SwipeLayout layout, boolean surface) {
				}
			});
			convertView.findViewById(R.id.delete).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The index picks the article to unlike; the response handler finds
							// that article's row again before removing it.
							unfav_index = position;
							MyFavArticleList myactivity = listView_myactiviyAdapter.adapterlist
									.get(unfav_index);
							un_favActivity(myactivity);
							// Closing the row right after sending the request fires onClose, which
							// restores item clicks after the delay.
							swipeLayout.close();
						}
					});
		}
	}

}
