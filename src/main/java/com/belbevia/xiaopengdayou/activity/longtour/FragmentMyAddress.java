/*
 * Shows the signed-in user's delivery addresses in a list, with a fixed "add address" row on top
 * and a swipe-revealed delete button on each address row. Each onStart empties the list and posts
 * a list request through the host BaseActivity. The reply returns to a handler with what 301, and
 * after_queryAddresslist refills the adapter and puts a blank placeholder back at index 0. A
 * delete stores the chosen address in nowDelAddress and posts a request with what 302, and the
 * address is removed once the reply's status is "success".
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.daimajia.swipe.SwipeLayout;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.AddressAddActivity;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.domain.Address;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentMyAddress extends Fragment implements View.OnClickListener{

    private View rootview;
    ListView listview_address;
    Listview_addressAdapter listview_addressadapter=new Listview_addressAdapter();
    /**
     * Set on the first onCreateView so that initview and initListener run only once per fragment
     * instance, even when the system asks for the view again.
     */
    private boolean loaddataflag;
    LayoutInflater inflater;
    private BaseActivity baseFragmentActivity;
    private View loading;
    /**
     * The handler holds the fragment only through a WeakReference, so replies still queued cannot
     * keep it in memory. Messages that arrive after the fragment has been collected are dropped.
     */
    Handler mainHandler=new MyHandler(this);

    private static class MyHandler extends Handler {
        private final WeakReference<FragmentMyAddress> holder;
        public MyHandler(FragmentMyAddress fragment) {
            holder = new WeakReference<FragmentMyAddress>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FragmentMyAddress hold=holder.get();
            if(hold!=null)
            {
                // These what codes must match the 301 and 302 passed to apiPost in
                // queryAddresslist and delAddress. Any other code is ignored.
                switch (msg.what) {
                    case 301:
                        hold.after_queryAddresslist(msg);
                        break;
                    case 302:
                        hold.after_delAddress(msg);
                        break;
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, because every request below goes through getCurrentUID
        // and apiPost on it. Any other host makes this cast throw.
        this.baseFragmentActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        // The root view is inflated once, with no parent, and then reused every time the view is
        // created again.
        if(rootview==null)
        {
            this.inflater=inflater;
            rootview=inflater.inflate(R.layout.my_home_address, null);
        }
        if(!loaddataflag)
        {
            loaddataflag=true;
            initview(rootview);
            initListener();

        }
        // A view can have only one parent, so the cached root is detached from its previous
        // container before it is returned for attachment again.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null)
            parent.removeView(rootview);
        return rootview;
    }

    private void initListener() {
    }

    private void initview(View rootview) {
        listview_address=(ListView)rootview.findViewById(R.id.listview_address);
        listview_address.setAdapter(listview_addressadapter);
        loading=rootview.findViewById(R.id.loading);
    }



    @Override
    public void onStart() {
        super.onStart();
        Log.e("111","onStart");
        // Clearing here drops both the old addresses and the placeholder, so returning from
        // AddressAddActivity reloads the list without duplicates.
        listview_addressadapter.adapterlist.clear();
        listview_addressadapter.notifyDataSetChanged();
        queryAddresslist();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Only the add button on the placeholder row registers this fragment as its click
            // listener.
            case R.id.btn_add_contact://添加地址
                Intent intent = new Intent(getThisActivity(), AddressAddActivity.class);
                startActivity(intent);
                break;

        }



    }

    protected BaseActivity getThisActivity()
    {
        return baseFragmentActivity;
    }


    class Listview_addressAdapter extends BaseAdapter
    {
        public List<Address> adapterlist=new ArrayList<>();
        @Override
        public int getCount()
        {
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
         * Two view types keep recycled rows matched to their layout. Position 0 always gets the
         * add-button row, and position 1 and beyond get address rows.
         */
        public int getViewTypeCount() {
            return 2;
        }
        @Override
        public int getItemViewType(int position) {
            return position==0?0:1;
        }
        @Override
        public View getView(int position,View v,ViewGroup parent)
        {
            int type = getItemViewType(position);
            Address data =adapterlist.get(position);
            Listview_addressViewHolder holder;
            if(v==null)
            {
                holder=new Listview_addressViewHolder();
                if(type==0)
                {
                    v=inflater.inflate(R.layout.item_my_contact_add,null);
                    holder.btn_add_contact=(Button)v.findViewById(R.id.btn_add_contact);
                }else{
                    v=inflater.inflate(R.layout.item_addresslist,null);
                    holder.swipe=(SwipeLayout)v.findViewById(R.id.swipe);
                    holder.swipe.setShowMode(SwipeLayout.ShowMode.LayDown);
                    holder.btn_delete=(View)holder.swipe.findViewById(R.id.btn_delete);
                    holder.textView_reciver=(TextView)v.findViewById(R.id.textView_reciver);
                    holder.textView_phone=(TextView)v.findViewById(R.id.textView_phone);
                    holder.textView_default=(TextView)v.findViewById(R.id.textView_default);
                    holder.textView_city=(TextView)v.findViewById(R.id.textView_city);
                    holder.textView_stree=(TextView)v.findViewById(R.id.textView_stree);
                }
                v.setTag(holder);
            }else
            {
                holder=(Listview_addressViewHolder)v.getTag();
            }
            // Placeholder rows take the type-0 branch, so none of the empty Address's getters are
            // read for display.
            holder.data=data;

            if(type==0)
            {
                holder.btn_add_contact.setText("新增收货地址");
                holder.btn_add_contact.setOnClickListener(FragmentMyAddress.this);
            }else{
                // The row's address is stored on the delete button so the click handler can read
                // it back at click time. This keeps it correct when the row is recycled for
                // another address.
                holder.btn_delete.setTag(data);
                // The default badge is hidden first because a recycled row may still be showing
                // it. It is shown again only when is_default is exactly "1".
                holder.textView_default.setVisibility(View.GONE);
                holder.textView_reciver.setText(data.getReceiver());
                holder.textView_phone.setText(data.getMobile());
                if("1".equals(data.getIs_default()))
                {
                    holder.textView_default.setVisibility(View.VISIBLE);
                }
                // Province and city names are joined with no separator.
                holder.textView_city.setText(data.getProvince_name()+data.getCity_name());
                holder.textView_stree.setText(data.getAddress());
                holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Address address=(Address)v.getTag();
                        delAddress(address);
                    }
                });
            }

            return v;
        }
    }
    class Listview_addressViewHolder
    {
        public Address data;
        public SwipeLayout swipe;
        public TextView textView_reciver;
        public TextView textView_phone;
        public TextView textView_default;
        public TextView textView_city;
        public TextView textView_stree;
        public Button btn_add_contact;
        public View btn_delete;
    }

    /**
     * The address whose delete request is in flight, read by after_delAddress to know which entry
     * to drop.
     */
    private Address nowDelAddress;

    /**
     * 获取地址信息
     */
    private void queryAddresslist()
    {
        HashMap<String,String> par =new HashMap<String,String>();
        par.put("uid",getThisActivity().getCurrentUID());
        // The spinner is hidden again in finaldo after the reply has been handled.
        loading.setVisibility(View.VISIBLE);
        getThisActivity().apiPost(XpdyConstant.API_USER_MY_ADDRESS_LIST,par,mainHandler,301);
    }
    private void after_queryAddresslist(Message msg)
    {
        new DoBusinessjob()
        {
            @SuppressWarnings("unchecked")
            @Override
            public void doBusinessjob(String content,JSONObject json) {
                // Parses the response's user_address array into Address objects with fastjson,
                // then appends them after any entries already in the adapter.
                List<Address> addresslist= JSONObject.parseObject(json.getJSONArray("user_address").toJSONString(),new TypeReference<List<Address>>(){});
                listview_addressadapter.adapterlist.addAll(addresslist);
            }
            public void finaldo()
            {
                loading.setVisibility(View.GONE);
                // The blank Address takes index 0 and pushes real entries down by one. For
                // example, two addresses from the server give a count of 3, with the add-button
                // row at position 0.
                listview_addressadapter.adapterlist.add(0, new Address());//第一个显示空位
                listview_addressadapter.notifyDataSetChanged();
            }
        }.dojob(msg, getThisActivity());
    }
    /**
     * 删除收货地址
     */
    private void delAddress(Address address)
    {
        nowDelAddress=address;
        HashMap<String,String> par =new HashMap<String,String>();
        par.put("uid",getThisActivity().getCurrentUID());
        par.put("address_id",address.getAddress_id());
        // "del" in the act parameter tells the set-address endpoint to delete the given
        // address_id.
        par.put("act","del");
        getThisActivity().apiPost(XpdyConstant.API_USER_SET_MY_ADDRESS,par,mainHandler,302);
    }
    private void after_delAddress(Message msg)
    {
        new DoBusinessjob()
        {
            @SuppressWarnings("unchecked")
            @Override
            public void doBusinessjob(String content,JSONObject json) {
                // The entry is removed only when a status key is present and equals "success". Any
                // other reply leaves the list unchanged.
                if(json.containsKey("status")&&"success".equals(json.getString("status")))
                {
                    // nowDelAddress is the same object that was stored on the delete button from
                    // adapterlist, so remove finds that entry and the list is redrawn without it.
                    listview_addressadapter.adapterlist.remove(nowDelAddress);
                    listview_addressadapter.notifyDataSetChanged();

                }
            }
        }.dojob(msg, getThisActivity());
    }
}
