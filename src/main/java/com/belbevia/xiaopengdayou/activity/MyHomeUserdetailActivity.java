/*
 * Shows and edits the signed-in user's profile: nickname, parent role, real name, bound phone,
 * family status with due date or child details, and head photo. inittabview fills the UITableView
 * rows from getUserInfo(). Each row click opens a text dialog, list chooser or date wheel, and its
 * result goes to update_userinfo, which posts to the change-info API and tags the reply with a
 * message code for mainHandler. A successful update (code 101 or 103) calls refresh_userinfo,
 * whose reply (code 102) stores the new user JSON and rebuilds every row. Head photos come from
 * the camera or the gallery, are cropped into one shared file and uploaded, and then the icon is
 * reloaded with its cache entries removed.
 */
package com.belbevia.xiaopengdayou.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;
import br.com.dina.ui.widget.UITableView.ClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.coupon.MyCouponActivity;
import com.belbevia.xiaopengdayou.domain.UserInfo;
import com.belbevia.xiaopengdayou.selfview.MyDatePickerWheelDialog;
import com.belbevia.xiaopengdayou.selfview.MyDatePickerWheelDialog.OnDateSetListener;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.XpdyClient;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.apache.http.Header;

public class MyHomeUserdetailActivity extends BaseActivity implements OnClickListener {
	/**
	 * Receives API replies: apiPost is given this handler plus a code (101, 102 or 103), and
	 * handleMessage dispatches on that code.
	 */
	Handler mainHandler = new MyHandler(this);
	/**
	 * Width and height in pixels asked of the crop step, so the uploaded head photo is a small
	 * square.
	 */
	int cropsize = 140;
	/**
	 * Each inittabview call loads the icon with these options and then replaces them with the
	 * no-argument defaults, so only the first load uses the not-logged-in picture as its
	 * placeholder.
	 */
	DisplayImageOptions options = createImageLoadOption(R.drawable.not_login_photo, false);
	View headbar;
	TextView textView_headbartitle;
	ImageView imageView_headback;
	LayoutInflater inflater;
	/**
	 * Holds the open text-entry dialog (nickname or real name), so closePopWindow can dismiss it
	 * once the update reply arrives.
	 */
	Dialog pop;
	UITableView tableview0;
	UITableView tableview1_1;
	UITableView tableview1_2;
	UITableView tableview1_3;
	ImageView imageView_userheadicon;
	LinearLayout ll_headicon;
	LinearLayout ll_main;
	Button button_unlogin;
	/**
	 * Parses stored due dates and birthdays and checks picked ones; picked values are joined as
	 * year-month-day without zero padding, which this pattern still parses because numeric fields
	 * accept fewer digits when parsing.
	 */
	SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Holds the activity only weakly, so a pending API reply does not keep a finished activity
	 * alive.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<MyHomeUserdetailActivity> holder;

		public MyHandler(MyHomeUserdetailActivity in) {
			holder = new WeakReference<MyHomeUserdetailActivity>(in);
		}

