/*
 * Creates or edits a traveller record (Chinese name, English name, sex, birthday, phone,
 * nationality and identity documents) and posts it to the server. The "type" extra picks the mode:
 * 201, 202, 203 or 204. Other extras can prefill the form from an existing LongtourCertInfo. The
 * adapter's adapterlist holds the document rows; addNewType, popTypeChoose and the row views
 * change it, and sumbitNewContactInfo reads it back. Submission runs validation, filters rows with
 * buildTypeInfo and posts with reply code 1001 or 1002, which MyHandler routes to the matching
 * after_ callback that finishes the screen.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.longtour.domain.CertTypeInfo;
import com.belbevia.xiaopengdayou.activity.longtour.domain.CertsEntity;
import com.belbevia.xiaopengdayou.activity.longtour.domain.CountryInfo;
import com.belbevia.xiaopengdayou.activity.longtour.domain.LongtourCertInfo;
import com.belbevia.xiaopengdayou.activity.longtour.domain.LongtourIDType;
import com.belbevia.xiaopengdayou.selfview.ExpandableListView;
import com.belbevia.xiaopengdayou.selfview.MyClearableEditText;
import com.belbevia.xiaopengdayou.selfview.MyDatePickerWheelDialog;
import com.belbevia.xiaopengdayou.util.IdcardUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ContactOperateActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	View headbar;
	TextView textView_headbartitle;
	ImageView imageView_headback;
	Button button_cancel;
	Button button_headbar_right;
	RadioButton ra_sex_nv;
	RadioButton ra_sex_nan;
	LinearLayout ll_add_cert, ll_birthday_choose, ll_cert_type_choose,
			ll_country_choose;
	MyClearableEditText myClearableEditText_phone,
			myClearableEditText_last_name, myClearableEditText_name,
			myClearableEditText_first_name;
	RadioGroup radio_sex;
	TextView tv_birthday, tv_add_new_contract;
	private TextView tv_now_type;
	ListView_new_contactAdapter listview_new_contactadapter = new ListView_new_contactAdapter();
	ExpandableListView listView_new_contact;
	LayoutInflater inflater;
	/**
	 * Receives API replies; the what codes 1001 and 1002 are chosen in addNewContact and
	 * dispatched by MyHandler.handleMessage.
	 */
	Handler mainHandler = new MyHandler(this);
	/**
	 * Kept in step with the radio group by onCheckedChanged and modifyPublicDataConfig;
	 * addNewContact maps "男" to sex "1" and "女" to "2".
	 */
	String selectSex = "女";
	SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Birthday as "yyyy-MM-dd", or empty when none is chosen yet; sumbitNewContactInfo fills it
	 * from the ID card number when left empty.
	 */
	String current_choose_date = "";
	TextView tv_country;
	/**
	 * Sent as "nationality" and handed to the country picker so it can show the current choice.
	 */
	String countryid = "";
	HashMap<String, Integer> typeIDMap = new HashMap<String, Integer>();
	/**
	 * 201 新建本人资料 202 编辑他人 203编辑他人证件号码 204添加他人证件号码
	 */
	private int current_page_type = 0;

	/**
	 * 所有证件信息
	 */
	private ArrayList<CertTypeInfo> certs;
	/**
	 * Record being edited, read from the "fillinfo_modify" or "mycenter_modify" extra; modes 202
	 * and 203 read its nationality and pid, so it must be set there.
	 */
	private LongtourCertInfo contractDomain;
	private ArrayList<CertTypeInfo> baseInfo = new ArrayList<>();
	/**
	 * Latest certificate type dialog; both the cancel listener and an item pick dismiss it.
	 */
	private Dialog diaChooseCertType;
	/**
	 * Age bounds from the extras, forwarded to the API only when non-blank.
	 */
	String age_min = "";
	String age_max = "";

	/**
	 * Reads the mode and prefill extras, then seeds the document rows and nationality for that
	 * mode.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.longtour_contact_operate);
		Bundle extra = getIntent().getExtras();

		if (extra != null && extra.containsKey("type")) {
			current_page_type = extra.getInt("type");
		}
		if (extra != null && extra.containsKey("age_min")) {
			age_min = extra.getString("age_min");
		}
		if (extra != null && extra.containsKey("age_max")) {
			age_max = extra.getString("age_max");
		}
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// current_page_type is read before initView because initView seeds an ID card row for mode
		// 201.
		initView();
		initListener();

		// 新建他人要填证件 和编辑他人证件类型都需要这个证件定义
		if (current_page_type == 204 || current_page_type == 203) {
			// In modes 203 and 204, certs lists the allowed document types; later code reads
			// certs.get(0), so it needs at least one entry.
			certs = extra.getParcelableArrayList("certs");
		}
		// This path shows exactly one row: the first type from certs when the record has no
		// documents, otherwise the record's first document via copyIns. The add button is hidden
		// so the row stays single.
		if (extra != null && extra.containsKey("fillinfo_modify")) {
			contractDomain = (LongtourCertInfo) extra
					.getSerializable("fillinfo_modify");
			modifyPublicDataConfig();
			if (contractDomain.getCerts().isEmpty()) {
				CertsEntity init = new CertsEntity();
				CertTypeInfo t = certs.get(0);
				init.setCert_type(t.getKey());
				init.setTypeName(t.getValue());
				listview_new_contactadapter.adapterlist.add(init);
			} else {
				listview_new_contactadapter.adapterlist.add(contractDomain
						.getCerts().get(0).copyIns());
			}

			ll_add_cert.setVisibility(View.GONE);
		}
		if (extra != null && extra.containsKey("mycenter_modify")) {
			contractDomain = (LongtourCertInfo) extra
					.getSerializable("mycenter_modify");

			// Drops every document with cert_type "100", the type popTypeChoose assigns to "稍后提供",
			// before listing the rest as rows.
			Iterator<CertsEntity> it = contractDomain.getCerts().iterator();
			while (it.hasNext()) {
				if ("100".equals(it.next().getCert_type())) {
					it.remove();
				}
			}

			modifyPublicDataConfig();
			listview_new_contactadapter.adapterlist.addAll(contractDomain
					.getCerts());
		}

		// Mode 204 adds one row using the first type in certs, with both its name and key set.
		if (current_page_type == 204) {
			String typename = certs.get(0).getValue();
			CertsEntity certsEntity = new CertsEntity();
			certsEntity.setTypeName(typename);
			certsEntity.setCert_type(certs.get(0).getKey());
			listview_new_contactadapter.adapterlist.add(certsEntity);
			listview_new_contactadapter.notifyDataSetChanged();
			ll_add_cert.setVisibility(View.GONE);
		}
		// New records start with a fixed nationality name and id; edits take them from
		// contractDomain.
		if (current_page_type == 204 || current_page_type == 201) {
			updateCountryInfo("中国大陆", "45055");
		}
		if (current_page_type == 203 || current_page_type == 202) {
			updateCountryInfo(contractDomain.getNationality_name(),
					contractDomain.getNationality());
		}
	}

	/**
	 * Parses the reply's "data" array into baseInfo as CertTypeInfo entries; MyHandler calls this
	 * for what code 1003.
	 */
	protected void after_loadBaseInfo(Message msg) {
		new DoBusinessjob() {

			@Override
			public void doBusinessjob(String content, JSONObject json) {
				baseInfo = JSON.parseObject(
						json.getJSONArray("data").toJSONString(),
						new TypeReference<ArrayList<CertTypeInfo>>() {
						});
			}
		}.dojob(msg, getThisActivity());
	}

	/**
	 * Copies the record into the inputs and retitles the header. Sex 1 selects male and 2 selects
	 * female; any other value leaves selectSex and the radios unchanged. The birthday goes into
	 * current_choose_date so the validation and picker see it.
	 */
	private void modifyPublicDataConfig() {
		this.myClearableEditText_name.getEdittext_input().setText(
				contractDomain.getName());
		textView_headbartitle.setText("编辑旅客");
		this.myClearableEditText_last_name.getEdittext_input().setText(
				contractDomain.getLast_name());
		this.myClearableEditText_first_name.getEdittext_input().setText(
				contractDomain.getFirst_name());
		this.myClearableEditText_phone.getEdittext_input().setText(
				contractDomain.getPhone_num());
		if (1 == contractDomain.getSex()) {
			selectSex = "男";
			((RadioButton) radio_sex.findViewById(R.id.ra_sex_nan))
					.setChecked(true);
		}
		if (2 == contractDomain.getSex()) {
			selectSex = "女";
			((RadioButton) radio_sex.findViewById(R.id.ra_sex_nv))
					.setChecked(true);
		}
		this.current_choose_date = contractDomain.getBirthday();
		tv_birthday.setText(contractDomain.getBirthday());
		contractDomain.preSetTypeInfo();
	}

	/**
	 * Binds header and form views, sets hints, and attaches the adapter after any mode 201 seed
	 * row is added.
	 */
	void initView() {
		headbar = findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar
				.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar
				.findViewById(R.id.imageView_headback);
		button_cancel = (Button) headbar.findViewById(R.id.button_cancel);
		button_headbar_right = (Button) headbar
				.findViewById(R.id.button_headbar_right);

		textView_headbartitle.setText("新增旅客");
		button_headbar_right.setVisibility(View.VISIBLE);
		button_headbar_right.setText("保存");

		ra_sex_nv = (RadioButton) findViewById(R.id.ra_sex_nv);
		ra_sex_nan = (RadioButton) findViewById(R.id.ra_sex_nan);
		ll_add_cert = (LinearLayout) findViewById(R.id.ll_add_cert);
		ll_birthday_choose = (LinearLayout) findViewById(R.id.ll_birthday_choose);
		ll_cert_type_choose = (LinearLayout) findViewById(R.id.ll_cert_type_choose);
		ll_country_choose = (LinearLayout) findViewById(R.id.ll_country_choose);

		myClearableEditText_phone = (MyClearableEditText) findViewById(R.id.myClearableEditText_phone);
		myClearableEditText_last_name = (MyClearableEditText) findViewById(R.id.myClearableEditText_last_name);
		myClearableEditText_name = (MyClearableEditText) findViewById(R.id.myClearableEditText_name);
		myClearableEditText_first_name = (MyClearableEditText) findViewById(R.id.myClearableEditText_first_name);
		radio_sex = (RadioGroup) findViewById(R.id.radio_sex);

		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_add_new_contract = (TextView) findViewById(R.id.tv_add_new_contract);
		tv_country = (TextView) findViewById(R.id.tv_country);

		listView_new_contact = (ExpandableListView) findViewById(R.id.listView_new_contact);
		listView_new_contact.setExpanded(true);

		myClearableEditText_name.getEdittext_input().setHint("必填");
		myClearableEditText_last_name.getEdittext_input().setHint("姓LastName");
		myClearableEditText_first_name.getEdittext_input().setHint("名FirstName");
		myClearableEditText_phone.getEdittext_input().setHint("选填");

		// The seeded ID card row has a type name but no cert_type; buildTypeInfo drops it unless a
		// number is entered.
		if (current_page_type == 201) {
			CertsEntity shenfenzheng = new CertsEntity();
			shenfenzheng.setTypeName("身份证");
			listview_new_contactadapter.adapterlist.add(shenfenzheng);
		}
		listView_new_contact.setAdapter(listview_new_contactadapter);
	}

	void initListener() {
		button_cancel.setOnClickListener(this);
		button_headbar_right.setOnClickListener(this);
		ll_add_cert.setOnClickListener(this);
		ll_birthday_choose.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);
		ll_country_choose.setOnClickListener(this);
		radio_sex.setOnCheckedChangeListener(this);
	}

	/**
	 * Document rows also use this listener (set in getView), but their ids fall through to
	 * default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_headback:
			super.onBackPressed();
			break;
		case R.id.button_headbar_right:
			sumbitNewContactInfo();
			break;
		case R.id.ll_birthday_choose: {
			popUpdateBirthday();
			break;
		}
		case R.id.ll_country_choose: {
			Intent intent = new Intent(getThisActivity(),
					LongtourCountrySelectActivity.class);
			intent.putExtra("countryid", countryid);
			// Request code 101 is the one onActivityResult accepts for a country pick.
			startActivityForResult(intent, 101);
			break;
		}
		case R.id.ll_add_cert:
			addNewType();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is read only for an OK reply to request 101; it must carry a "country"
		// parcelable.
		if (Activity.RESULT_OK == resultCode && requestCode == 101) {
			CountryInfo countryInfo = data.getParcelableExtra("country");
			updateCountryInfo(countryInfo.getName(), countryInfo.getId());
		}
	}

	private void updateCountryInfo(String name, String id) {
		tv_country.setText(name);
		countryid = id;
	}

	/**
	 * Appends a row named after the first type not yet in use; its cert_type stays unset. When no
	 * type is left, hides the add button instead and adds nothing.
	 */
	private void addNewType() {
		List<String> t = getNowAviableType();
		if (!t.isEmpty()) {
			CertsEntity shenfenzheng = new CertsEntity();
			shenfenzheng.setTypeName(t.get(0));
			listview_new_contactadapter.adapterlist.add(shenfenzheng);
			listview_new_contactadapter.notifyDataSetChanged();
		} else {
			ll_add_cert.setVisibility(View.GONE);
		}
	}

	/**
	 * Lists the type names a row may still switch to. In modes 203 and 204 it takes every name in
	 * certs and removes the name of row 0, so row 0 must exist; for example [身份证, 护照, 稍后提供] with
	 * row 0 护照 gives [身份证, 稍后提供]. Other modes take the global LongtourIDType names and remove
	 * every name shown in any row.
	 */
	private List<String> getNowAviableType() {
		List<String> nowAll = new ArrayList<>();
		if (current_page_type == 204 || current_page_type == 203) {
			for (int i = 0; i < this.certs.size(); i++) {
				nowAll.add(certs.get(i).getValue());
			}
			nowAll.remove(listview_new_contactadapter.adapterlist.get(0)
					.getTypeName());
		} else {
			List<String> nowShowType = new ArrayList<>();
			for (CertsEntity tq : listview_new_contactadapter.adapterlist) {
				nowShowType.add(tq.getTypeName());
			}
			for (int i = 0; i < LongtourIDType.getIns().getCert_types().length; i++) {
				nowAll.add(LongtourIDType.getIns().getCert_types()[i]);
			}
			nowAll.removeAll(nowShowType);
		}
		return nowAll;
	}

	/**
	 * Shows a single-choice dialog of available types for the tapped row, or only a toast when
	 * none remain.
	 */
	private void popTypeChoose(final  CertsEntity data) {
		List<String> aviableType = getNowAviableType();

		if (aviableType.isEmpty()) {
			toast("没有证件类型可以更换了");
			return;
		}
		View dialogView = View.inflate(this, R.layout.dialog_list_choose, null);
		TextView textview_title = (TextView) dialogView
				.findViewById(R.id.textview_title);
		ListView list_choose = (ListView) dialogView
				.findViewById(R.id.list_choose);
		Button button_cancel = (Button) dialogView
				.findViewById(R.id.button_cancel);
		View.OnClickListener dissmissList = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (diaChooseCertType != null) {
					diaChooseCertType.dismiss();
				}
			}
		};
		button_cancel.setOnClickListener(dissmissList);
		textview_title.setText("证件类型");
		button_cancel.setVisibility(View.GONE);
		// 注意：单选
		final List<String> aviableTypeFinal = aviableType;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getThisActivity(), R.layout.item_dialog_choose,
				aviableType.toArray(new String[] {}));
		list_choose.setAdapter(adapter);
		list_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				String seltype = aviableTypeFinal.get(position);
				// Mode 204 looks up the key for the picked name in certs, then replaces the single
				// row with a fresh entity. The name always comes from certs, so the loop finds a
				// match.
				if (204 == current_page_type) {
					CertTypeInfo c = null;
					for (int i = 0; i < certs.size(); i++) {
						c = certs.get(i);
						if (seltype.equals(c.getValue())) {
							break;
						}
					}
					CertsEntity certsEntity = new CertsEntity();
					certsEntity.setTypeName(seltype);
					certsEntity.setCert_type(c.getKey());
					listview_new_contactadapter.adapterlist.clear();
					listview_new_contactadapter.adapterlist.add(certsEntity);
					listview_new_contactadapter.notifyDataSetChanged();
				} else if (203 == current_page_type) {
					CertsEntity certsEntity = contractDomain
							.queryIDType(seltype);
					if (certsEntity == null) {
						certsEntity = new CertsEntity();
						certsEntity.setTypeName(seltype);
						if ("稍后提供".equals(seltype)) {
							certsEntity.setCert_type("100");
						} else {
							certsEntity
									.setCert_type(LongtourIDType.getIns().typeIDMap
											.get(seltype));
						}
					}
					listview_new_contactadapter.adapterlist.clear();
					listview_new_contactadapter.adapterlist.add(certsEntity);
					listview_new_contactadapter.notifyDataSetChanged();
				} else {
					data.setTypeName(seltype);
					data.setCert_no("");
				}
				listview_new_contactadapter.notifyDataSetChanged();
				if (diaChooseCertType != null) {
					diaChooseCertType.dismiss();
				}
			}
		});
		// The window layout and background are applied after show(), then the content view is set
		// on the window.
		diaChooseCertType = new Dialog(this);
		diaChooseCertType.requestWindowFeature(Window.FEATURE_NO_TITLE);
		diaChooseCertType.show();
		diaChooseCertType.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		diaChooseCertType.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		diaChooseCertType.getWindow().setContentView(dialogView);
	}

	/**
	 * 验证信息
	 */
	private void sumbitNewContactInfo() {

		// Checks run in a fixed order, and the first failure shows a toast and returns with
		// nothing sent. The Chinese name must pass StringUtil.isChinese and have 2 to 6
		// characters.
		String username = myClearableEditText_name.getEdittext_input()
				.getText().toString().trim();
		if (!StringUtil.isChinese(username) || username.length() > 6
				|| username.length() < 2) {
			toast("请填写真实姓名，2-6个汉字");

			return;
		}
		// Each value is the number in the first row with that type name, or "" when there is no
		// such row or its number is blank.
		String huzhao = queryTypeValue("护照");
		String gangao = queryTypeValue("港澳通行证");
		String taiwan = queryTypeValue("台湾通行证");

		String firstName = myClearableEditText_first_name.getEdittext_input()
				.getText().toString();
		String lastName = myClearableEditText_last_name.getEdittext_input()
				.getText().toString();
		// 护照 港澳通行证 台湾通行证 必须英文名
		if ((StringUtil.isnotblank(huzhao) || StringUtil.isnotblank(gangao) || StringUtil
				.isnotblank(taiwan))
				&& (StringUtil.isblank(firstName) || StringUtil
						.isblank(lastName))) {
			toast("因您填写了出境所需证件，请填写英文名，需与证件上英文名一致。");
			return;
		}

		// With any travel document filled, both English names must be letters only; [a-zA-Z]+ also
		// rejects spaces and empty strings.
		if (StringUtil.isnotblank(huzhao)
				|| StringUtil.isnotblank(gangao)
				|| StringUtil.isnotblank(taiwan)) {
			if (!firstName.matches("[a-zA-Z]+")
					|| !lastName.matches("[a-zA-Z]+")) {
				toast("英文名只能包含英文字母");
				return;
			}
		}

		// Without travel documents, English names stay optional, but any name entered must still
		// be letters only.
		if (StringUtil.isnotblank(firstName) && !firstName.matches("[a-zA-Z]+")) {
			toast("英文名只能包含英文字母");
			return;
		}
		if (StringUtil.isnotblank(lastName) && !lastName.matches("[a-zA-Z]+")) {
			toast("英文名只能包含英文字母");
			return;
		}
		String cellphone = myClearableEditText_phone.getEdittext_input()
				.getText().toString();
		// Phone is optional; a non-blank value must pass StringUtil.iscellphone.
		if (StringUtil.isnotblank(cellphone)
				&& !StringUtil.iscellphone(cellphone)) {
			toast("手机号填写有误");
			return;
		}

		// Without an ID card number a birthday is required. With one, it must be 18 characters and
		// pass IdcardUtils.validateIdCard18.
		String shenfenzheng = queryTypeValue("身份证");
		if (StringUtil.isblank(shenfenzheng)) {
			if (StringUtil.isblank(current_choose_date)) {
				toast("请选择出生日期");
				return;
			}
		} else {
			if (shenfenzheng.length() != 18
					|| !IdcardUtils.validateIdCard18(shenfenzheng)) {
				toast("身份证不合法");
				return;
			}
		}

		// The 17th character (index 16) of the ID gives the sex: odd means male, even means
		// female. For example, a digit of 3 there requires "男".
		if (StringUtil.isnotblank(selectSex)
				&& StringUtil.isnotblank(shenfenzheng)) {
			String sGender = null;
			if (Integer.parseInt(shenfenzheng.substring(16, 17)) % 2 == 1) {
				sGender = "男";
			} else {
				sGender = "女";
			}
			if (!sGender.equals(selectSex)) {
				toast("您选择的性别与身份证不符");
				return;
			}
		}
		// Characters 6 to 13 of the ID are the birth date as yyyyMMdd; a chosen "1990-05-01"
		// becomes "19900501" for the comparison.
		if (StringUtil.isnotblank(current_choose_date)
				&& StringUtil.isnotblank(shenfenzheng)) {
			String date1 = shenfenzheng.substring(6, 14);
			if (!date1.equals(current_choose_date.replace("-", ""))) {
				toast("您选择的出生日期与身份证不符");
				return;
			}
		}

		if (StringUtil.isblank(current_choose_date)
				&& StringUtil.isnotblank(shenfenzheng)) {
			// With no birthday chosen, it is rebuilt from the ID as yyyy-MM-dd using characters
			// 6–9, 10–11 and 12–13.
			current_choose_date = shenfenzheng.substring(6, 10) + "-"
					+ shenfenzheng.substring(10, 12) + "-"
					+ shenfenzheng.substring(12, 14);
		}

		ArrayList<CertsEntity> subInfo = buildTypeInfo(listview_new_contactadapter.adapterlist);
		// The request goes out when the filtered document list is non-empty, or when there are no
		// rows at all in mode 201 or 202; otherwise the user is asked for a document.
		if ((listview_new_contactadapter.adapterlist.isEmpty() && (201 == current_page_type || 202 == current_page_type))
				|| !subInfo.isEmpty()) {
			addNewContact(username, firstName, lastName, cellphone, subInfo);
			return;
		} else {
			toast("请填写任意一项的证件信息");
		}

	}

	/**
	 * Builds the form parameters and posts them. Sex is added only for "男" or "女", and the English
	 * names and age bounds only when non-blank. The documents go as one JSON array string under
	 * "certs".
	 */
	private void addNewContact(String username, String firstName,
							   String lastName, String cellphone, ArrayList<CertsEntity> subInfo) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("uid", getCurrentUID());
		par.put("birthday", current_choose_date);
		par.put("name", username);
		par.put("nationality", countryid);
		if ("男".equals(selectSex)) {
			par.put("sex", "1");
		}
		if ("女".equals(selectSex)) {
			par.put("sex", "2");
		}
		par.put("phone_num", cellphone);
		if (StringUtil.isnotblank(firstName)) {
			par.put("first_name", firstName);
		}

		if (StringUtil.isnotblank(lastName)) {
			par.put("last_name", lastName);
		}

		if (StringUtil.isnotblank(age_max)) {
			par.put("age_max", age_max);
		}

		if (StringUtil.isnotblank(age_min)) {
			par.put("age_min", age_min);
		}

		String json = JSON.toJSONString(subInfo);
		par.put("certs", json);

		// 修改他人信息 修改他人证件
		if (current_page_type == 202 || current_page_type == 203) {
			// Edits identify the traveller by the record's pid and reply with what code 1002.
			par.put("passenger_id", contractDomain.getPid());
			apiPost(XpdyConstant.API_USER_EDIT_USER_CERT_PASSENGER, par,
					mainHandler, 1002);
		}
		// 新建本人资料 新建他人 201 204
		if (current_page_type == 201 || current_page_type == 204) {
			// Adds reply with what code 1001. A type outside 201 to 204 sends no request.
			apiPost(XpdyConstant.API_USER_ADD_USER_CERT_PASSENGER, par,
					mainHandler, 1001);
		}
	}

	/**
	 * Acts only on status "1". Mode 201 just closes. Mode 204 parses "cert_info", copies
	 * passenger_id into pid and returns it as "newcert" with RESULT_OK. Any other status does
	 * nothing here.
	 */
	protected void after_addNewContact(Message msg) {
		new DoBusinessjob() {

			@Override
			public void doBusinessjob(String content, JSONObject json) {
				if (json.containsKey("status")
						&& "1".equals(json.getString("status"))) {
					if (current_page_type == 201) {
						finish();
					}
					if (current_page_type == 204) {
						Intent dataIntent = new Intent();

						LongtourCertInfo longtourCertInfo = JSON
								.parseObject(
										json.getJSONObject("cert_info").toJSONString(),
										new TypeReference<LongtourCertInfo>() {
										});
						longtourCertInfo.setPid(longtourCertInfo
								.getPassenger_id());
						dataIntent.putExtra("newcert", longtourCertInfo);
						setResult(Activity.RESULT_OK, dataIntent);
						finish();

					}
				}
			}
		}.dojob(msg, getThisActivity());
	}

	/**
	 * Mirrors after_addNewContact for edits. On status "1", mode 202 closes, and mode 203 returns
	 * the parsed "cert_info" as "modifycert" with pid set from passenger_id.
	 */
	protected void after_editContact(Message msg) {
		new DoBusinessjob() {

			@Override
			public void doBusinessjob(String content, JSONObject json) {
				if (json.containsKey("status")
						&& "1".equals(json.getString("status"))) {
					if (current_page_type == 202) {
						finish();
					}
					if (current_page_type == 203) {
						Intent dataIntent = new Intent();
						LongtourCertInfo longtourCertInfo = JSON
								.parseObject(
										json.getJSONObject("cert_info").toJSONString(),
										new TypeReference<LongtourCertInfo>() {
										});
						longtourCertInfo.setPid(longtourCertInfo
								.getPassenger_id());
						dataIntent.putExtra("modifycert", longtourCertInfo);
						setResult(Activity.RESULT_OK, dataIntent);
						finish();
					}
				}
			}
		}.dojob(msg, getThisActivity());
	}

	/**
	 * Chooses which rows are sent. In modes 203 and 204 a row is kept if its type is "100" or it
	 * has a number. Elsewhere a row is kept if it has a number, an id or a type; for example, the
	 * untyped mode 201 ID card row with no number is dropped.
	 */
	private ArrayList<CertsEntity> buildTypeInfo(
			List<CertsEntity> adapterlist) {
		ArrayList<CertsEntity> sub = new ArrayList<>();
		for (CertsEntity single : adapterlist) {
			if (203 == current_page_type || 204 == current_page_type) {
				if ("100".equals(single.getCert_type())) {
					sub.add(single);
				} else {
					if (StringUtil.isnotblank(single.getCert_no())) {
						sub.add(single);
					}
				}
			} else {
				if (StringUtil.isnotblank(single.getCert_no())
						|| StringUtil.isnotblank(single.getId())
						|| StringUtil.isnotblank(single.getCert_type())) {
					sub.add(single);
				}
			}
		}
		return sub;
	}

	/**
	 * Maps the checked radio id to selectSex; other ids leave it unchanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		if (i == ra_sex_nan.getId()) {
			selectSex = "男";
		}
		if (i == ra_sex_nv.getId()) {
			selectSex = "女";
		}
	}

	/**
	 * Opens the birthday wheel. The range runs from January 1, 120 years before the current year,
	 * up to now. It starts on January 1 ten years back, or on the date already chosen.
	 */
	void popUpdateBirthday() {
		MyDatePickerWheelDialog.OnDateSetListener dateListener = new MyDatePickerWheelDialog.OnDateSetListener() {
			@Override
			public void onDateSet(int year, int month, int dayOfMonth) {
				// Builds yyyy-MM-dd with zero padding from the values given; (1990, 5, 1) becomes
				// "1990-05-01".
				String result = year + "-";
				if (month < 10)
					result += "0" + month + "-";
				else
					result += month + "-";
				if (dayOfMonth < 10)
					result += "0" + dayOfMonth;
				else
					result += dayOfMonth;
				current_choose_date = result;
				tv_birthday.setText(current_choose_date);
				tv_birthday.setTextColor(getResources().getColor(
						R.color.text_gray1));
			}
		};
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		int curYear = calendar.get(Calendar.YEAR);
		calendar.add(Calendar.YEAR, -120);
		calendar.set(Calendar.MONTH, Calendar.JANUARY);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		Date minDate = calendar.getTime();

		Date maxDate = Calendar.getInstance(Locale.CHINA).getTime();
		Calendar initCal = Calendar.getInstance(Locale.CHINA);
		initCal.add(Calendar.YEAR, -10);
		initCal.set(Calendar.MONTH, Calendar.JANUARY);
		initCal.set(Calendar.DAY_OF_MONTH, 1);

		if (StringUtil.isnotblank(current_choose_date)) {
			Date datetemp = StringUtil.parseDateyyyyMMdd(current_choose_date);
			initCal.setTime(datetemp);
		}

		try {
			if (StringUtil.isnotblank(current_choose_date)) {
				calendar.setTime(sp.parse(current_choose_date));
			}
		} catch (Exception e) {

		}
		// The initial year, month and day are passed as raw Calendar fields, with the year bounds
		// curYear - 120 to curYear.
		MyDatePickerWheelDialog dpd = new MyDatePickerWheelDialog(this,
				dateListener, initCal.get(Calendar.YEAR),
				initCal.get(Calendar.MONTH), initCal.get(Calendar.DAY_OF_MONTH),
				curYear - 120, curYear, minDate, maxDate);
		dpd.setTitle("生日");
		dpd.myShow();
	}

	/**
	 * Returns the number of the first row with the given type name, or "" when none matches or the
	 * number is blank; it never returns null.
	 */
	public String queryTypeValue(String typename) {
		for (CertsEntity contractSingType : listview_new_contactadapter.adapterlist) {
			if (typename.equals(contractSingType.getTypeName())) {
				return StringUtil.isnotblank(contractSingType.getCert_no()) ? contractSingType
						.getCert_no() : "";
			}
		}
		return "";
	}

	/**
	 * Caches one row's views; data is the row's CertsEntity.
	 */
	class ListView_new_contactViewHolder {
		public CertsEntity data;
		public LinearLayout ll_cert_type_choose;
		public TextView tv_now_type;
		public MyClearableEditText myClearableEditText_certno;
	}

	/**
	 * Backs the document list; adapterlist is the shared list the activity reads and edits
	 * directly, calling notifyDataSetChanged after changes.
	 */
	class ListView_new_contactAdapter extends BaseAdapter {
		public List<CertsEntity> adapterlist = new ArrayList<>();

		@Override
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

		/**
		 * Recycled views reuse the holder stored in the tag; the holder made at the start is used
		 * only for newly inflated rows.
		 */
		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			ListView_new_contactViewHolder holder = new ListView_new_contactViewHolder();
			CertsEntity data = adapterlist.get(position);
			getItemViewType(position);
			if (v == null) {
				v = inflater.inflate(
						R.layout.item_contract_single_type_add, null);
				holder.ll_cert_type_choose = (LinearLayout) v
						.findViewById(R.id.ll_cert_type_choose);
				holder.tv_now_type = (TextView) v
						.findViewById(R.id.tv_now_type);
				holder.myClearableEditText_certno = (MyClearableEditText) v
						.findViewById(R.id.myClearableEditText_certno);
				v.setTag(holder);
			} else {
				holder = (ListView_new_contactViewHolder) v.getTag();
			}

			holder.data = data;
			// The number hint depends on the type name: household register rows ask for an ID
			// number, and birth certificate rows accept a number or a birth date.
			if ("户口簿".equals(data.getTypeName())) {
				holder.myClearableEditText_certno.getEdittext_input().setHint(
						"身份证号");
			} else if ("出生证明".equals(data.getTypeName())) {
				holder.myClearableEditText_certno.getEdittext_input().setHint(
						"证件号码或出生日期");
			} else {
				holder.myClearableEditText_certno.getEdittext_input().setHint(
						"证件号码");
			}

			// Tagging tv_now_type with the row's entity lets the type click handler find the
			// entity that belongs to this row.
			holder.myClearableEditText_certno.setTag(data);
			holder.tv_now_type.setText(data.getTypeName());
			holder.tv_now_type.setTag(data);
			holder.myClearableEditText_certno.getEdittext_input().setText(
					data.getCert_no());
			holder.ll_cert_type_choose
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Also stores the tapped view in the activity's tv_now_type field.
							tv_now_type = (TextView) view
									.findViewById(R.id.tv_now_type);
							CertsEntity data = (CertsEntity) tv_now_type.getTag();
							popTypeChoose(data);
						}
					});
			// Each bind attaches a new ContactTextUpdate bound to this row's input as its
			// callback.
			ContactTextUpdate up = new ContactTextUpdate();
			up.bindView(holder.myClearableEditText_certno);
			holder.myClearableEditText_certno.setCallback(up);

			// "稍后提供" rows hide the number input, as they need no number.
			if ("稍后提供".equals(data.getTypeName())) {
				holder.myClearableEditText_certno.setVisibility(View.GONE);
			} else {
				holder.myClearableEditText_certno.setVisibility(View.VISIBLE);
			}

			v.setOnClickListener(ContactOperateActivity.this);
			return v;
		}
	}

	/**
	 * Static and holding only a WeakReference, so a pending reply does not keep the activity
	 * reachable; replies that arrive after it is collected are dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<ContactOperateActivity> holder;

		public MyHandler(ContactOperateActivity in) {
			holder = new WeakReference<>(in);
		}

		/**
		 * Routes what 1001 to add, 1002 to edit and 1003 to base info; other codes are ignored.
		 */
		@Override
		public void handleMessage(Message msg) {
			ContactOperateActivity hold = holder.get();
			if (hold != null)
				switch (msg.what) {
					case 1001:
						hold.after_addNewContact(msg);
						break;
					case 1002:
						hold.after_editContact(msg);
						break;
					case 1003:
						hold.after_loadBaseInfo(msg);
						break;
					default:
						break;
				}
		}
	}
}
