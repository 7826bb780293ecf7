/*
 * Lists the activities the user has favourited, in rows that can be swiped open to delete a
 * favourite. Loading starts in onResume, so the list is rebuilt each time the screen comes back.
 * loaddata posts with reply tag 101 to mainHandler, and after_loaddata fills the swipe adapter's
 * list, which getListViewData also returns. A delete tap passes that row's item to un_favActivity.
 * Its reply comes back on a handler made for that one request, and after_un_favActivity removes
 * the item when the status is "1". isShowbar, which showLoadingBar returns, is raised for an
 * unfavourite request and lowered once its reply is handled.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belbevia.xiaopengdayou.domain.MyActivity;
import com.belbevia.xiaopengdayou.util.BitmapResizer;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFavactivitylistActivity extends XListviewBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    View headbar;
    TextView textView_headbartitle;
    ImageView imageView_headback;
    XListView listView_myactiviy;
    LayoutInflater inflater;
    /**
     * Set true by un_favActivity and false in the unfavourite reply's finaldo; showLoadingBar
     * returns it.
     */
    public boolean isShowbar;
    ListViewAdapter listView_myactiviyAdapter = new ListViewAdapter(this);
    /**
     * Options with a small placeholder drawable, used for each row's banner image.
     */
    DisplayImageOptions options = createImageLoadOption(R.drawable.union_pre_load_small);
    private TextView textview_nodata;//无数据时候，提示信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_favactivitylist);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        initView();
        initListener();
        // Single mode lets only one row be swiped open at a time.
        listView_myactiviyAdapter.setMode(Attributes.Mode.Single);
        // No load starts here; onResume starts it, and that also covers the first showing.
        manual_setLoadingStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every row already shown in one request from page 1. Example: with pageno 3 and
        // pagesize 10, the request asks for page 1 with pagesize 30, so coming back to this screen
        // keeps the rows already scrolled through.
        pagesize = pageno * pagesize;//加载后，再次获取
        pageno = 1;
        loaddata();
    }

    void initView() {
        listView_myactiviy = (XListView) findViewById(R.id.listView_myactiviy);
        headbar = findViewById(R.id.headbar);
        textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
        imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
        textView_headbartitle.setText("我的收藏");
        textview_nodata = (TextView) findViewById(R.id.textview_nodata);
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
        return listView_myactiviy;
    }

    @Override
    protected List getListViewData() {
        return listView_myactiviyAdapter.adapterlist;
    }

    @Override
    protected void loaddata() {
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", getCurrentUID());
        par.put("page", pageno + "");
        par.put("type", "2");
        par.put("pagesize", pagesize + "");
        // The tag 101 must match the case in mainHandler, or the reply is dropped.
        this.apiPost(XpdyConstant.API_USER_MY_ACTIVITY_LIST, par, mainHandler, 101);
        hideNoDataInfo();
    }

    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 101 answers the list load; an unfavourite is answered on its own handler.
                case 101:
                    after_loaddata(msg);
                    break;


                default:
                    break;
            }
        }
    };

    protected void after_loaddata(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                List<MyActivity> listdata = JSONObject.parseObject(json.getJSONArray("list").toJSONString(),
                        new TypeReference<List<MyActivity>>() {
                        });

                JSONObject pagejson = json.getJSONObject("page");
                // Gives pagemath the key names "count" and "pagesize" to read from the page
                // object.
                pagemath(pagejson, "count", "pagesize");
                // Page 1 replaces the list rather than appending, so the onResume reload does not
                // duplicate rows.
                if (pageno == 1) {
                    getListViewData().clear();
                }
                getListViewData().addAll(listdata);
                listView_myactiviyAdapter.notifyDataSetChanged();
            }

            @Override
            public void finaldo() {
                onFinishLoadList(getXListView());
                if (getListViewData().isEmpty()) {
                    getXListView().setPullLoadEnable(false);
                    showNoDataInfo();
                }
            }

            @Override
            public void handle_error(JSONObject json) {
                // Only error code "301001" clears the rows and redraws the list; any other error
                // leaves the list as it was.
                if (json != null && json.containsKey("error_code")
                        && json.getString("error_code").equals("301001")) {
                    getListViewData().clear();
                    listView_myactiviyAdapter.notifyDataSetChanged();
                }
            }
        }.dojob(msg, getThisActivity(), false);
    }

    //取消收藏
    private int unfav_index;

    private void un_favActivity(final MyActivity myactivity) {
        // Raised before the request is posted, so showLoadingBar returns true while the request is
        // pending.
        isShowbar = true;
        if (this.isUserLogin()) {
            HashMap<String, String> par = new HashMap<String, String>();
            par.put("uid", getCurrentUID());
            par.put("aid", myactivity.getAid());
            par.put("type", "0");
            // Each request gets its own Handler that captures the item, so every reply is matched
            // to its own favourite even when several deletes are pending. This handler does not
            // check the 102 tag.
            this.apiPost(XpdyConstant.API_ACTIVITY_LIKE, par, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    after_un_favActivity(msg, myactivity);
                }
            }, 102);
        } else {
            // Without a login no request is sent, and notLoginToLoginActivity takes over.
            notLoginToLoginActivity(mainHandler);
        }
    }

    private void after_un_favActivity(Message msg, final MyActivity unfav_item) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // Only a "status" of "1" removes the item; any other status leaves the list
                // unchanged.
                if (json.containsKey("status")
                        && "1".equals(json.getString("status"))) {
                    listView_myactiviyAdapter.adapterlist.remove(unfav_item);
                    listView_myactiviyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void finaldo() {
                // Lowered once the reply has been handled.
                isShowbar = false;
            }
        }.dojob(msg, getThisActivity());
    }

    @Override
    protected boolean showLoadingBar() {
        return isShowbar;
    }

    @Override
    protected void showNoDataInfo() {
        textview_nodata.setVisibility(View.VISIBLE);
        textview_nodata.setText("你还没有收藏任何活动");
    }

    @Override
    protected void hideNoDataInfo() {
        textview_nodata.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView_myactiviyViewHolder holder = (ListView_myactiviyViewHolder) view.getTag();
        if (holder != null) {
            // Opens the activity's detail screen with its aid, its ticket type and the source tag
            // "app.collection".
            UIHelper.goToActivityDetail(holder.data.getAid(),holder.data.getTicket_type(),getThisActivity(),"app.collection");
        }
    }

    class ListView_myactiviyViewHolder {
        public ImageView imageView_pic;
        public TextView textView_activityname, textView_price, textView_ordercount, textView_old_price;
        public TextView textView_subname, textView_app_activity;
        public ImageView image_status;
        public LinearLayout ll_signup, ll_groupbuy;
        public TextView textView_signup;
        public MyActivity data;
    }

    public class ListViewAdapter extends BaseSwipeAdapter {

        /**
         * The backing list for the rows. getListViewData returns this same list, and unfavourite
         * replies remove items from it.
         */
        public List<MyActivity> adapterlist = new ArrayList<MyActivity>();
        private Context mContext;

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
            // Always a fresh row view; fillValues then binds the item to it.
            View v = LayoutInflater.from(mContext).inflate(
                    R.layout.item_my_favactivitylist, null);
            return v;
        }

        @Override
        public void fillValues(int position, View convertView) {
            // A new holder is built and tagged on every fill, so onItemClick finds the current
            // item on the tapped row.
            ListView_myactiviyViewHolder holder = new ListView_myactiviyViewHolder();
            holder.imageView_pic = (ImageView) convertView.findViewById(R.id.imageView_pic);
            holder.textView_app_activity = (TextView) convertView.findViewById(R.id.textView_app_activity);
            holder.textView_activityname = (TextView) convertView.findViewById(R.id.textView_activityname);
            holder.textView_subname = (TextView) convertView.findViewById(R.id.textView_subname);
            holder.textView_price = (TextView) convertView.findViewById(R.id.textView_price);
            holder.textView_old_price = (TextView) convertView.findViewById(R.id.textView_oldprice);
            holder.textView_ordercount = (TextView) convertView.findViewById(R.id.textView_ordercount);
            holder.image_status = (ImageView) convertView.findViewById(R.id.image_status);
            holder.ll_groupbuy = (LinearLayout) convertView.findViewById(R.id.ll_groupbuy);
            holder.ll_signup = (LinearLayout) convertView.findViewById(R.id.ll_signup);
            holder.textView_signup = (TextView) convertView.findViewById(R.id.textView_signup);
            convertView.setTag(holder);

            final MyActivity data = adapterlist.get(position);
            holder.data = data;

            loadImage(data.getBanner(), holder.imageView_pic, options);
            holder.textView_activityname.setText(data.getTitle());
            holder.textView_subname.setText(data.getSub_title());
            // All optional parts are hidden first, because a reused row may still show its earlier
            // item's parts; the branches below turn on only what applies.
            holder.ll_groupbuy.setVisibility(View.GONE);
            holder.ll_signup.setVisibility(View.GONE);
            holder.textView_app_activity.setVisibility(View.GONE);

            // 根据结束提示活动状态
            if ("1".equals(data.getIs_finish())) {
                // A finished activity shows the finished icon and never the tag text. Otherwise
                // the icon is cleared, and the tag text is shown only when it is not blank.
                holder.image_status.setImageBitmap(BitmapResizer.readBitMap(getThisActivity(), R.drawable.icon_activity_finished));
                holder.image_status.setVisibility(ImageView.VISIBLE);
            } else {
                holder.image_status.setImageBitmap(null);
                holder.image_status.setVisibility(ImageView.GONE);
                if (StringUtil.isnotblank(data.getApp_tag_text())) {
                    holder.textView_app_activity.setVisibility(View.VISIBLE);
                    holder.textView_app_activity.setText(data.getApp_tag_text());
                }
            }

            if ("2".equals(data.getAid_type())) {
                holder.ll_groupbuy.setVisibility(View.VISIBLE);
                holder.textView_price.setText("￥"
                        + StringUtil.cleanMoney(data
                        .getMin_goods_price()));
                // Both prices start at 0, and a parse failure ends the try at that point. Example:
                // goods "88" and market "128" give 88 < 128, so the market price is shown struck
                // through. If either price fails to parse, the market value stays 0 and the old
                // price is left empty.
                double goodsprice = 0;
                double marketprice = 0;
                try {
                    goodsprice = Double.valueOf(data.getMin_goods_price());
                    marketprice = Double.valueOf(data.getMin_market_price());
                } catch (Exception e) {
                }
                if (data.getMin_market_price() != null && goodsprice < marketprice) {
                    holder.textView_old_price.setText("￥"
                            + StringUtil.cleanMoney(data
                            .getMin_market_price()));
                    holder.textView_old_price.getPaint().setFlags(
                            Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.textView_old_price.setText("");
                }
                holder.textView_ordercount.setText(data.getSell_num());
            } else if ("1".equals(data.getAid_type())) {
                // Rows of type "1" show the sign-up total in place of prices.
                holder.ll_signup.setVisibility(View.VISIBLE);
                holder.textView_signup.setText(data.getApply_total());
            } else if ("3".equals(data.getAid_type())) {
            }

            // Found by the same id that getSwipeLayoutResourceId reports to the adapter.
            final SwipeLayout swipeLayout = (SwipeLayout) (convertView.findViewById(getSwipeLayoutResourceId(position)));
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    // While a row is open, item clicks are detached, so a tap on the open row does
                    // not open the detail screen.
                    listView_myactiviy.setOnItemClickListener(null);
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    // Item clicks are restored on mainHandler 400 ms after the row closes, not at
                    // once.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView_myactiviy.setOnItemClickListener(MyFavactivitylistActivity.this);
                        }
                    }, 400);

                }
            });
            swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
                @Override
                public void onDoubleClick(SwipeLayout layout, boolean surface) {
                }
            });


            convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's item goes with its own request; the reply removes that item
                    // wherever its row is by then.
                    unfav_index = position;
                    MyActivity myactivity = listView_myactiviyAdapter.adapterlist.get(unfav_index);
                    un_favActivity(myactivity);
                    // The row is closed after the request is sent, and its onClose then restores
                    // item clicks.
                    swipeLayout.close();
                }
            });
        }

    }

}
