/*
 * Shows the signed-in user's saved travel contacts in a list, with an add row first and
 * per-contact edit and delete actions. Each onStart posts a fetch request through the host
 * BaseActivity, and the reply comes back on mainHandler under code 1001. after_loaddata rebuilds
 * the adapter list and puts a placeholder in front of it. A delete stores the contact in nowDel
 * and posts a request under code 1002. after_delCert then removes that stored contact once the
 * server reports success.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.SwipeLayout.ShowMode;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.longtour.domain.CertsEntity;
import com.belbevia.xiaopengdayou.activity.longtour.domain.LongtourCertInfo;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//我的联系人
public class FragmentMyContact extends Fragment implements OnClickListener {
    View rootview;
    LayoutInflater inflater;
    private boolean loaddataflag;
    private View loading;
    Listview_contactAdapter listview_contactadapter = new Listview_contactAdapter();
    ListView listview_contact;
    private BaseActivity baseFragmentActivity;
    /**
     * Handler passed to apiPost. Its message code (1001 load, 1002 delete) picks which after_
     * method parses the reply.
     */
    Handler mainHandler = new MyHandler(this); // 构造静态内部类；

    /**
     * Static so it keeps no implicit link to the fragment. It reaches the fragment only through a
     * WeakReference, so replies that arrive after the fragment has been collected are dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<FragmentMyContact> holder;

        public MyHandler(FragmentMyContact in) {
            holder = new WeakReference<FragmentMyContact>(in);
        }

        @Override
        public void handleMessage(Message msg) {
            FragmentMyContact hold = holder.get();
            if (hold != null) {
                switch (msg.what) {
                    case 1001:
                        hold.after_loaddata(msg);
                        break;
                    case 1002:
                        hold.after_delCert(msg);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The host must be a BaseActivity, because the cast fails otherwise. The stored reference
     * supplies the current UID and the apiPost calls used below.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseFragmentActivity = (BaseActivity) activity;
    }

    /**
     * The root view is inflated once and reused across view re-creations. The inflater is kept
     * because the adapter inflates its rows with it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootview == null) {
            this.inflater = inflater;
            rootview = inflater.inflate(R.layout.my_home_contact, null);
        }
        // The flag keeps view lookup and adapter wiring to a single run, since rootview itself is
        // reused.
        if (loaddataflag == false) {
            loaddataflag = true;
            initview(rootview);
            initListener();
        }
        // A reused rootview may still be attached to its previous container, and Android will not
        // add a view that already has a parent. It is detached before being returned.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    private void initListener() {
    }

    private void initview(View rootview) {
        loading = rootview.findViewById(R.id.loading);

        listview_contact = (ListView) rootview.findViewById(R.id.listview_contact);
        listview_contact.setAdapter(listview_contactadapter);
    }

    /**
     * The list is refetched on every start, for example after returning from
     * ContactOperateActivity. The spinner stays up until finaldo hides it.
     */
    @Override
    public void onStart() {
        super.onStart();
        loading.setVisibility(View.VISIBLE);
        loaddata();
    }

    /**
     * The fragment is the click listener both for the add-row button and for each contact's
     * ll_container. Only the btn_add_contact id is handled here, and it opens
     * ContactOperateActivity with type 201.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_contact: {
                Intent intent = new Intent(getThisActivity(), ContactOperateActivity.class);
                intent.putExtra("type", 201);
                startActivity(intent);
                break;
            }
        }
    }

    protected BaseActivity getThisActivity() {
        return baseFragmentActivity;
    }

    /**
     * The request carries only the current UID. The reply is handed to mainHandler with code 1001,
     * so after_loaddata runs on the handler's thread.
     */
    void loaddata() {
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", getThisActivity().getCurrentUID());
        getThisActivity().apiPost(XpdyConstant.API_USER_GET_USER_CERT_PASSENGER, par, mainHandler, 1001);
    }

    /**
     * DoBusinessjob parses the message and calls doBusinessjob with the JSON. It then calls
     * finaldo, which inserts the placeholder and hides the spinner.
     */
    protected void after_loaddata(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // The list is replaced only when status is the string "1". Any other status leaves
                // the previous contents in place.
                if (json.containsKey("status") && "1".equals(json.getString("status"))) {
                    List<LongtourCertInfo> listdata = JSONObject.parseObject(json.getJSONArray("list").toJSONString(),
                            new TypeReference<List<LongtourCertInfo>>() {
                            });
                    listview_contactadapter.adapterlist.clear();
                    listview_contactadapter.adapterlist.addAll(listdata);
                }
            }

            @Override
            public void finaldo() {
                // The add row is a LongtourCertInfo whose pid is "-100". The adapter does not
                // check this pid and draws index 0 as the add row purely by position.
                LongtourCertInfo e = new LongtourCertInfo();
                e.setPid("-100");
                // The placeholder is inserted at index 0 only when the list does not already start
                // with a placeholder, and this runs whether or not the request succeeded, so the
                // add button appears even on an empty list or a failed load.
                if (listview_contactadapter.adapterlist.isEmpty()
                        || !"-100".equals(listview_contactadapter.adapterlist.get(0).getPid())) {
                    listview_contactadapter.adapterlist.add(0, e);
                }
                listview_contactadapter.notifyDataSetChanged();
                loading.setVisibility(View.GONE);
            }

        }.dojob(msg, getThisActivity());

    }

    /**
     * Contact from the latest delCert call. after_delCert removes whichever object this field
     * holds when the reply is handled.
     */
    private LongtourCertInfo nowDel;

    /**
     * Sends the contact's pid as passenger_id together with the UID. The reply goes to mainHandler
     * under code 1002.
     */
    private void delCert(LongtourCertInfo data) {
        nowDel = data;
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", getThisActivity().getCurrentUID());
        par.put("passenger_id", data.getPid());
        getThisActivity().apiPost(XpdyConstant.API_USER_DEL_USER_CERT_PASSENGER, par, mainHandler, 1002);
    }

    protected void after_delCert(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // On success the removal is by object identity or equality with nowDel, so the
                // list changes only in memory. No refetch is made.
                if (json.containsKey("status") && "1".equals(json.getString("status"))) {
                    listview_contactadapter.adapterlist.remove(nowDel);
                    listview_contactadapter.notifyDataSetChanged();
                }
            }
        }.dojob(msg, getThisActivity());

    }

    /**
     * Backs the ListView from the public adapterlist, which the fragment fills and edits directly.
     * notifyDataSetChanged must follow each change.
     */
    class Listview_contactAdapter extends BaseAdapter {
        public List<LongtourCertInfo> adapterlist;

        public Listview_contactAdapter() {
            super();
            adapterlist = new ArrayList<LongtourCertInfo>();
        }

        @Override
        public int getCount() {
            return adapterlist.size();
        }

        @Override
        public Object getItem(int position) {
            return adapterlist.get(position);
        }

        /**
         * The position doubles as the row id, so ids shift whenever a contact is removed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Two view types let the ListView recycle add rows and contact rows separately. A
         * convertView passed to getView therefore always matches the type of its position.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Position 0 is always type 0, the add row. Every other position is a contact, which
         * depends on finaldo keeping the placeholder at index 0.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }

        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            int type = getItemViewType(position);
            final LongtourCertInfo data = adapterlist.get(position);
            Listview_contactViewHolder holder;
            // A new row is inflated from the layout for its type, and its sub-views are cached in
            // the holder set as the tag. Recycled rows read the holder back from the tag.
            if (v == null) {
                holder = new Listview_contactViewHolder();
                if (type == 0) {
                    v = inflater.inflate(R.layout.item_my_contact_add, null);
                    holder.btn_add_contact = (Button) v.findViewById(R.id.btn_add_contact);
                } else {
                    v = inflater.inflate(R.layout.item_my_contact_item, null);
                    holder.swipe = (SwipeLayout) v.findViewById(R.id.swipe);
                    holder.swipe.setShowMode(ShowMode.LayDown);
                    holder.btn_delete = (Button) holder.swipe.findViewById(R.id.btn_delete);
                    holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
                    holder.tv_ename = (TextView) v.findViewById(R.id.tv_ename);
                    holder.tv_people_type = (TextView) v.findViewById(R.id.tv_people_type);
                    holder.tv_shenfenzheng = (TextView) v.findViewById(R.id.tv_shenfenzheng);
                    holder.tv_huzhao = (TextView) v.findViewById(R.id.tv_huzhao);
                    holder.tv_cellphone = (TextView) v.findViewById(R.id.tv_cellphone);
                    holder.img_modify = (ImageView) v.findViewById(R.id.img_modify);
                    holder.ll_container = (LinearLayout) v.findViewById(R.id.ll_container);
                }
                v.setTag(holder);
            } else {
                holder = (Listview_contactViewHolder) v.getTag();
            }
            holder.data = data;
            // Listeners and texts are rebound on every call, because a recycled row may have shown
            // a different contact.
            if (type == 0) {
                holder.btn_add_contact.setOnClickListener(FragmentMyContact.this);
            } else {
                holder.ll_container.setOnClickListener(FragmentMyContact.this);
                holder.tv_name.setText(data.getName());
                // The English-name line appears when either part is non-blank. When both parts are
                // present they are joined with a single space, for example "Li" and "Wei" give "Li
                // Wei".
                if (StringUtil.isnotblank(data.getFirst_name()) || StringUtil.isnotblank(data.getLast_name())) {
                    holder.tv_ename.setVisibility(View.VISIBLE);
                    String temp = data.getFirst_name();
                    if (StringUtil.isnotblank(temp) && StringUtil.isnotblank(data.getLast_name())) {
                        temp = temp + " " + data.getLast_name();
                    }
                    holder.tv_ename.setText(temp);
                } else {
                    holder.tv_ename.setVisibility(View.GONE);
                }
                // The people-type line is hidden for every contact.
                holder.tv_people_type.setVisibility(View.GONE);
                // Each certificate line appears only when queryIDType returns an entry with a
                // non-blank number. Otherwise it is hidden, so a recycled row cannot keep an older
                // contact's number.
                CertsEntity certsEntity_tmp1 = data.queryIDType("身份证");
                if (certsEntity_tmp1 != null && StringUtil.isnotblank(certsEntity_tmp1.getCert_no())) {
                    holder.tv_shenfenzheng.setVisibility(View.VISIBLE);
                    holder.tv_shenfenzheng.setText("身份证　" + certsEntity_tmp1.getCert_no());
                } else {
                    holder.tv_shenfenzheng.setVisibility(View.GONE);
                }
                certsEntity_tmp1 = data.queryIDType("护照");
                if (certsEntity_tmp1 != null && StringUtil.isnotblank(certsEntity_tmp1.getCert_no())) {
                    holder.tv_huzhao.setVisibility(View.VISIBLE);
                    holder.tv_huzhao.setText("护照　" + certsEntity_tmp1.getCert_no());
                } else {
                    holder.tv_huzhao.setVisibility(View.GONE);
                }
                if (StringUtil.isnotblank(data.getPhone_num())) {
                    holder.tv_cellphone.setVisibility(View.VISIBLE);
                    holder.tv_cellphone.setText("手机号 " + data.getPhone_num());
                } else {
                    holder.tv_cellphone.setVisibility(View.GONE);
                }
                // The contact is stored as the delete button's tag, and the click handler reads it
                // back from the view instead of capturing it.
                holder.btn_delete.setTag(data);
                holder.btn_delete.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LongtourCertInfo data = (LongtourCertInfo) view.getTag();
                        delCert(data);
                    }
                });
                // Opens the edit screen with the contact under "mycenter_modify" and type 202,
                // while the add button uses 201.
                holder.img_modify.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getThisActivity(), ContactOperateActivity.class);
                        intent.putExtra("mycenter_modify", data);
                        intent.putExtra("type", 202);
                        startActivity(intent);
                    }
                });
            }
            return v;

        }

    }

    /**
     * Per-row cache of looked-up views. Add rows fill only btn_add_contact, and contact rows fill
     * the remaining fields.
     */
    class Listview_contactViewHolder {
        public LongtourCertInfo data;
        public Button btn_add_contact;
        public SwipeLayout swipe;
        public Button btn_delete;
        public LinearLayout ll_container;
        public TextView tv_name;
        public TextView tv_ename;
        public TextView tv_people_type;
        public TextView tv_shenfenzheng;
        public TextView tv_huzhao;
        public TextView tv_cellphone;
        public ImageView img_modify;
    }

}
