/*
 * Shows paged article results for a keyword passed in the searchkey extra, built on a list base
 * class that supplies pageno, pagesize and paging helpers. onCreate sets up the views, sets pageno
 * to 1 and calls loaddata, which sends the keyword, city id, page and page size to the search API
 * through apiPost, along with mainHandler, message code 100 and a parser to CateArticleList.
 * handleMessage routes code 100 to after_dosearch, which updates paging from the reply's page
 * object and replaces the rows on page 1 or appends them on later pages. It shows a no-data
 * message when no rows remain. Tapping a row opens ArticleDetailActivity for that article's
 * news_id.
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.domain.CateArticle;
import com.belbevia.xiaopengdayou.domain.CateArticleList;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BNMSearchResultActivity extends XListviewBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    Listview_searchresultAdapter listview_searchresultadapter = new Listview_searchresultAdapter();


    LinearLayout headbar;
    EditText edittext_searchkey;
    TextView textView_cancel;

    XListView listview_searchresult;
    private TextView textview_nodata;



    LayoutInflater inflater;
    /**
     * Image options with a small placeholder drawable, used for every row's banner.
     */
    DisplayImageOptions options = createImageLoadOption(R.drawable.union_pre_load_small);
    Handler mainHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only code 100, the one loaddata passes to apiPost, is handled; other codes are
            // ignored.
            switch (msg.what) {
                case 100:
                    after_dosearch(msg);
                    break;
            }


        }
    };

    /**
     * Stays null when the extra is missing, and loaddata then sends null as the keyword value.
     */
    String searchkey = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bnm_search_result);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Bundle extra = getIntent().getExtras();//note 注意Intent是否带有extra信息
        // The extras bundle can be null when the intent carries no extras, so it is checked before
        // the key is read.
        if (extra != null && extra.containsKey("searchkey")) {
            searchkey = extra.getString("searchkey");   //获得搜索词条
        }

        initView();
        initListener();
        // pageno is set before loaddata, so the first request asks for page 1 and its reply
        // replaces rows rather than appending them.
        pageno = 1;
        manual_setLoadingStatus();
        loaddata();

    }

    public void after_dosearch(Message msg) {
        // dojob receives the message and decides which callbacks run; only doBusinessjobUseDomain
        // and finaldo have bodies here.
        new DoBusinessjob()
        {
            @Override
            public void doBusinessjob(String content, JSONObject json) {

            }

            @Override
            public void doBusinessjobUseDomain(ApiRes res) {
                // The business domain is the CateArticleList produced by the parser passed in
                // loaddata.
                CateArticleList cateArticleList=(CateArticleList)res.getBusinessDomain();

                // The raw content is parsed a second time to read its page object; pagemath is
                // given that object and the names of its num and pagesize fields.
                JSONObject pagejson = JSON.parseObject(res.getContent()).getJSONObject("page");
                pagemath(pagejson,"num","pagesize");

                // On page 1 the old rows are dropped; on other pages rows are appended, so page 2
                // adds its items after those of page 1.
                if(pageno == 1){
                    getListViewData().clear();
                }
                getListViewData().addAll(cateArticleList.getList());
                listview_searchresultadapter.notifyDataSetChanged();
            }

            @Override
            public void finaldo() {
                // Ends the list's loading state; an empty list also turns off pull-to-load-more
                // and shows the no-data text.
                onFinishLoadList(getXListView());
                if(getListViewData().isEmpty()){
                    //无数据
                    getXListView().setPullLoadEnable(false);
                    showNoDataInfo();
                }

            }
        }.dojob(msg,getThisActivity());
    }


    void initView() {
        headbar = (LinearLayout) findViewById(R.id.headbar);
        listview_searchresult = (XListView) findViewById(R.id.listview_searchresult);
        edittext_searchkey = (EditText) findViewById(R.id.edittext_searchkey);
        textView_cancel = (TextView) findViewById(R.id.textView_cancel);
        textview_nodata = (TextView) findViewById(R.id.textview_nodata);
        // This runs after onCreate has read searchkey, so the box shows the searched term.
        edittext_searchkey.setText(searchkey);

    }

    void initListener() {
        // Base-class list setup runs before the adapter is attached.
        initXlist();
        listview_searchresult.setAdapter(listview_searchresultadapter);
        textView_cancel.setOnClickListener(this);
        edittext_searchkey.setOnClickListener(this);
        listview_searchresult.setOnItemClickListener(this);//响应item的点击
    }

    //-------实现重要的回调接口--------------------------------------------------------
    @Override
    protected XListView getXListView() {
        // Hands the base class this screen's list view so it can drive refresh and load-more.
        return listview_searchresult;
    }

    @Override
    protected List<CateArticle> getListViewData() {
        // Returns the adapter's own list, so base-class code and after_dosearch change the same
        // rows the adapter shows.
        return listview_searchresultadapter.adapterlist;
    }

    @Override
    protected void loaddata() {
        HashMap<String, String> par = new HashMap<String, String>();
        // Every value is sent as a string; the city id comes from queryCityID, and cate_id is
        // fixed at "0".
        par.put("city_id", queryCityID()+"");
        par.put("keyword", searchkey);
        par.put("page", pageno+"");
        par.put("cate_id", "0");
        par.put("page_size", pagesize+"");
        apiPost(XpdyConstant.API_CHILD_SEARCH_ALL,par, mainHandler, 100, new ApiResParser() {

            @Override
            public Object toBusinessDomain(String content) {
                return JSON.parseObject(content, CateArticleList.class);
            }
        });
        // The no-data text is hidden whenever a request starts; finaldo shows it again if the list
        // ends up empty.
        hideNoDataInfo();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edittext_searchkey://点击搜索框
                // Tapping the search box returns to the previous screen instead of editing the
                // term here.
                super.onBackPressed();
                break;
            case R.id.textView_cancel://返回
                Intent intent = new Intent(getThisActivity(),IndexActivity.class);
                intent.putExtra("tab", "bnm");
                startActivity(intent);
                break;
        }
    }

    // Listview的相关操作
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row tag is the ViewHolder set in getView, and its data field is the article bound to
        // that row.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            Intent intent = new Intent(getThisActivity(), ArticleDetailActivity.class);
            intent.putExtra("news_id", holder.data.getNews_id());
            startActivity(intent);

        }
    }

    @Override
    protected void showNoDataInfo(){
        textview_nodata.setVisibility(View.VISIBLE);
        textview_nodata.setText("没有搜索到相关的推荐");
    }

    @Override
    protected void hideNoDataInfo(){
        textview_nodata.setVisibility(View.GONE);
    }

    //ListView部分-----------------------------------------------------------------------------------------------
    class Listview_searchresultAdapter extends BaseAdapter {
        public List<CateArticle> adapterlist = new ArrayList<CateArticle>();

        Listview_searchresultAdapter() {

        }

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

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder viewHolder;
            if (v == null) {
                v = inflater.inflate(R.layout.item_bnm_search_article_list, null);
                viewHolder = new ViewHolder();
                viewHolder.article_pic = (ImageView)v.findViewById( R.id.article_pic );
                viewHolder.article_title = (TextView) v.findViewById(R.id.article_title);
                viewHolder.like_count = (TextView) v.findViewById(R.id.like_count);
                viewHolder.category_tag = (TextView) v.findViewById(R.id.category_tag);

                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }
            CateArticle item = adapterlist.get(position);

            viewHolder.data = item;		//绑定数据，把字段内容画到界面上
            viewHolder.article_title.setText(item.getTitle());
            // The category label is hidden and emptied when the category name is blank.
            if (StringUtil.isblank(item.getCate_name()) || "".equals(item.getCate_name())){
                viewHolder.category_tag.setText("");
                viewHolder.category_tag.setVisibility(View.GONE);
            }else {
                viewHolder.category_tag.setVisibility(View.VISIBLE);
                viewHolder.category_tag.setText(item.getCate_name());
            }

            // The likes label is hidden when the count is blank or "0"; otherwise it shows the
            // count followed by 人喜欢.
            if (StringUtil.isblank(item.getLike_count()) || "0".equals(item.getLike_count())){
                viewHolder.like_count.setVisibility(View.GONE);
                viewHolder.like_count.setText("");
            }else {
                viewHolder.like_count.setVisibility(View.VISIBLE);
                viewHolder.like_count.setText(item.getLike_count()+"人喜欢");
            }

            viewHolder.like_count.setText(item.getLike_count()+"人喜欢");


            // Loads the banner into the row's image through the activity's loader, using the
            // placeholder options.
            getThisActivity().loadImage(item.getBanner(),viewHolder.article_pic,options);	//load图片

            return v;
        }
    }



    public class ViewHolder
    {
        public ImageView article_pic;
        public TextView article_title;
        public TextView like_count;
        public TextView category_tag;
        public CateArticle data;

    }


}
