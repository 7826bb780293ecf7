/*
 * Lets the user pick traveller ID certificates up to a required count and returns them to the
 * caller. onCreate reads cert_desc, index, needCert and any already checked items from the extras,
 * then loaddata requests the certificate list, and MyHandler hands the reply to after_loaddata.
 * That method rebuilds the adapter list as an optional intro placeholder, the fetched certificates
 * and a trailing submit placeholder, so each position maps to one of three cell layouts.
 * checkedInfo is the shared selection that drives the checkbox states and the title counter. Add
 * and edit go through IdentityAddActivity, and their "newadd" result is folded into checkedInfo
 * before a reload.
 */
package com.belbevia.xiaopengdayou.activity.identity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.markmao.pulltorefresh.widget.XListView;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 选择出行人身份证
 */
public class IdentityCardActivity extends XListviewBaseActivity implements
		View.OnClickListener
{

	View headbar;
	TextView textView_headbartitle;
	ImageView imageView_headback;
	Button button_headbar_right;
	XListView listView_identity;
	LayoutInflater inflater;
	ListView_identityAdapter listview_identityadapter = new ListView_identityAdapter();
	private static final int ADD_CERT = 100;
	private static final int EDIT_CERT = 101;
	Handler mainHandler = new MyHandler(this);
	private final static int API_USER_GET_USER_CERT = 200;
	/**
	 * When blank, after_loaddata drops the intro row and sets showintro to false.
	 */
	private String cert_desc;
	// listview的cellLayout
	private int type_identity = 1;
	/**
	 * Cell types returned by getItemViewType; type_identity (1) is the certificate row.
	 */
	private int type_intro = 2;
	private int type_submit = 3;
	private boolean showSubmitButton = false;
	/**
	 * The current selection, stored as Parcelable IdentityInfo objects; contains and remove rely
	 * on IdentityInfo's equals. It is returned to the caller under "cert".
	 */
	ArrayList<Parcelable> checkedInfo = new ArrayList<Parcelable>();
	/**
	 * Once cleared by a blank cert_desc, nothing in this class sets it back to true.
	 */
	private boolean showintro = true;
	private boolean checkListening = true;
	/**
	 * Opaque value taken from the extras and echoed back unchanged in the result when it is not
	 * blank.
	 */
	private String index;
	/**
	 * Stays 0 when the extra is absent. Submit then passes at once, and new or edited certificates
	 * are never auto-checked, because size < 0 is never true.
	 */
	int needCert = 0;
	int nowCert = 0;

	/**
	 * Reads getExtras without a null check, so the activity must be started with extras; a missing
	 * cert_desc is read as null, which hides the intro row.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identity_card);
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Bundle bundle = this.getIntent().getExtras();
		cert_desc = bundle.getString("cert_desc");
		if (bundle.containsKey("index"))
		{
			index = bundle.getString("index");
		}
		if (bundle.containsKey("needCert"))
		{
			needCert = bundle.getInt("needCert");
		}

		if (bundle.containsKey("checkedInfo"))
		{
			ArrayList<Parcelable> temp = bundle
					.getParcelableArrayList("checkedInfo");
			if (!temp.isEmpty())
			{
				checkedInfo.addAll(temp);
			}

		}
		initView();
		initListener();
		// 在这里设置页数。
		pageno = 1;
		updateTitle();
		loaddata();

	}

	/**
	 * Caches the selection size in nowCert and shows it against needCert, for example one of two
	 * checked gives "(1/2)".
	 */
	private void updateTitle()
	{
		nowCert = checkedInfo.size();
		textView_headbartitle.setText("身份证选择(" + nowCert + "/" + needCert + ")");
	}

	void initView()
	{

		listView_identity = (XListView) this
				.findViewById(R.id.listView_identity);

		headbar = (View) findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar
				.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar
				.findViewById(R.id.imageView_headback);
		button_headbar_right = (Button) headbar
				.findViewById(R.id.button_headbar_right);
		textView_headbartitle.setText("身份证选择");
		button_headbar_right.setText("新增");
		button_headbar_right.setVisibility(View.VISIBLE);

	}

	void initListener()
	{
		button_headbar_right.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);
		// 衍生listview
		initXlist();
		listView_identity.setAdapter(listview_identityadapter);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imageView_headback:
			super.onBackPressed();
			break;
		case R.id.button_headbar_right:
			// 新增
			Intent intent = new Intent(getThisActivity(),
					IdentityAddActivity.class);
			startActivityForResult(intent, ADD_CERT);
			break;

		// A tap flips this row's membership in checkedInfo. needCert is not enforced here, so more
		// than needCert rows can be checked; the redraw then refreshes every checkbox.
		case R.id.ll_cert_cell:
			// 选择中的
			ListView_identityViewHolder info = (ListView_identityViewHolder) v
					.getTag();
			if (info != null)
			{
				IdentityInfo p = (IdentityInfo) info.data;
				if (checkedInfo.contains(p))
				{
					checkedInfo.remove(p);
				}
				else
				{
					this.addInfo(p);
				}
				updateTitle();
				listview_identityadapter.notifyDataSetChanged();
			}

			break;
		// The tag is the row's IdentityInfo, which getView sets on each bind, so the edit screen
		// opens with the row's current data.
		case R.id.imageview_edit_cert:
			// 进行编辑身份证
			IdentityInfo data = (IdentityInfo) v.getTag();

			intent = new Intent(getThisActivity(), IdentityAddActivity.class);
			intent.putExtra("editCert", (Parcelable) data);
			startActivityForResult(intent, EDIT_CERT);
			break;

		// Fewer than needCert selections are rejected with a toast; more are accepted.
		case R.id.button_submit_identy:
			// 选择具体的身份证，把身份证信息传给前台
			if (checkedInfo.size() < needCert)
			{
				toast("您需要选择" + needCert + "位出行人的身份证");
				break;
			}

			Intent resultData = new Intent();
			resultData.putParcelableArrayListExtra("cert", checkedInfo);
			if (StringUtil.isnotblank(index))
			{
				resultData.putExtra("index", index);
			}
			setResult(RESULT_OK, resultData);
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * On a successful add, the new certificate is checked only while there is room. For example,
	 * with needCert 2 and one checked it is added and the title reads "(2/2)"; the reload then
	 * fetches the list that includes the new row.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADD_CERT)
		{
			if (resultCode == RESULT_OK)
			{
				// IdentityAddActivity always supplies a result Intent together with RESULT_OK, so
				// data is non-null here.
				IdentityInfo newadd = data.getExtras().getParcelable("newadd");
				if (checkedInfo.size() < needCert)
					checkedInfo.add(newadd);
				updateTitle();
				loaddata();

			}
		}
		if (EDIT_CERT == requestCode)
		{
			if (resultCode == RESULT_OK)
			{
				// A reply without a certificate leaves no "newadd" extra; the list is then only
				// reloaded.
				IdentityInfo newadd = data.getParcelableExtra("newadd");
				// Removes any selected entry with the edited id, because the returned object may
				// not equal the stale copy. With needCert 1 and the edited certificate checked, it
				// is removed, size drops to 0, and the new copy is added back.
				Iterator<Parcelable> it = checkedInfo.iterator();
				while (newadd != null && it.hasNext())
				{
					IdentityInfo temp = (IdentityInfo) it.next();
					if (newadd.getId().equals(temp.getId()))
					{
						it.remove();
					}
				}

				// An edited certificate that was unchecked also becomes checked here when there is
				// room.
				if (newadd != null && checkedInfo.size() < needCert)
					checkedInfo.add(newadd);
				updateTitle();
				loaddata();

			}
		}

	}

	/**
	 * Adds without any limit or duplicate check; callers decide whether there is room.
	 */
	public void addInfo(Parcelable newadd)
	{
		checkedInfo.add(newadd);
	}

	/**
	 * data is rewritten on every bind. For the intro and submit rows it is an empty placeholder
	 * IdentityInfo.
	 */
	class ListView_identityViewHolder
	{
		public TextView textview_name;
		public TextView textview_identity_no;
		public CheckBox checkBox_check_identity;
		public ImageView imageview_edit_cert;
		public View ll_cert_cell;
		public View view;
		public IdentityInfo data;
	}

	class ListView_identityAdapter extends BaseAdapter
	{

		/**
		 * Includes the placeholder entries, so its size is not the certificate count.
		 */
		public List<IdentityInfo> adapterlist = new ArrayList<IdentityInfo>();

		public ListView_identityAdapter()
		{

		}

		@Override
		public int getCount()
		{
			return adapterlist.size();
		}

		public Object getItem(int position)
		{
			return adapterlist.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * getItemViewType only returns 1 to 3, all below this count, which ListView requires for
		 * view recycling.
		 */
		public int getViewTypeCount()
		{
			return 5;
		}

		/**
		 * With an intro, two certificates and a submit row there are four entries: 0 is the intro,
		 * 1–2 are certificates and 3 is submit. Without an intro, position 0 is a certificate
		 * unless it is also the last entry.
		 */
		public int getItemViewType(int position)
		{
			// 是身份证的选择，还是到了底部的提交
			int cellType;
			if (position == 0 && showintro)
			{
				cellType = type_intro;
			}
			else if (position == adapterlist.size() - 1)
			{
				cellType = type_submit;
			}
			else
			{
				cellType = type_identity;
			}

			return cellType;
		}

		/**
		 * A recycled view always comes from the same view type, so its tagged holder has the
		 * fields this branch needs. Placeholder rows are never rebound, which keeps their
		 * listeners and text.
		 */
		public View getView(final int position, View v, ViewGroup parent)
		{

			IdentityInfo data = adapterlist.get(position);
			int type = getItemViewType(position);
			ListView_identityViewHolder holder;
			if (v == null)
			{
				holder = new ListView_identityViewHolder();
				if (type == type_identity)
				{
					v = inflater.inflate(R.layout.item_identity, null);
					holder.view = v;

					holder.ll_cert_cell = holder.view
							.findViewById(R.id.ll_cert_cell);

					holder.textview_name = (TextView) holder.view
							.findViewById(R.id.textview_name);

					holder.imageview_edit_cert = (ImageView) holder.view
							.findViewById(R.id.imageview_edit_cert);

					holder.textview_identity_no = (TextView) holder.view
							.findViewById(R.id.textview_identity_no);
					holder.checkBox_check_identity = (CheckBox) holder.view
							.findViewById(R.id.checkBox_check_identity);

				}
				else if (type == type_submit)
				{
					v = inflater.inflate(R.layout.item_identity_submit, null);
					v.findViewById(R.id.button_submit_identy).setOnClickListener(
							IdentityCardActivity.this);
					holder.view = v;
				}
				else if (type == type_intro)
				{
					v = inflater.inflate(R.layout.item_identity_intro, null);

					TextView textview_cert_desc = (TextView) v
							.findViewById(R.id.textview_cert_desc);
					textview_cert_desc.setText(cert_desc);
					holder.view = v;

				}

				v.setTag(holder);
			}
			else
			{
				holder = (ListView_identityViewHolder) v.getTag();
			}
			holder.data = data;
			if (type == type_identity)
			{

				holder.textview_identity_no.setText(data.getCert_no());
				holder.textview_name.setText(data.getName());
				// The checkbox only mirrors checkedInfo; it is made unclickable so that taps reach
				// the row's click handler instead.
				if (checkedInfo.contains(data))
				{
					checkListening = false;
					holder.checkBox_check_identity.setChecked(true);
					checkListening = true;
				}
				else
				{
					checkListening = false;
					holder.checkBox_check_identity.setChecked(false);
					checkListening = true;
				}

				holder.ll_cert_cell.setOnClickListener(IdentityCardActivity.this);
				holder.checkBox_check_identity.setClickable(false);
				holder.checkBox_check_identity.setTag(data);

				holder.imageview_edit_cert
						.setOnClickListener(IdentityCardActivity.this);
				holder.imageview_edit_cert.setTag(data);
			}

			return holder.view;
		}

	}

	/**
	 * Holds the activity weakly, so a late reply is ignored once the activity has been collected.
	 */
	private static class MyHandler extends Handler
	{
		private final WeakReference<IdentityCardActivity> holder;

		public MyHandler(IdentityCardActivity in)
		{
			this.holder = new WeakReference<IdentityCardActivity>(in);
		}

		@Override
		public void handleMessage(final Message msg)
		{
			IdentityCardActivity hold = holder.get();
			if (hold != null)
			{
				switch (msg.what)
				{
				case API_USER_GET_USER_CERT:

					hold.after_loaddata(msg);
					break;
				}
			}
		}
	}

	protected XListView getXListView()
	{
		return listView_identity;
	};

	/**
	 * Returns the adapter's own list, so changes made through it show after notifyDataSetChanged.
	 */
	protected List getListViewData()
	{
		return this.listview_identityadapter.adapterlist;
	}

	/**
	 * Sends only uid with no page number, so one reply carries the whole list.
	 */
	protected void loaddata()
	{

		HashMap<String, String> par = new HashMap<String, String>();
		par.put("uid", this.getCurrentUID());
		// 这里的翻页可以不做，这里的身份证不可能很多。
		apiPost(XpdyConstant.API_USER_GET_USER_CERT, par, mainHandler,
				API_USER_GET_USER_CERT);
	}

	@Override
	protected void showNoDataInfo()
	{

	}

	@Override
	protected void hideNoDataInfo()
	{

	}

	/**
	 * Clears and rebuilds the list on every reply. The submit placeholder is added only when at
	 * least one certificate came back, so an empty reply leaves at most the intro row.
	 */
	protected void after_loaddata(Message msg)
	{
		new DoBusinessjob()
		{
			@Override
			public void doBusinessjob(String content, JSONObject json)
			{

				JSONArray listarray = json.getJSONArray("list");
				List<IdentityInfo> listdata = JSONObject.parseObject(
						listarray.toJSONString(),
						new TypeReference<List<IdentityInfo>>()
						{
						});
				getListViewData().clear();
				if (StringUtil.isblank(cert_desc))
				{
					showintro = false;
				}
				else
				{
					getListViewData().add(new IdentityInfo());

				}

				getListViewData().addAll(listdata);

				if (listdata.size() > 0)
				{
					showSubmitButton = true;
					// 如果有充了底行的数据则显示
					getListViewData().add(new IdentityInfo());
				}
				listview_identityadapter.notifyDataSetChanged();
			}

			@Override
			public void finaldo()
			{
				// Ends the list's loading state and turns off pull-to-load-more, because loaddata
				// has no further pages to fetch.
				onFinishLoadList(getXListView());
				getXListView().setPullLoadEnable(false);
			}

		}.dojob(msg, getThisActivity());
	}

	/**
	 * Adds or removes info by isChecked, ignoring null and anything that is not an IdentityInfo.
	 * It updates the title but does not redraw the list.
	 */
	public void operateCertInfo(boolean isChecked, Object info)
	{
		if (info != null && info instanceof IdentityInfo)
		{
			if (isChecked)
			{
				addInfo((Parcelable) info);
			}
			else
			{
				checkedInfo.remove((Parcelable) info);
			}

			updateTitle();
		}

	}

}