		@Override
		public void handleMessage(Message msg) {
			MyHomeUserdetailActivity hold = holder.get();
			// If the activity has already been collected, the message is dropped without any work.
			if (hold != null) {
				switch (msg.what) {
				case 101:
					hold.after_update_userinfo(msg);
					break;
				case 102:
					hold.after_refresh_userinfo(msg);
					break;
				// Role change: after the normal update handling, the head icon is reloaded from
				// the URL in the user info held at this moment, because the refresh request has
				// only been sent and has not yet been answered.
				case 103:
					hold.after_update_userinfo(msg);
					hold.updateUserHeadIcon();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Indexes follow the order in which inittabview adds rows to tableview0: nickname, role, real
	 * name, bound phone.
	 */
	ClickListener tableview0Listener = new ClickListener() {

		@Override
		public void onClick(int index) {
			log("tableview0Listener", "" + index);
			switch (index) {
			case 0:
				update_username();
				break;
			case 1:
				popChangeGender();
				break;
			case 2:
				updateUserRealName();
				break;
			case 3:
				Intent intent = new Intent(getThisActivity(), ChangeEcodePhonenumberActivity.class);
				// Tells the phone screen whether a number is already bound; onResume puts the new
				// number into the row on return.
				intent.putExtra("isHavePhoneNumber", !StringUtil.isblank(getUserInfo().getPhone_number()));
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The pre-pregnancy table has only the status row, at index 0.
	 */
	ClickListener tableview1_1Listener = new ClickListener() {

		@Override
		public void onClick(int index) {
			log("tableview1Listener", "" + index);
			switch (index) {
			case 0:
				popChangeStatus();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The pregnancy table rows are status (0) and due date (1), matching the order in inittabview.
	 */
	ClickListener tableview1_2Listener = new ClickListener() {

		@Override
		public void onClick(int index) {
			log("tableview1Listener", "" + index);
			switch (index) {
			case 0:
				popChangeStatus();
				break;
			case 1:
				update_edc();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The has-child table rows are status (0), child gender (1) and birthday (2).
	 */
	ClickListener tableview1_3Listener = new ClickListener() {

		@Override
		public void onClick(int index) {
			log("tableview1Listener", "" + index);
			switch (index) {
			case 0:
				popChangeStatus();
				break;
			case 1:
				popChangeChildGender();
				break;
			case 2:
				update_child_birthday();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_home_userdetail);
		// One file, headicon.jpg under the app's local directory, is the target for camera output,
		// crop output and upload; imageUri and the static IMAGE_FILE_LOCATION both point to it.
		File dir = new File(XpdyConstant.LOCALFILEPAHT);
		File file = new File(dir, "headicon.jpg");
		if (file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		imageUri = Uri.fromFile(file);
		IMAGE_FILE_LOCATION = file.getAbsolutePath();
		log("IMAGE_FILE_LOCATION", IMAGE_FILE_LOCATION);
		// The inflater is built from the application context and is used for every dialog layout
		// on this screen.
		inflater = LayoutInflater.from(getApplicationContext());
		initview();
		initListener();
	}

	void initview() {
		headbar = findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
		textView_headbartitle.setText("编辑资料");
		tableview0 = (UITableView) findViewById(R.id.tableview0);
		tableview1_1 = (UITableView) findViewById(R.id.tableview1_1);
		tableview1_2 = (UITableView) findViewById(R.id.tableview1_2);
		tableview1_3 = (UITableView) findViewById(R.id.tableview1_3);
		imageView_userheadicon = (ImageView) findViewById(R.id.imageView_userheadicon);
		ll_headicon = (LinearLayout) findViewById(R.id.ll_headicon);
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		button_unlogin = (Button) findViewById(R.id.button_unlogin);
		inittabview();
	}

	private void inittabview() {
		UserInfo userinfo = getUserInfo();
		// A random query value makes each call's URL different, so the image loader fetches the
		// photo again instead of showing an older cached copy.
		String iconurl = userinfo.getHeadiconurl() + "&randoom=" + new Random().nextInt();
		loadImage(iconurl, imageView_userheadicon, options, true);
		options = createImageLoadOption();
		tableview0.addBasicItem(new BasicItem(true, "昵称", userinfo.getUsername()));
		String gender = userinfo.getGender();
		// Only "F" shows mother; any other value, null included, shows father.
		if ("F".equals(gender)) {
			gender = "妈妈";
		} else {
			gender = "爸爸";
		}
		tableview0.addBasicItem(new BasicItem(true, "身份", gender));
		tableview0.setClickListener(tableview0Listener);
		tableview0.addBasicItem(new BasicItem(true, "真实姓名", userinfo.getRealname()));
		BasicItem changephone = new BasicItem("绑定手机号码");
		changephone.setRighttext(getUserInfo().getPhone_number());
		// The tag lets showWxPhone find this row's right-hand text view later.
		changephone.setRighttext_tag("changephone");
		tableview0.addBasicItem(changephone);
		// Types 0 to 2 are mother and 3 to 5 are father, with statuses pre-pregnancy, pregnant and
		// has child in that order. Only the matching status table is filled, and a type outside 0
		// to 5 fills none of them.
		if (userinfo.getType() == 0 || userinfo.getType() == 3) {
			tableview1_1.addBasicItem(new BasicItem(true, "状态", "备孕中"));
			tableview1_1.setClickListener(tableview1_1Listener);
			tableview1_1.commit();
		} else if (userinfo.getType() == 1 || userinfo.getType() == 4) {
			tableview1_2.addBasicItem(new BasicItem(true, "状态", "怀孕中"));
			tableview1_2.addBasicItem(new BasicItem(true, "预产期", userinfo.getEdc() == null ? "" : userinfo.getEdc()));
			tableview1_2.setClickListener(tableview1_2Listener);
			tableview1_2.commit();
		} else if (userinfo.getType() == 2 || userinfo.getType() == 5) {
			tableview1_3.addBasicItem(new BasicItem(true, "状态", "已有孩子"));
			String childgender = userinfo.getChild_gender();
			if ("F".equals(childgender)) {
				childgender = "女";
			} else {
				childgender = "男";
			}
			tableview1_3.addBasicItem(new BasicItem(true, "孩子性别", childgender));
			tableview1_3.addBasicItem(new BasicItem(true, "宝宝生日", userinfo.getChild_birthday() == null ? "" : userinfo
					.getChild_birthday()));
			tableview1_3.setClickListener(tableview1_3Listener);
			tableview1_3.commit();
		}
		// tableview0 is committed last, after all four of its rows have been added.
		tableview0.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showWxPhone();
	}

	private void showWxPhone() {
		String myphone = getUserInfo().getPhone_number();
		TextView viewcount = (TextView) tableview0.findViewWithTag("changephone");
		// The row is overwritten only when a number is set; when the number is blank, the text
		// already shown stays.
		if (StringUtil.isnotblank(myphone) && viewcount != null) {
			viewcount.setText(myphone);
		}
	}

	/**
	 * Opens the nickname editor prefilled with the current name. Confirm validates the text and
	 * sends it, and the dialog stays open until the update reply closes it.
	 */
	private void update_username() {
		View window = inflater.inflate(R.layout.pop_window_update_text, null);
		final EditText editText_text = (EditText) window.findViewById(R.id.editText_text);
		Button button_cancel = (Button) window.findViewById(R.id.button_cancel);
		Button button_confirm = (Button) window.findViewById(R.id.button_confirm);
		TextView textView_title = (TextView) window.findViewById(R.id.textView_title);
		textView_title.setText("昵称");
		editText_text.setHint("请输入昵称");
		editText_text.setText(getUserInfo().getUsername());
		// Places the cursor after the last character of the prefilled name.
		editText_text.setSelection(getUserInfo().getUsername().length());
		OnClickListener dismiss = new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopWindow();
			}
		};
		button_cancel.setOnClickListener(dismiss);
		button_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = editText_text.getText().toString().trim();
				if (StringUtil.isblank(text)) {
					toast("请输入昵称");
				} else if (text.length() < 2 || text.length() > 16) {
					toast("昵称输入2-16个字符");
				} else {
					update_userinfo("username", text);
				}
			}
		});
		pop = new Dialog(this);
		// The no-title feature must be requested before show, because window features cannot be
		// changed once content is added.
		pop.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pop.show();
		// -1 and -2 are match-parent width and wrap-content height, so the dialog spans the screen
		// width.
		pop.getWindow().setLayout(-1, -2);
		pop.getWindow().setBackgroundDrawableResource(R.color.transparent);
		pop.getWindow().setContentView(window);
		// Keeps the soft keyboard up as soon as the editor appears.
		pop.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * Same editor as the nickname dialog, but for the real name and with stricter input rules.
	 */
	private void updateUserRealName() {
		View window = inflater.inflate(R.layout.pop_window_update_text, null);
		final EditText editText_text = (EditText) window.findViewById(R.id.editText_text);
		Button button_cancel = (Button) window.findViewById(R.id.button_cancel);
		Button button_confirm = (Button) window.findViewById(R.id.button_confirm);
		TextView textView_title = (TextView) window.findViewById(R.id.textView_title);
		textView_title.setText("姓名");
		editText_text.setHint("请输入姓名");
		editText_text.setText(getUserInfo().getRealname());
		editText_text.setSelection(getUserInfo().getRealname().length());
		OnClickListener dismiss = new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopWindow();
			}
		};
		button_cancel.setOnClickListener(dismiss);
		button_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = editText_text.getText().toString().trim();
				if (StringUtil.isblank(text)) {
					toast("请输入姓名");
				} else if (!StringUtil.isChinese(text) || text.length() > 6 || text.length() < 2) {
					toast("请填写真实姓名，2-6个汉字");
				} else {
					update_userinfo("realname", text);
				}
			}
		});
		pop = new Dialog(this);
		pop.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pop.show();
		pop.getWindow().setLayout(-1, -2);
		pop.getWindow().setBackgroundDrawableResource(R.color.transparent);
		pop.getWindow().setContentView(window);
		pop.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * Shows a date wheel for the child's birthday and sends the picked day only if it is before
	 * the current moment.
	 */
	private void update_child_birthday() {
		OnDateSetListener dateListener = new OnDateSetListener() {

			@Override
			public void onDateSet(int year, int month, int dayOfMonth) {
				Date ed = null;
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				try {
					// A failed parse leaves ed null, and the else branch then shows the "not born
					// yet" toast.
					ed = sp.parse(year + "-" + month + "-" + dayOfMonth);
				} catch (ParseException e) {
				}
				// The parsed day starts at midnight, so today passes, any later day fails, and the
				// value sent is the unpadded string.
				if (ed != null && ed.before(calendar.getTime())) {
					update_userinfo("child_birthday", year + "-" + month + "-" + dayOfMonth);
				} else {
					toast("孩子还没出生");
				}
			}

		};
		// The wheel opens on the stored birthday. If that value is null or cannot be parsed, the
		// exception is swallowed and the calendar stays on today.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		Date maxDate = calendar.getTime();
		int curYear = calendar.get(Calendar.YEAR);
		String birthday = getUserInfo().getChild_birthday();
		try {
			calendar.setTime(sp.parse(birthday));
		} catch (Exception e) {
		}
		// Years from 20 before the current year up to the current year; there is no minimum date,
		// and the maximum date is now.
		MyDatePickerWheelDialog dpd = new MyDatePickerWheelDialog(this, dateListener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), curYear - 20, curYear, null, maxDate);
		dpd.myShow();
	}

	/**
	 * Shows a date wheel for the due date and sends the picked day only when it falls within
	 * roughly the coming year.
	 */
	private void update_edc() {
		OnDateSetListener dateListener = new OnDateSetListener() {

			@Override
			public void onDateSet(int year, int month, int dayOfMonth) {
				Date ed = null;
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				// min is now minus one day; then adding one year and one day makes max now plus
				// one year. So yesterday's midnight is before min and is rejected, while today's
				// and tomorrow's midnights are after min and are accepted.
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				Date min = calendar.getTime();
				calendar.add(Calendar.YEAR, 1);
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				Date max = calendar.getTime();
				try {
					ed = sp.parse(year + "-" + month + "-" + dayOfMonth);
				} catch (ParseException e) {
				}
				if (ed != null && ed.after(min) && ed.before(max)) {
					update_userinfo("edc", year + "-" + month + "-" + dayOfMonth);
				} else {
					toast("请选择正确的预产期");
				}
			}
		};
		// The wheel limits run from now to one year ahead, with years 4 either side of the current
		// one; the initial day is the stored due date, or today if it cannot be parsed.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		int curYear = calendar.get(Calendar.YEAR);
		Date minDate = calendar.getTime();
		calendar.add(Calendar.YEAR, 1);
		Date maxDate = calendar.getTime();
		String edc = getUserInfo().getEdc();
		try {
			calendar.setTime(sp.parse(edc));
		} catch (Exception e) {
		}
		MyDatePickerWheelDialog dpd = new MyDatePickerWheelDialog(this, dateListener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				curYear - 4, curYear + 4, minDate, maxDate);
		dpd.myShow();
	}

	/**
	 * Switches between mother and father while keeping the family status. For example, type 4
	 * (father, pregnant) choosing mother sends gender F with type 1.
	 */
	private void popChangeGender() {
		View dialogView = inflater.inflate(R.layout.dialog_list_choose, null);
		TextView textview_title = (TextView) dialogView.findViewById(R.id.textview_title);
		ListView list_choose = (ListView) dialogView.findViewById(R.id.list_choose);
		Button button_cancel = (Button) dialogView.findViewById(R.id.button_cancel);
		OnClickListener dismissListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		};
		button_cancel.setOnClickListener(dismissListener);
		textview_title.setText("身份");
		String[] sourece = { "妈妈", "爸爸" };
		ListAdapter adapter = new ArrayAdapter<String>(getThisActivity(), R.layout.item_dialog_choose, sourece);
		list_choose.setAdapter(adapter);
		list_choose.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> parmap = new HashMap<String, String>();
				if (position == 0) {
					if (getUserInfo().getType() == 0 || getUserInfo().getType() == 3) {
						parmap.put("gender", "F");
						parmap.put("type", "0");
					} else if (getUserInfo().getType() == 1 || getUserInfo().getType() == 4) {
						parmap.put("gender", "F");
						parmap.put("type", "1");
					} else if (getUserInfo().getType() == 2 || getUserInfo().getType() == 5) {
						parmap.put("gender", "F");
						parmap.put("type", "2");
					}
				} else {
					if (getUserInfo().getType() == 0 || getUserInfo().getType() == 3) {
						parmap.put("gender", "M");
						parmap.put("type", "3");
					} else if (getUserInfo().getType() == 1 || getUserInfo().getType() == 4) {
						parmap.put("gender", "M");
						parmap.put("type", "4");
					} else if (getUserInfo().getType() == 2 || getUserInfo().getType() == 5) {
						parmap.put("gender", "M");
						parmap.put("type", "5");
					}
				}
				// Passing true routes the reply through code 103, so the head icon is reloaded as
				// well as the info.
				update_userinfo(parmap, true);
				// The chooser closes right away, unlike the text dialogs, which wait for the
				// reply.
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		dialog.getWindow().setLayout(-1, -2);
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dialog.getWindow().setContentView(dialogView);
	}

	/**
	 * Sends child_gender F for the first item and M for the second, through the plain update path
	 * (code 101).
	 */
	private void popChangeChildGender() {
		View dialogView = inflater.inflate(R.layout.dialog_list_choose, null);
		TextView textview_title = (TextView) dialogView.findViewById(R.id.textview_title);
		ListView list_choose = (ListView) dialogView.findViewById(R.id.list_choose);
		Button button_cancel = (Button) dialogView.findViewById(R.id.button_cancel);
		OnClickListener dismissListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		};
		button_cancel.setOnClickListener(dismissListener);
		textview_title.setText("孩子性别");
		String[] sourece = { "女", "男" };
		ListAdapter adapter = new ArrayAdapter<String>(getThisActivity(), R.layout.item_dialog_choose, sourece);
		list_choose.setAdapter(adapter);
		list_choose.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> parmap = new HashMap<String, String>();
				if (position == 0) {
					parmap.put("child_gender", "F");
				} else {
					parmap.put("child_gender", "M");
				}
				update_userinfo(parmap);
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		dialog.getWindow().setLayout(-1, -2);
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dialog.getWindow().setContentView(dialogView);
	}

	/**
	 * Changes family status while keeping the parent role: a type of 2 or below stays mother (F,
	 * types 0 to 2), and anything higher stays father (M, types 3 to 5).
	 */
	private void popChangeStatus() {
		View dialogView = inflater.inflate(R.layout.dialog_list_choose, null);
		TextView textview_title = (TextView) dialogView.findViewById(R.id.textview_title);
		ListView list_choose = (ListView) dialogView.findViewById(R.id.list_choose);
		Button button_cancel = (Button) dialogView.findViewById(R.id.button_cancel);
		OnClickListener dismissListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		};
		button_cancel.setOnClickListener(dismissListener);
		textview_title.setText("状态");
		String[] sourece = { "备孕中", "怀孕中", "已有孩子" };
		ListAdapter adapter = new ArrayAdapter<String>(getThisActivity(), R.layout.item_dialog_choose, sourece);
		list_choose.setAdapter(adapter);
		list_choose.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> parmap = new HashMap<String, String>();
				// For example, type 4 picking the third item (has child) takes the else branch and
				// sends gender M with type 5.
				if (position == 0) {
					if (getUserInfo().getType() <= 2) {
						parmap.put("gender", "F");
						parmap.put("type", "0");
					} else {
						parmap.put("gender", "M");
						parmap.put("type", "3");
					}
				} else if (position == 1) {
					if (getUserInfo().getType() <= 2) {
						parmap.put("gender", "F");
						parmap.put("type", "1");
					} else {
						parmap.put("gender", "M");
						parmap.put("type", "4");
					}
				} else if (position == 2) {
					if (getUserInfo().getType() <= 2) {
						parmap.put("gender", "F");
						parmap.put("type", "2");
					} else {
						parmap.put("gender", "M");
						parmap.put("type", "5");
					}
				}
				update_userinfo(parmap);
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		dialog.getWindow().setLayout(-1, -2);
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dialog.getWindow().setContentView(dialogView);
	}

	private void closePopWindow() {
		if (pop != null) {
			pop.dismiss();
		}
	}

	/**
	 * Single-field update: the current uid plus one key, answered through code 101.
	 */
	protected void update_userinfo(String key, String text) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("uid", getCurrentUID());
		par.put(key, text);
		apiPost(XpdyConstant.API_USER_CHANGE_USER_INFO, par, mainHandler, 101);
	}

	protected void update_userinfo(HashMap<String, String> parmap) {
		update_userinfo(parmap, false);
	}

	protected void update_userinfo(HashMap<String, String> parmap, final boolean updateHeadIcon) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("uid", getCurrentUID());
		// parmap is added after uid, so a uid key inside parmap would replace the current one.
		par.putAll(parmap);
		if (updateHeadIcon) {
			apiPost(XpdyConstant.API_USER_CHANGE_USER_INFO, par, mainHandler, 103);
		} else {
			apiPost(XpdyConstant.API_USER_CHANGE_USER_INFO, par, mainHandler, 101);
		}
	}

