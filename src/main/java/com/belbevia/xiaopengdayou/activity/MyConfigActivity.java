/*
 * Settings screen. On open it loads the saved "WIFIPIC" flag into the toggle and shows the app
 * version and the size of the image loader's disk cache. Clicking a row opens another screen,
 * clears the cache, checks for updates through Umeng, or opens a bottom share chooser with four
 * ShareSDK targets. ShareSDK reports each share result through the PlatformActionListener methods,
 * which pack it into a Message for handleMessage to toast. The loading dialog shown before a share
 * stays up until onResume runs again after the user returns.
 */
package com.belbevia.xiaopengdayou.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.util.FileUtil;
import com.belbevia.xiaopengdayou.util.PackageInfoUtil;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.ShareListItem;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.util.HashMap;

/**
 * 设置界面
 * 
 */
public class MyConfigActivity extends BaseActivity implements Handler.Callback,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, PlatformActionListener {
	// 声明控件类
	ToggleButton switchView;// 自定义开关按钮
	/**
	 * Clickable rows found in initview; each is registered with this activity as its click handler
	 * in initListener.
	 */
	LinearLayout ll_config_update, ll_config_about, ll_config_message,
			ll_config_share, shared, cache;// 版本更新布局,关于我们,消息推送设置，分享,缓存布局
	LayoutInflater inflater;
	/**
	 * The share chooser built by showShareDialog; the item listener reads this field when an item
	 * is clicked, so it reaches the instance created later in that method.
	 */
	private Dialog dialog;
	/**
	 * Replaced on every showDialog call, so only the latest loading dialog can be dismissed by
	 * onResume or the cache-clear timer.
	 */
	AlertDialog loadingDialog;
	View headbar;
	TextView textView_headbartitle, textview_version;
	ImageView imageView_headback;// 返回键
	/**
	 * Human-readable cache size string from FileUtil, recomputed after each cache clear.
	 */
	String size;
	TextView cacheSize;

