/*
 * Shows a search screen with a keyword box and a list of up to five recent terms, stored as a JSON
 * string array under the preference key "bnm_searchhistory". Each resume reloads that history into
 * the list adapter, empties and focuses the box, and opens the soft keyboard after a short delay.
 * A search from the button, the keyboard's done action or a tapped history row goes through
 * saveSearchKey, which moves the term to the front of the stored list, then starts
 * BNMSearchResultActivity with the term and type 1. The clear link deletes the preference key and
 * reloads, which hides the history panel.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class BNMSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Holds the history rows; loadHisSearch swaps the contents of its list in place, so the
     * ListView keeps the one adapter instance attached in initListener.
     */
    Listview_searchhistoryAdapter listview_searchhistoryadapter = new Listview_searchhistoryAdapter();

    ImageView imageView_headback;

    LinearLayout ll_search;
    EditText edittext_searchkey;
    TextView button_search;

    LinearLayout ll_search_his;
    ListView listview_searchhistory;
    TextView textview_clearhis;


    LayoutInflater inflater;
    /**
     * Bound to the looper of the thread that constructs the activity and used here only for
     * delayed posts; handleMessage has no body.
     */
    Handler mainHandler = new Handler() {
        public void handleMessage(Message msg) {

        }
    };

    private DisplayMetrics metric;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bnm_search);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        metric = new DisplayMetrics();
        getThisActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // initView must run before initListener, because the listeners are set on the views it
        // looks up.
        initView();
        initListener();

    }

    void initView(){
        imageView_headback = (ImageView) findViewById(R.id.imageView_headback);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        edittext_searchkey = (EditText) findViewById(R.id.edittext_searchkey);
        button_search = (TextView) findViewById(R.id.button_search);
        ll_search_his = (LinearLayout) findViewById(R.id.ll_search_his);
        listview_searchhistory = (ListView) findViewById(R.id.listview_searchhistory);
        textview_clearhis = (TextView) findViewById(R.id.textview_clearhis);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logs an analytics event each time the screen comes to the front, then reloads history so
        // a term saved before leaving shows up on return.
        UmengAnalyticsUtils.umCountEventSearchAppear(getThisActivity());
        loadHisSearch();

        // The box is emptied on every resume, including the return from the result screen.
        edittext_searchkey.setText("");
        edittext_searchkey.setHint(R.string.bnmsearchhint);
        edittext_searchkey.setSingleLine();
        edittext_searchkey.requestFocus();
        // The keyboard is requested 200 ms after the field takes focus, through the handler,
        // rather than directly inside onResume.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) BNMSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(edittext_searchkey, 0);
            }
        }, 200L);

        //调出搜索界面的时候就直接打开键盘
        edittext_searchkey.setSingleLine();
        // With a single line and IME_ACTION_DONE, the keyboard's enter key reports DONE, which the
        // listener below turns into a search.
        edittext_searchkey.setImeOptions(EditorInfo.IME_ACTION_DONE);
        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            // Other action ids fall through the switch unhandled; returning false leaves the
            // platform's own handling of the action in place.
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        v.getText().toString();
                        doSearch();
                        // Focus is cleared 100 ms after the search is started, from the handler.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.clearFocus();
                            }
                        }, 100);

                        break;
                }
                return false;
            }
        };
        // The listener is set again on every resume, replacing the one set on the previous visit.
        edittext_searchkey.setOnEditorActionListener(onEditorActionListener);



    }

    void initListener(){
        textview_clearhis.setOnClickListener(this);
        button_search.setOnClickListener(this);
        imageView_headback.setOnClickListener(this);

        // The adapter starts empty; loadHisSearch in onResume, which runs after onCreate, fills
        // it.
        listview_searchhistory.setAdapter(listview_searchhistoryadapter);
        listview_searchhistory.setOnItemClickListener(this);//响应item的点击

    }

    /***************
     * 从SharedPreferences load历史记录，并能画在界面上
     */
    private void loadHisSearch() {

        // A missing key yields the default empty string, which is blank, so listhist stays a new
        // empty list.
        String his = PreferenceUtils.getPrefString(getThisActivity(), "bnm_searchhistory", "");
        ArrayList<String> listhist = new ArrayList<String>();
        if (StringUtil.isblank(his)) {

        } else {
            // The stored value must be a JSON array of strings, in the form that saveSearchKey
            // writes.
            listhist = JSON.parseObject(his, new TypeReference<ArrayList<String>>(){});

        }
        if(listhist.isEmpty()){
            // INVISIBLE hides the panel but keeps its space in the layout.
            ll_search_his.setVisibility(View.INVISIBLE);
        }else {
            ll_search_his.setVisibility(View.VISIBLE);
            // Clearing and then adding all the items replaces the rows in place;
            // notifyDataSetChanged makes the ListView redraw them.
            listview_searchhistoryadapter.adapterlist.clear();
            listview_searchhistoryadapter.adapterlist.addAll(listhist);
            listview_searchhistoryadapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_headback://返回
                // Opens IndexActivity with the tab extra "bnm" instead of finishing this screen.
                Intent intent = new Intent(getThisActivity(),IndexActivity.class);
                intent.putExtra("tab", "bnm");
                startActivity(intent);
                break;
            case R.id.button_search://搜索按钮
                doSearch();
                break;
            case R.id.textview_clearhis://清除历史记录
                clearhis();
                break;
        }
    }

    private void clearhis() {
        // Does nothing when the shown list is empty, so no toast appears; removing the key makes
        // the next loadHisSearch read a blank value and hide the panel.
        if(!listview_searchhistoryadapter.adapterlist.isEmpty()){
            PreferenceUtils.removeKey(getThisActivity(), "bnm_searchhistory");
            loadHisSearch();
            toast("清除完成");
        }
    }

    /******************
     * 触发搜索动作
     */
    private void doSearch() {
        //记录搜索词到本地——在save里面做
        //转跳到搜索结果页面
        String searchkey = edittext_searchkey.getText().toString().trim();
        // The term was trimmed first, so input made only of spaces counts as blank and shows the
        // toast instead of searching.
        if(StringUtil.isnotblank(searchkey)){
            // History is saved before navigating, so the new term is listed when this screen
            // resumes.
            saveSearchKey(searchkey);
            toSearchResultActivity(searchkey,1);
        }else{
            toast("搜索内容不能为空");
        }

    }

    /***************
     * 转跳到搜索结果展示的页面
     * @param searchkey
     * @param type
     */
    private void toSearchResultActivity(String searchkey,int type) {
        // The result screen reads searchkey from its extras; every caller here passes type 1.
        Intent intent = new Intent(getThisActivity(),BNMSearchResultActivity.class);
        intent.putExtra("searchkey",searchkey);
        intent.putExtra("type",type);
        startActivity(intent);
    }

    /*******************
     * 保存搜索历史
     * @param searchkey
     */
    private void saveSearchKey(String searchkey) {
        //找历史信息
        String his = PreferenceUtils.getPrefString(getThisActivity(),"bnm_searchhistory","");
        ArrayList<String>  listhist = new ArrayList<String>();
        if (StringUtil.isblank(his)) {

        }else{
            // The stored string must parse to a list of strings; remove(Object) then drops the
            // first entry equal to the term, so a repeated search moves to the front instead of
            // appearing twice.
            listhist = JSON.parseObject(his, new TypeReference<ArrayList<String>>(){});
            listhist.remove(searchkey);
        }
        //添加最新搜索内容到最前面（重复的搜素词抽取到最前面）
        listhist.add(0, searchkey);
        //只保留5条历史记录
        if (listhist.size() > 5) {// 如果历史记录大于5，就删除多余的记录
            // Trims everything past index 4. For example, with 7 entries delcount is 2, and index
            // 5 is removed twice, leaving 5; after one insert into a list of 5, delcount is 1.
            int delcount = listhist.size()-5;
            for (int i = 0; i < delcount; i++) {
                listhist.remove(5);
            }
        }
        // Written back as a JSON array string, the form that loadHisSearch parses.
        String fjson = JSON.toJSONString(listhist);
        PreferenceUtils.setPrefString(getThisActivity(), "bnm_searchhistory", fjson);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's tag is the holder set in getView, so the term comes from holder.key rather
        // than from position.
        Listview_searchhistoryViewHolder holder = (Listview_searchhistoryViewHolder) view.getTag();
        if (holder != null) {
            String key = holder.key;
            // Saving the tapped term again moves it to the front of the history.
            saveSearchKey(key);
            toSearchResultActivity(key,1);
        }
    }

    //ListView部分-----------------------------------------------------------------------------------------------
    class Listview_searchhistoryAdapter extends BaseAdapter {
        /**
         * Public so that loadHisSearch and clearhis can read it and change it in place.
         */
        public List<String> adapterlist = new ArrayList<String>();

        Listview_searchhistoryAdapter() {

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
            // Row position is used as the item id.
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            Listview_searchhistoryViewHolder holder = null;
            // A recycled row already carries its holder as the tag, so inflating and findViewById
            // run only for new rows.
            if (v == null) {
                v = inflater.inflate(R.layout.item_search150525, null);
                holder = new Listview_searchhistoryViewHolder();
                holder.textView_searchkey = (TextView) v.findViewById(R.id.textView_searchkey);
                v.setTag(holder);
            } else {
                holder = (Listview_searchhistoryViewHolder) v.getTag();
            }

            String item = adapterlist.get(position);

            // key is reset on every bind, so a recycled row always reports the term it currently
            // shows.
            holder.key = item;
            holder.textView_searchkey.setText(item);

            return v;
        }
    }

    /**
     * Per-row cache of the text view and the term bound to it, stored as the row view's tag.
     */
    class Listview_searchhistoryViewHolder {
        public TextView textView_searchkey;
        public String key;
    }

}