	/**
	 * Treats the reply as success only when status is the integer 1, then reloads the profile;
	 * finaldo dismisses the text dialog if one is held.
	 */
	protected void after_update_userinfo(Message msg) {
		new DoBusinessjob() {

			@Override
			public void doBusinessjob(String content, JSONObject json) {
				if (json.containsKey("status") && 1 == json.getIntValue("status")) {
					refresh_userinfo();
					log("after_update_userinfo", "ok");
				}
			}

			@Override
			public void finaldo() {
				closePopWindow();
			}

		}.dojob(msg, getThisActivity());
	}

	/**
	 * Asks the basic-info API for the current user; the reply comes back as code 102.
	 */
	public void refresh_userinfo() {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("uid", getThisActivity().getCurrentUID());
		getThisActivity().apiPost(XpdyConstant.API_USER_MY_BASIC_INFO, par, mainHandler, 102);
	}

	public void after_refresh_userinfo(Message msg) {
		new DoBusinessjob() {

			@Override
			public void doBusinessjob(String content, JSONObject json) {
				// This endpoint marks success with the string "success", not the integer 1 used by
				// the update reply.
				if (json.containsKey("status") && "success".equals(json.getString("status"))) {
					// 解析用户信息
					UserInfo userinfo = new UserInfo(json.getJSONObject("user_info"));
					String userinfojsonstring = JSONObject.toJSONString(userinfo);
					// The new user JSON is saved under USERINFOJSONSTRING, where the stored login
					// state is kept; logout removes the same key.
					PreferenceUtils.setPrefString(getThisActivity(), "USERINFOJSONSTRING", userinfojsonstring);
					UIHelper.loginPackageInforead(userinfo, getThisActivity());
					// The rows are cleared before inittabview runs again; without this, every
					// refresh would append a second set of rows.
					cleartableview();
					inittabview();
					showWxPhone();
				}
			}
		}.dojob(msg, getThisActivity());
	}

