/*
 * Shows a list of strings passed in the "data" extra, optionally led by a title row, and returns
 * the tapped string as "result" with RESULT_OK. onCreate runs initView, then initData, then
 * initListener. initData needs the header title view that initView finds, and initListener
 * attaches the adapter that initData creates. The list is filled once from the extras, and both
 * pull actions are turned off, so nothing reloads it.
 */
package com.belbevia.xiaopengdayou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.markmao.pulltorefresh.widget.XListView;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.util.MetricsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 在当前页面弹出的一个表单页面
 */
public class AppendFormActivity extends XListviewBaseActivity implements View.OnClickListener {

    private Bundle bundle;
    private AppendFormAdapter appendFormAdapter;
    LayoutInflater inflater;
    private String title;
    /**
     * When true, the title is also inserted as the first list item, which shifts every choice down
     * one position.
     */
    private boolean subTitleVisiable = true;

    // ============== headbar ====================
    private View headbar;
    TextView textView_headbartitle;// 标题
    private ImageView imageView_headback;// 返回
    private XListView xlistView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.append_form);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        headbar = this.findViewById(R.id.headbar);
        textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
        imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
        xlistView = (XListView) findViewById(R.id.listview);
    }

    private void initListener() {
        this.initXlist();
        this.getXListView().setPullLoadEnable(false);
        this.getXListView().setPullRefreshEnable(false);
        // appendFormAdapter is created in initData, which must run first or the list gets a null
        // adapter.
        xlistView.setAdapter(appendFormAdapter);
        imageView_headback.setOnClickListener(this);
    }

    private void initData() {
        appendFormAdapter = new AppendFormAdapter();
        // The launch must carry extras holding a "data" list of strings; title defaults to an
        // empty string and subTitleVisiable to true.
        bundle = this.getIntent().getExtras();
        title = bundle.getString("title", "");
        subTitleVisiable = bundle.getBoolean("subTitleVisiable", true);
        if (subTitleVisiable) {
            // For example, title "Size" with data [S, M] gives [Size, S, M]: position 0 is the
            // heading, and positions 1 and 2 are the choices.
            appendFormAdapter.data.add(title);
        }
        appendFormAdapter.data.addAll((List<String>) bundle.get("data"));
        appendFormAdapter.notifyDataSetChanged();

        textView_headbartitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_headback:
                super.onBackPressed();
                break;
            // This case matches only when the item layout's root has the id ll_item_choose, since
            // the row root is what gets the click listener; the title row has no listener.
            case R.id.ll_item_choose:
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                String result = viewHolder.data;
                Intent intent = new Intent();
                intent.putExtra("result", result);
                setResult(Activity.RESULT_OK, intent);
                this.finish();
                break;
        }

    }

    @Override
    protected XListView getXListView() {
        return xlistView;
    }

    @Override
    protected List getListViewData() {
        return appendFormAdapter.data;
    }

    @Override
    protected void loaddata() {

    }

    @Override
    protected void showNoDataInfo() {

    }

    @Override
    protected void hideNoDataInfo() {

    }

    class ViewHolder {
        public String data;
        public TextView tv_append_form;
    }

    class AppendFormAdapter extends BaseAdapter {

        public List<String> data = new ArrayList<String>();

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the heading row, which can occur only at position 0 with the title shown;
            // every other row is a choice of type 1.
            return (position == 0 && subTitleVisiable) ? 0 : 1;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d("test", "position:" + position);
            ViewHolder viewHolder;
            int type = getItemViewType(position);
            // Recycled views are handed back by type, so a type 0 convert view is always a bare
            // TextView and a type 1 one always has tv_append_form.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                if (type == 0) {
                    TextView tvTitle = new TextView(getThisActivity());
                    int p10 = MetricsUtil.dip2px(getThisActivity(), 10);
                    tvTitle.setText(title);
                    // The heading gets the dip2px result for 10 as padding on three sides and half
                    // of it at the bottom.
                    tvTitle.setPadding(p10, p10, p10, p10 / 2);
                    tvTitle.setTextColor(getResources().getColor(R.color.text_gray1));
                    convertView = tvTitle;
                } else {

                    convertView = inflater.inflate(R.layout.item_append_form, null);
                    viewHolder.tv_append_form = (TextView) convertView.findViewById(R.id.tv_append_form);
                    convertView.setOnClickListener(AppendFormActivity.this);
                    viewHolder.data = data.get(position);
                }
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (type == 0) {
                TextView tvTitle = (TextView) convertView;
                tvTitle.setText(data.get(position));
            } else {
                // data is rebound on each call, so a recycled row returns the string it now shows
                // when tapped.
                viewHolder.data = data.get(position);
                viewHolder.tv_append_form.setText(data.get(position));
            }

            return convertView;
        }

    }
}
