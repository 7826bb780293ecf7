/*
 * Shows a name and ID-number form that either creates a certificate record or, when started with
 * an "editCert" parcelable extra, edits that record. onCreate sets the mode by filling editCert
 * and prefilling the fields. The submit click validates the input and posts the add or the modify
 * request through apiPost, passing mainHandler and a request code. MyHandler routes the reply by
 * that code to after_add_identity or after_update_cert. On status "1" these return the resulting
 * IdentityInfo under "newadd" with RESULT_OK and finish; the modify path also posts an
 * IdentityModify event.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.eventbus_domain.IdentityModify;
import com.belbevia.xiaopengdayou.selfview.MyClearableEditText;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IdentityAddActivity extends BaseActivity implements View.OnClickListener
{

	View headbar;
	MyClearableEditText edittext_name;
	MyClearableEditText edittext_identity_no;
	TextView textView_headbartitle;
	ImageView imageView_headback;
	Button button_submit;
	LayoutInflater inflater;
	/**
	 * Receives the API replies; each Message's what equals the request code that was handed to
	 * apiPost.
	 */
	Handler mainHandler = new MyHandler(this);
	/**
	 * Local message ids used only to route replies in MyHandler. They are separate from the
	 * XpdyConstant endpoints of the same name.
	 */
	private final static int API_USER_ADD_USER_CERT = 200;
	private static final int API_USER_MODIFY_USER_CERT = 201;
	// 用这个判断是修改还是新增身份证
	private IdentityInfo editCert;

	/**
	 * initView must run before the prefill, because it looks up the fields and title view that the
	 * edit branch writes into; the edit title then overrides the add title.
	 */
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.identity_add);
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		Bundle extra = this.getIntent().getExtras();
		if (extra != null)
		{
			if (extra.containsKey("editCert"))
			{
				// If the key is present but holds null, editCert stays null and the screen stays
				// in add mode.
				editCert = extra.getParcelable("editCert");
				if (editCert != null)
				{
					edittext_name.getEdittext_input().setText(
							editCert.getName());
					edittext_identity_no.getEdittext_input().setText(
							editCert.getCert_no());
					textView_headbartitle.setText("编辑身份证");
				}

			}

		}
		initListener();
	}

	void initView()
	{
		headbar = (View) findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar
				.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar
				.findViewById(R.id.imageView_headback);
		textView_headbartitle.setText("新增身份证");

		button_submit = (Button) this.findViewById(R.id.button_submit);
		edittext_name = (MyClearableEditText) this
				.findViewById(R.id.edittext_name);
		edittext_name.getEdittext_input().setHint("请输入姓名");
		edittext_identity_no = (MyClearableEditText) this
				.findViewById(R.id.edittext_identity_no);
		edittext_identity_no.getEdittext_input().setHint("请输入身份证号");
	}

	void initListener()
	{

		button_submit.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_submit:
			// 添加身份证
			// 修改身份证
			if (editCert == null)
			{
				add_identity();
			}
			else
			{
				update_cert();
			}

			break;
		case R.id.imageView_headback:

			// Finishes without calling setResult, so the caller receives RESULT_CANCELED and no
			// "newadd" extra.
			super.onBackPressed();
			break;

		default:
			break;
		}

	}

	/**
	 * Checks the trimmed inputs in order and toasts only the first failure: a non-blank name, then
	 * a Chinese name 2–6 characters long, then a valid ID number. For example, the name "张" has
	 * length 1, so it gets the 2–6 toast, returns false, and the ID is never checked.
	 */
	public boolean isValidInput()
	{

		boolean ret = false;

		String name = edittext_name.getEdittext_input().getText().toString()
				.trim();
		String identity = edittext_identity_no.getEdittext_input().getText()
				.toString().trim();
		if (StringUtil.isblank(name))
		{
			toast("请输入姓名");
		}
		else
		{

			int length = name.length();

			if (!StringUtil.isChinese(name) || (length < 2 || length > 6))
			{
				toast("只能输入(2-6)个汉字");
			}
			else
			{

				if (!StringUtil.isIDNumber(identity))
				{
					toast("请输入正确的身份证号");
				}
				else
				{
					ret = true;
				}
			}

		}
		return ret;
	}

	/**
	 * Reads the fields again after validation and sends them with the fixed "type" and "sex"
	 * values and an empty phone number.
	 */
	private void add_identity()
	{
		if (isValidInput())
		{
			String name = edittext_name.getEdittext_input().getText()
					.toString().trim();
			String identity = edittext_identity_no.getEdittext_input().getText()
					.toString().trim();

			HashMap<String, String> par = new HashMap<String, String>();
			par.put("uid", this.getCurrentUID());
			par.put("name", name);
			par.put("type", "1");
			par.put("sex", "1");
			par.put("phone_num", "");
			par.put("cert_no", identity);

			// The reply arrives later through mainHandler with what = 200, not as a return value
			// here.
			apiPost(XpdyConstant.API_USER_ADD_USER_CERT, par, mainHandler,
					API_USER_ADD_USER_CERT);
		}

	}

	/**
	 * Only reached when editCert is non-null, as onClick guarantees. It adds the edited record's
	 * id so the request targets that record.
	 */
	private void update_cert()
	{
		if (isValidInput())
		{
			String name = edittext_name.getEdittext_input().getText()
					.toString().trim();
			String identity = edittext_identity_no.getEdittext_input().getText()
					.toString().trim();

			HashMap<String, String> par = new HashMap<String, String>();
			par.put("uid", this.getCurrentUID());
			par.put("type", "1");
			par.put("name", name);
			par.put("cert_no", identity);
			par.put("id", editCert.getId());
			apiPost(XpdyConstant.API_USER_MODIFY_USER_CERT, par, mainHandler,
					API_USER_MODIFY_USER_CERT);
		}

	}

	/**
	 * Holds the activity weakly, so a reply that arrives after the activity has been collected is
	 * dropped instead of keeping it alive.
	 */
	private static class MyHandler extends Handler
	{
		private final WeakReference<IdentityAddActivity> holder;

		public MyHandler(IdentityAddActivity in)
		{
			this.holder = new WeakReference<IdentityAddActivity>(in);
		}

		@Override
		public void handleMessage(final Message msg)
		{
			IdentityAddActivity hold = holder.get();
			if (hold != null)
			{
				switch (msg.what)
				{
				case API_USER_ADD_USER_CERT:
					hold.after_add_identity(msg);
					break;
				case API_USER_MODIFY_USER_CERT:
					hold.after_update_cert(msg);

				}
			}
		}
	}

	/**
	 * When the body runs, only status "1" counts as success; any other reply leaves the screen
	 * open with the form intact.
	 */
	protected void after_update_cert(Message msg)
	{
		new DoBusinessjob()
		{
			@Override
			public void doBusinessjob(String content, JSONObject json)
			{
				if (json.containsKey("status")
						&& "1".equals(json.getString("status")))
				{
					toast("修改成功");
					// Here cert_info is parsed as an array, while the add reply parses it as a
					// single object.
					String cert_info = json.getString("cert_info");
					List<IdentityInfo> certs = JSONObject.parseObject(
							cert_info, new TypeReference<List<IdentityInfo>>()
							{
							});
					if (!certs.isEmpty())
					{
						IdentityModify identityModify=new IdentityModify();
						identityModify.setIdentityInfo(certs.get(0));
						// Subscribers to IdentityModify on the default EventBus receive the first
						// returned certificate.
						EventBus.getDefault().post(identityModify);
					}
					
					Intent data = new Intent();
					// An empty cert_info list leaves the "newadd" extra unset.
					if (!certs.isEmpty())
					{
						data.putExtra("newadd", (Parcelable) certs.get(0));
					}
					setResult(RESULT_OK, data);
					finish();

				}
			}

		}.dojob(msg, getThisActivity());
	}

	/**
	 * Parses cert_info as one IdentityInfo and returns it under "newadd". The Parcelable cast
	 * requires IdentityInfo to implement Parcelable, or a ClassCastException is thrown.
	 */
	protected void after_add_identity(Message msg)
	{
		new DoBusinessjob()
		{
			@Override
			public void doBusinessjob(String content, JSONObject json)
			{
				if (json.containsKey("status")
						&& "1".equals(json.getString("status")))
				{
					toast("添加成功");
					String cert_info = json.getString("cert_info");
					IdentityInfo cert = JSONObject.parseObject(cert_info,
							IdentityInfo.class);
					Intent data = new Intent();
					data.putExtra("newadd", (Parcelable) cert);
					setResult(RESULT_OK, data);
					finish();

				}
			}

		}.dojob(msg, getThisActivity());
	}

}