	private void cleartableview() {
		tableview0.clear();
		tableview1_1.clear();
		tableview1_2.clear();
		tableview1_3.clear();
	}

	void initListener() {
		button_unlogin.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);
		ll_headicon.setOnClickListener(this);
	}

	/**
	 * The back arrow leaves the screen, the head area opens the photo chooser, and logout shows
	 * managed dialog 110 built in onCreateDialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_headback:
			super.onBackPressed();
			break;
		case R.id.ll_headicon:
			popChangeHeadImage();
			break;
		case R.id.button_unlogin:
			showDialog(110);
			break;
		default:
			break;
		}
	}

	/**
	 * Shared by every list chooser; opening a new chooser replaces the reference, and closeDialog
	 * dismisses whichever one was opened last.
	 */
	private Dialog dialog;

	/**
	 * Offers the camera (first item) or the gallery (second item) as the source of a new head
	 * photo.
	 */
	private void popChangeHeadImage() {
		View dialogView = inflater.inflate(R.layout.dialog_list_choose, null);
		TextView textview_title = (TextView) dialogView.findViewById(R.id.textview_title);
		ListView list_choose = (ListView) dialogView.findViewById(R.id.list_choose);
		Button button_cancel = (Button) dialogView.findViewById(R.id.button_cancel);
		OnClickListener dismissListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		};
		button_cancel.setOnClickListener(dismissListener);
		textview_title.setText("更新头像");
		String[] sourece = { "拍照", "从相册选择" };
		ListAdapter adapter = new ArrayAdapter<String>(getThisActivity(), R.layout.item_dialog_choose, sourece);
		list_choose.setAdapter(adapter);
		list_choose.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					takePic();
					closeDialog();
				} else {
					choosePic();
					closeDialog();
				}
			}
		});
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		dialog.getWindow().setLayout(-1, -2);
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dialog.getWindow().setContentView(dialogView);
	}

	/**
	 * Asks the gallery picker to crop to a square of cropsize pixels and write a JPEG into
	 * imageUri rather than return the bitmap. Request code 5 equals PHOTO_REQUEST_CHOOSEPHOTO, so
	 * the result goes straight to upload without a separate crop step.
	 */
	protected void choosePic() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");// 相片类型
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", cropsize);
		intent.putExtra("outputY", cropsize);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("output", imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);
		startActivityForResult(intent, 5);
	}

	/**
	 * The camera writes the full photo into imageUri, and onActivityResult then sends it to the
	 * crop step.
	 */
	protected void takePic() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
	}

	/**
	 * Camera results are cropped first, while crop and gallery results are uploaded from the
	 * shared file. Results that are not RESULT_OK are ignored, and the chooser is closed in every
	 * case.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:
				// The crop reads and writes the same file, so the upload below sends the cropped
				// square.
				cropImageUri(imageUri, cropsize, cropsize, PHOTO_CROP_REQUEST);
				break;
			case PHOTO_CROP_REQUEST:
				if (imageUri != null) {
					uploadHeadIcon();
				}
				break;
			case PHOTO_REQUEST_CHOOSEPHOTO:
				if (imageUri != null) {
					uploadHeadIcon();
				}
				break;
			default:
				break;
			}
		}
		closeDialog();
	}

	/**
	 * Uploads the file at IMAGE_FILE_LOCATION for the current uid. A failure is only logged, while
	 * a reply whose status is 1 reloads the icon; an unparsable reply is ignored.
	 */
	private void uploadHeadIcon() {
		XpdyClient.getIns().uploadImage(IMAGE_FILE_LOCATION, getCurrentUID(), new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				log("fail:", responseString);
				throwable.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				log("success:", responseString);
				try {
					JSONObject json = JSON.parseObject(responseString);
					if (json.containsKey("status") && 1 == json.getIntValue("status")) {
						log("refreshheadicon", getUserInfo().getHeadiconurl());
						updateUserHeadIcon();
					}
				} catch (Exception e) {

				}
			}
		});
	}

	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		// Uses the system crop action with a 1:1 aspect, writing a cropsize-by-cropsize JPEG back
		// to the same uri.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("output", uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}

	private void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Clears the in-memory token and key, the stored user JSON and login entries, and the coupon
	 * gift UI. It then broadcasts USERSTATINFO so listening screens can update, and finishes this
	 * screen.
	 */
	private void logout() {
		RootApp.token = null;
		PreferenceUtils.removeKey(getThisActivity(), "USERINFOJSONSTRING");
		PreferenceUtils.removeKey(getThisActivity(), "locallogin");
		PreferenceUtils.removeKey(getThisActivity(), "LINE_EMAIL");
		MyCouponActivity.clearLoginGiftPackageUI(getThisActivity());
		RootApp.setUkey("");
		Intent intent = new Intent();
		intent.setAction(IndexActivity.USERSTATINFO);
		sendBroadcast(intent);
		finish();
	}

	/**
	 * Only id 110 builds a dialog: a confirm/cancel prompt whose confirm button runs logout; any
	 * other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 110:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("退出后您将不能查看个人信息等内容，确认退出吗?");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					logout();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog = builder.create();
			return dialog;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Removes the disk and memory cache entries for the plain icon URL, with no random suffix, and
	 * then loads it again with the current options.
	 */
	private void updateUserHeadIcon() {
		DiskCacheUtils.removeFromCache(getUserInfo().getHeadiconurl(), ImageLoader.getInstance().getDiskCache());
		MemoryCacheUtils.removeFromCache(getUserInfo().getHeadiconurl(), ImageLoader.getInstance().getMemoryCache());
		loadImage(getUserInfo().getHeadiconurl(), imageView_userheadicon, options, true);
	}

	/**
	 * Request codes for startActivityForResult: camera capture, crop, and gallery pick with crop.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	private static final int PHOTO_CROP_REQUEST = 3;
	private static final int PHOTO_REQUEST_CHOOSEPHOTO = 5;

	/**
	 * Static, so it is shared by all instances of this screen and reset in every onCreate.
	 */
	private static String IMAGE_FILE_LOCATION = "";
	private Uri imageUri;// The Uri to store the big bitmap
}