	/**
	 * Built once in onCreate; mContent is the text for QQ and QZone shares, and mTitle is used
	 * only by the QZone share.
	 */
	String mContent, mTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_config);
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initview must run first because initListener attaches listeners to the views it looks
		// up.
		initview();
		initListener();

		// share init
		mContent = "看精品演出，度精彩周末，过有意义假期，学有用本领，全家一起游，和"
				+ this.getString(R.string.app_name) + "一起快乐成长。";
		mTitle = "推荐给你家庭生活必备APP\"" + this.getString(R.string.app_name)
				+ "\"";
	}

	/**
	 * 获取控件
	 */
	void initview() {
		switchView = (ToggleButton) findViewById(R.id.switchView);
		// Defaults to false when the key has never been saved; savePreference writes the same key.
		boolean isWifipic = PreferenceUtils.getPrefBoolean(
				getThisActivity(), "WIFIPIC", false);
		switchView.setChecked(isWifipic);

		headbar = findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar
				.findViewById(R.id.textView_headbartitle);
		textview_version = (TextView) findViewById(R.id.textview_version);
		textView_headbartitle.setText("设置");
		textview_version.setText(PackageInfoUtil.getVersion(getThisActivity()));// 设置应用程序的版本
		imageView_headback = (ImageView) headbar
				.findViewById(R.id.imageView_headback);

		// 获取各项布局
		ll_config_update = (LinearLayout) findViewById(R.id.ll_config_update);
		ll_config_about = (LinearLayout) findViewById(R.id.ll_config_about);
		ll_config_message = (LinearLayout) findViewById(R.id.ll_config_message);
		ll_config_share = (LinearLayout) findViewById(R.id.ll_config_share);

		shared = (LinearLayout) findViewById(R.id.shared);
		cache = (LinearLayout) findViewById(R.id.cache);
		cacheSize = (TextView) findViewById(R.id.cacheSize);
		// Measures the directory backing the image loader's disk cache, so the label reflects what
		// a clear would remove.
		size = FileUtil.getAutoFileOrFilesSize(ImageLoader.getInstance()
				.getDiskCache().getDirectory().getPath());
		cacheSize.setText(size);
	}

	/**
	 * 设置监听
	 */
	void initListener() {
		switchView.setOnCheckedChangeListener(this);
		imageView_headback.setOnClickListener(this);
		ll_config_update.setOnClickListener(this);

		ll_config_about.setOnClickListener(this);
		ll_config_message.setOnClickListener(this);
		ll_config_share.setOnClickListener(this);
		shared.setOnClickListener(this);
		cache.setOnClickListener(this);
	}

	/**
	 * 按钮点击事件触发方法
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids with no case are ignored.
		switch (v.getId()) {
		case R.id.shared:
			showShareDialog();
			break;
		case R.id.imageView_headback:// 返回键
			super.onBackPressed();
			break;
		case R.id.switchView:// 自定义开关
			boolean switchViewIsOpen = switchView.isChecked();
			switchView.setChecked(!switchViewIsOpen);
			savePreference(!switchViewIsOpen);
			break;
		case R.id.ll_config_message:// 消息推送
			startActivity(new Intent(getThisActivity(), MessagePushConfigActivity.class));
			break;
		case R.id.cache:// 清空缓存
			// The cache is cleared and the size recomputed before the delay, so the label already
			// shows the new size while the loading dialog stays visible for at least 500 ms.
			showDialog("正在清理缓存...");
			ImageLoader.getInstance().clearDiskCache();
			size = FileUtil.getAutoFileOrFilesSize(ImageLoader.getInstance()
					.getDiskCache().getDirectory().getPath());
			cacheSize.setText(size);
			// Posted on mainHandler, so the dismiss and toast run on the UI thread after 500 ms.
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (loadingDialog != null)
						loadingDialog.dismiss();
					Toast.makeText(getThisActivity(), "清理完毕！",
							Toast.LENGTH_SHORT).show();
				}
			}, 500);
			break;
		case R.id.ll_config_update:// 版本更新
			// 检查更新
			checkUpdate();
			break;
		case R.id.ll_config_about:// 关于我们
			startActivity(new Intent(getThisActivity(), MyAboutActivity.class));
			break;
		case R.id.ll_config_share:// 分享设置
			startActivity(new Intent(getThisActivity(), MyShareconfigActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出分享dialog
	 */
	private void showShareDialog() {
		// The four items are added in the same order as positions 0 to 3 in the click switch, so
		// share_dialog_text needs at least four entries and must keep that order.
		final View dialogView = inflater.inflate(R.layout.dialog_shared, null);
		ListView list_choose = (ListView) dialogView
				.findViewById(R.id.listView);
		MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(this);
		String[] items = getResources().getStringArray(
				R.array.share_dialog_text);
		adapter.add(new ShareListItem.Builder(this).content(items[0])
				.icon(R.drawable.logo_wechat).build());
		adapter.add(new ShareListItem.Builder(this).content(items[1])
				.icon(R.drawable.logo_wechatmoments).build());
		adapter.add(new ShareListItem.Builder(this).content(items[2])
				.icon(R.drawable.logo_qq).build());
		adapter.add(new ShareListItem.Builder(this).content(items[3])
				.icon(R.drawable.logo_qzone).build());
		list_choose.setAdapter(adapter);
		list_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The WeChat cases call the share before closing the chooser and showing the
				// loading dialog; the QQ and QZone cases close it and show the loading dialog
				// first.
				switch (position) {
				case 0:
					// 分享到微信好友
					shareToWeChatSession();
					if (dialog != null)
						dialog.dismiss();
					showDialog("正在启动分享");
					break;
				case 1:
					// 分享到微信朋友圈
					shareToWeChatTimeline();
					if (dialog != null)
						dialog.dismiss();
					showDialog("正在启动分享");
					break;
				case 2:
					// 分享到qq
					if (dialog != null)
						dialog.dismiss();
					showDialog("正在启动分享");
					shareToQQ();
					break;
				case 3:
					// 分享到qzone
					if (dialog != null)
						dialog.dismiss();
					showDialog("正在启动分享");
					shareToQzone();
					break;
				default:
					break;
				}
			}

		});
		dialog = new Dialog(this, R.style.mydialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置宽度为屏宽、靠近屏幕底部。
		dialog.show();
		final Window window = dialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawableResource(R.color.window_background);
		window.setContentView(dialogView);
		window.setGravity(Gravity.BOTTOM);

		WindowManager wm = dialog.getWindow().getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = display.getWidth();
		this.getWindow().setAttributes(params);
	}

	/**
	 * Dismisses any loading dialog left from starting a share once the user comes back from the
	 * sharing app.
	 */
	@Override
	protected void onResume() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
		super.onResume();
	}

	/**
	 * 分享到微信朋友圈
	 */
	private void shareToWeChatTimeline() {
		// The Moments share sends only the title with empty text, through the common WeChat path
		// in sharedByPlatform.
		Platform plat = ShareSDK.getPlatform("WechatMoments");
		String title = "推荐给你家庭生活必备APP\"" + getString(R.string.app_name)
				+ "\"";
		String content = "";
		sharedByPlatform(plat, title, content, true);
	}

	/**
	 * 分享到微信好友
	 */
	private void shareToWeChatSession() {
		Platform plat = ShareSDK.getPlatform("Wechat");
		String title = "推荐给你家庭生活必备APP\"" + getString(R.string.app_name)
				+ "\"";
		String content = "看精品演出，度精彩周末，过有意义假期，学有用本领，全家一起游，和"
				+ this.getString(R.string.app_name) + "一起快乐成长。";
		sharedByPlatform(plat, title, content, true);
	}

	/**
	 * 分享到QQ好友
	 */
	private void shareToQQ() {
		// QQ uses its own parameter type with a title link, text and image link; results come back
		// to this activity's listener methods.
		QQ.ShareParams qqSp = new QQ.ShareParams();
		qqSp.setTitle("推荐给你家庭生活必备APP\"" + getString(R.string.app_name)
				+ "\"");
		qqSp.setTitleUrl("http://m.familyapp.example/mobile/clientapp"); // 标题的超链接
		qqSp.setText(mContent);
		qqSp.setImageUrl("http://m.familyapp.example/temp/images/app/weixin_ficon.png");
		Platform qqPlatForm = ShareSDK.getPlatform(MyConfigActivity.this,
				QQ.NAME);
		qqPlatForm.setPlatformActionListener(MyConfigActivity.this);
		qqPlatForm.share(qqSp);

	}

	/**
	 * 分享到QQ空间
	 */
	private void shareToQzone() {
		// Same content as the QQ share, plus a site name and site link, which the QZone parameters
		// take.
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(mTitle);
		sp.setTitleUrl("http://m.familyapp.example/mobile/clientapp"); // 标题的超链接
		sp.setText(mContent);
		sp.setImageUrl("http://m.familyapp.example/temp/images/app/weixin_ficon.png");
		sp.setSite(getString(R.string.app_name));
		sp.setSiteUrl("http://m.familyapp.example/mobile/clientapp");

		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(this);
		qzone.share(sp);
	}

	/**
	 * Common parameters for both WeChat targets. The listener is set before share() so that
	 * onComplete, onError or onCancel reach this activity.
	 */
	private void sharedByPlatform(Platform plat, String title, String content,
			boolean isNeedtype) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(content);
		if (isNeedtype) {
			sp.setShareType(Platform.SHARE_TEXT);
			sp.setShareType(Platform.SHARE_WEBPAGE);
		}
		sp.setUrl("http://m.familyapp.example/mobile/clientapp");
		sp.setImageUrl("http://m.familyapp.example/temp/images/app/weixin_ficon.png");
		plat.setPlatformActionListener(this); // 设置分享事件回调
		// 执行分享
		plat.share(sp);
	}

	/**
	 * Creates a new dialog on each call. The content view is set after show() so that
	 * dialog_loading, carrying the given message, replaces the default alert layout.
	 */
	private void showDialog(String msg) {
		loadingDialog = new AlertDialog.Builder(getThisActivity()).create();
		loadingDialog.show();
		Window window = loadingDialog.getWindow();
		View rootView = View.inflate(getThisActivity(),
				R.layout.dialog_loading, null);
		TextView tv_msg = (TextView) rootView.findViewById(R.id.tv_msg);
		tv_msg.setText(msg);
		window.setContentView(rootView);
	}

	/**
	 * Success is coded as arg1 = 1 with the action in arg2 and the Platform in obj; UIHandler then
	 * routes the message to handleMessage.
	 */
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// Cancel is coded as arg1 = 3, with the Platform in obj as on success.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Error is coded as arg1 = 2; obj holds the Throwable rather than the Platform, so
	 * handleMessage inspects the exception's class name.
	 */
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Maps a Platform action code to its constant name, for example ACTION_SHARE to
	 * "ACTION_SHARE"; any other code gives "UNKNOWN".
	 */
	public static String actionToString(int action) {
		switch (action) {
		case Platform.ACTION_AUTHORIZING:
			return "ACTION_AUTHORIZING";
		case Platform.ACTION_GETTING_FRIEND_LIST:
			return "ACTION_GETTING_FRIEND_LIST";
		case Platform.ACTION_FOLLOWING_USER:
			return "ACTION_FOLLOWING_USER";
		case Platform.ACTION_SENDING_DIRECT_MESSAGE:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case Platform.ACTION_TIMELINE:
			return "ACTION_TIMELINE";
		case Platform.ACTION_USER_INFOR:
			return "ACTION_USER_INFOR";
		case Platform.ACTION_SHARE:
			return "ACTION_SHARE";
		}
		return "UNKNOWN";
	}

	/**
	 * arg1 selects the outcome. text starts as the action name and each known case replaces it
	 * with a toast message; an unknown arg1 toasts the action name as is. Returning false marks
	 * the message as not consumed.
	 */
	public boolean handleMessage(Message msg) {
		String text = actionToString(msg.arg2);
		switch (msg.arg1) {
		case 1: {
			// 成功
			Platform plat = (Platform) msg.obj;
			String platformName = plat.getName();
			String log = platformName + " completed at " + text;
			text = "分享成功";
		}
			break;
		// In this case msg.obj is the Throwable from onError, so getClass() names the exception
		// type.
		case 2: {
			// 失败
			if ("WechatClientNotExistException".equals(msg.obj.getClass()
					.getSimpleName()))
				text = getThisActivity().getString(
						R.string.wechat_client_inavailable);
			else if ("WechatTimelineNotSupportedException".equals(msg.obj
					.getClass().getSimpleName()))
				text = getThisActivity().getString(
						R.string.wechat_client_inavailable);
			else
				text = getThisActivity().getString(R.string.share_failed);
			text = "分享失败";
		}
			break;
		case 3: {
			// 取消
			Platform plat = (Platform) msg.obj;
			String platformName = plat.getName();
			String log = platformName + " canceled at " + text;
			text = "取消分享";
		}
			break;
		}
		Toast.makeText(this.getThisActivity(), text, Toast.LENGTH_LONG).show();
		return false;
	}

	/**
	 * 保存wifi图片设置
	 */
	private void savePreference(boolean isSwitchViewIsOpen) {
		// Persists the flag and mirrors it into the static RootApp field, so code reading that
		// field sees the change without rereading preferences.
		PreferenceUtils.setPrefBoolean(getThisActivity(),
				"WIFIPIC", isSwitchViewIsOpen);
			RootApp.sharedpreferences_wifipic = isSwitchViewIsOpen;
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		// Auto popup is off so the listener below decides what to show. Status 0 opens the update
		// dialog, 1 to 3 toast a reason, and any other status is ignored. The listener is
		// registered before forceUpdate starts the check so the result reaches it.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UIHelper.showUpdateDialog(updateInfo, getThisActivity(),
							false);
					break;
				case 1: // has no update
					toast("没有更新");
					break;
				case 2: // none wifi
					toast("没有wifi连接,只在wifi下更新");
					break;
				case 3: // time out
					toast("检查更新超时");
					break;
				}
			}
		});
		// Delta updates are turned off before the check starts.
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.forceUpdate(this);
	}

	/**
	 * 开关按钮状态改变的回调
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Runs on every toggle change, user or programmatic, and saves the new state each time.
		switchView.setChecked(isChecked);
		savePreference(isChecked);
	}

	// 分享listview平台适配器
	public class MaterialSimpleListAdapter extends ArrayAdapter<ShareListItem> {
		public MaterialSimpleListAdapter(Context context) {
			super(context, R.layout.md_simplelist_item, android.R.id.title);
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			// ArrayAdapter inflates or reuses the row; the icon and title are then filled from the
			// ShareListItem, and the icon is hidden when the item has none.
			View view = super.getView(index, convertView, parent);
			ShareListItem item = getItem(index);
			ImageView ic = (ImageView) view.findViewById(android.R.id.icon);
			if (item.getIcon() != null)
				ic.setImageDrawable(item.getIcon());
			else
				ic.setVisibility(View.GONE);
			TextView tv = (TextView) view.findViewById(android.R.id.title);
			tv.setText(item.getContent());
			return view;
		}
	}

	/**
	 * Created during field initialisation on the main thread, so runnables posted to it run on the
	 * UI thread.
	 */
	Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};
}
