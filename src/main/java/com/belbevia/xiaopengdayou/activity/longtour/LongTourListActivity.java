/*
 * Shows long tours in four tabs, one fragment per product type, each created the first time its
 * tab is shown and then kept, hidden and shown again within one transaction. A fragment hands its
 * filter back through initFilter, and until then that tab's filter slot is null and the filter-bar
 * taps do nothing. The destination, date and sort dialogs change the current tab's filter object
 * in place, then refreshCurrent redraws the bar and passes the same object to that tab's fragment.
 * Every path indexes the arrays with currentTab, which showTab(0) in onCreate sets before any tap
 * can arrive.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.longtour.domain.LongTourListEntity;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 长线游列表：按产品类型分四个标签（自由行、跟团游、酒店、周边游），每个标签一个 LongTourListFragment。
 * 标签的第一页数据回来后，Fragment 调 initFilter 交出它的筛选条件；筛选栏（目的地、出发日期、排序）
 * 改的是当前标签的条件，改完让该 Fragment 重新加载。
 */
public class LongTourListActivity extends BaseActivity implements View.OnClickListener {

    /** 标签 id，也是请求里的 type */
    private static final String[] TAB_IDS = {"1", "2", "3", "4"};

    /**
     * tabViews and fragments run parallel to TAB_IDS, so index i in each array belongs to the same
     * tab.
     */
    private TextView[] tabViews = new TextView[TAB_IDS.length];
    /**
     * A slot stays null until its tab is first shown; initFilter finds a fragment's tab by
     * comparing references against this array.
     */
    private LongTourListFragment[] fragments = new LongTourListFragment[TAB_IDS.length];
    /** 每个标签的筛选条件，第一页数据回来之前为 null */
    private LongTourListFilter[] filters = new LongTourListFilter[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, and showTab reads it as nothing to hide; it must not reach the
     * array lookups in onClick or updateFilterBar.
     */
    private int currentTab = -1;

    /**
     * updateFilterBar rewrites all three labels whenever the tab or the current filter changes.
     */
    private TextView tv_filter_destination;
    private TextView tv_filter_date;
    private TextView tv_filter_sort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_tour_list);
        // The title and back button sit inside the headbar view, so they are looked up from it and
        // not from the activity root.
        View headbar = findViewById(R.id.headbar);
        TextView textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
        ImageView imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
        textView_headbartitle.setText(getString(R.string.activity_long_tour_list_title));
        imageView_headback.setOnClickListener(this);

        // The order here must match TAB_IDS, because the array position is the index used for
        // fragments and filters.
        tabViews[0] = (TextView) findViewById(R.id.textview_tab1);
        tabViews[1] = (TextView) findViewById(R.id.textview_tab2);
        tabViews[2] = (TextView) findViewById(R.id.textview_tab3);
        tabViews[3] = (TextView) findViewById(R.id.textview_tab4);
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        tv_filter_destination = (TextView) findViewById(R.id.tv_filter_destination);
        tv_filter_date = (TextView) findViewById(R.id.tv_filter_date);
        tv_filter_sort = (TextView) findViewById(R.id.tv_filter_sort);
        tv_filter_destination.setOnClickListener(this);
        tv_filter_date.setOnClickListener(this);
        tv_filter_sort.setOnClickListener(this);

        // Creates the first tab's fragment and sets currentTab, so later filter taps have a valid
        // index.
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_headback:
                super.onBackPressed();
                break;
            case R.id.textview_tab1:
                showTab(0);
                break;
            case R.id.textview_tab2:
                showTab(1);
                break;
            case R.id.textview_tab3:
                showTab(2);
                break;
            case R.id.textview_tab4:
                showTab(3);
                break;
            case R.id.tv_filter_destination:
                // The dialogs read the filter's destination and sort lists, so each tap is ignored
                // while the current tab has no filter yet.
                if (filters[currentTab] != null) {
                    chooseDestination(filters[currentTab]);
                }
                break;
            case R.id.tv_filter_date:
                if (filters[currentTab] != null) {
                    chooseDate(filters[currentTab]);
                }
                break;
            case R.id.tv_filter_sort:
                if (filters[currentTab] != null) {
                    chooseSort(filters[currentTab]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切到第 index 个标签，第一次切到时才建它的 Fragment
     */
    private void showTab(int index) {
        // Tapping the active tab again does nothing: no transaction and no redraw of the filter
        // bar.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipped on the first call from onCreate, when nothing is shown yet; otherwise the old
        // fragment is hidden and its label turned gray.
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
            tabViews[currentTab].setTextColor(getResources().getColor(R.color.text_gray2));
        }
        // Hiding instead of replacing keeps each fragment and its loaded page alive, so switching
        // back shows it without a new request.
        if (fragments[index] == null) {
            // The fragment gets this activity so it can later hand its filter back through
            // initFilter.
            fragments[index] = LongTourListFragment.newInstance(TAB_IDS[index], this);
            transaction.add(R.id.fragment_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        tabViews[index].setTextColor(getResources().getColor(R.color.headtitle_back));
        // currentTab changes before updateFilterBar, which reads the new tab's filter; a tab not
        // yet loaded has a null filter and shows the default labels.
        currentTab = index;
        updateFilterBar();
    }

    /**
     * Fragment 第一页数据回来后交出筛选条件（目的地和排序列表已填好）
     */
    public void initFilter(LongTourListFilter filter, LongTourListFragment fragment) {
        // A fragment that is not in the array is ignored. The bar is redrawn only when the filter
        // belongs to the visible tab, because a hidden tab's filter is not on screen.
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == fragment) {
                filters[i] = filter;
                if (i == currentTab) {
                    updateFilterBar();
                }
            }
        }
    }

    /**
     * 当前标签的条件改了：更新筛选栏并让它的 Fragment 从第一页重新加载
     */
    private void refreshCurrent(LongTourListFilter filter) {
        // The bar is redrawn first, then the fragment reloads; both use the same filter object the
        // dialog has already changed.
        updateFilterBar();
        fragments[currentTab].Refresh(filter);
    }

    /**
     * 筛选栏显示当前标签选中的目的地、日期和排序，没选的显示默认文字
     */
    private void updateFilterBar() {
        // A null filter leaves all three texts null, so each label falls back to its default
        // string.
        LongTourListFilter filter = filters[currentTab];
        String destination = null;
        String date = null;
        String sort = null;
        if (filter != null) {
            destination = destinationLabel(filter);
            date = filter.getCurrentChooseDate();
            // Looks for the sort entry whose orderby equals the filter's sort value; if several
            // match the last one wins, and if none match the default sort text is shown.
            for (LongTourListEntity.DataEntity.OrderListEntity order : filter.getOrder_list()) {
                if (order.getOrderby() == filter.getSortValue()) {
                    sort = order.getName();
                }
            }
        }
        tv_filter_destination.setText(StringUtil.isnotblank(destination) ? destination : getString(R.string.activity_long_tour_list_destination));
        tv_filter_date.setText(StringUtil.isnotblank(date) ? date : getString(R.string.activity_long_tour_list_date));
        tv_filter_sort.setText(StringUtil.isnotblank(sort) ? sort : getString(R.string.filter_3));
    }

    /**
     * 选中的目的地名：选了整个目的地时是目的地名，选了其中一个地区时是地区名
     */
    private String destinationLabel(LongTourListFilter filter) {
        // Returns on the first destination whose id is a key of the chosen map. An empty area list
        // counts as "all", so a key mapped to [] or to ["all"] gives the destination's own name; a
        // first area id found among its subs gives that area's name; an id not found moves on to
        // the next entry, and null comes back when nothing matches.
        for (Map.Entry<String, ArrayList<String>> entry : filter.getCurrentChooseCity().entrySet()) {
            for (LongTourListEntity.DataEntity.DestinationListEntity d : filter.getDestination_list()) {
                if (d.getId().equals(entry.getKey())) {
                    String areaId = entry.getValue().isEmpty() ? "all" : entry.getValue().get(0);
                    if ("all".equals(areaId)) {
                        return d.getName();
                    }
                    for (LongTourListEntity.DataEntity.DestinationListEntity.SubEntity sub : d.getSub()) {
                        if (areaId.equals(sub.getId())) {
                            return sub.getName();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 先选目的地（第一项不限），再选其中的地区
     */
    private void chooseDestination(final LongTourListFilter filter) {
        final List<LongTourListEntity.DataEntity.DestinationListEntity> destinations = filter.getDestination_list();
        // Index 0 is the unlimited entry, so destination i sits at names[i + 1] and a pick maps
        // back through destinations.get(which - 1).
        String[] names = new String[destinations.size() + 1];
        names[0] = getString(R.string.activity_long_tour_list_unlimited);
        for (int i = 0; i < destinations.size(); i++) {
            names[i + 1] = destinations.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.activity_long_tour_list_destination))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Picking unlimited clears the area choice and reloads at once, with
                            // no area dialog.
                            filter.clearAreaFilter();
                            refreshCurrent(filter);
                        } else {
                            chooseArea(filter, destinations.get(which - 1));
                        }
                    }
                })
                .show();
    }

    /**
     * 目的地下的地区；地区 id 为 "all" 的一项代表整个目的地
     */
    private void chooseArea(final LongTourListFilter filter, final LongTourListEntity.DataEntity.DestinationListEntity destination) {
        final List<LongTourListEntity.DataEntity.DestinationListEntity.SubEntity> subs = destination.getSub();
        // Area names map one to one onto subs, so the tapped index selects the same sub in the
        // handler.
        String[] names = new String[subs.size()];
        for (int i = 0; i < subs.size(); i++) {
            names[i] = subs.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle(destination.getName())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<String> ids = new ArrayList<String>();
                        ids.add(subs.get(which).getId());
                        // clearAreaFilter runs before the put, so whatever it clears cannot remove
                        // the entry just added for this destination.
                        filter.clearAreaFilter();
                        filter.getCurrentChooseCity().put(destination.getId(), ids);
                        refreshCurrent(filter);
                    }
                })
                .show();
    }

    /**
     * 出发日期；"不限" 清除日期条件
     */
    private void chooseDate(final LongTourListFilter filter) {
        // The picker opens on the chosen date when one is set, and on today otherwise.
        Calendar calendar = Calendar.getInstance();
        if (StringUtil.isnotblank(filter.getCurrentChooseDate())) {
            // The stored date must be in the form parseDateyyyyMMdd reads; onDateSet stores it
            // again through formateDate.
            calendar.setTime(StringUtil.parseDateyyyyMMdd(filter.getCurrentChooseDate()));
        }
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only the date fields are set on a fresh Calendar, so the time of day stays the
                // current one; month arrives zero-based from the picker, e.g. 2 for March.
                Calendar chosen = Calendar.getInstance();
                chosen.set(year, month, dayOfMonth);
                filter.setCurrentChooseDate(StringUtil.formateDate(chosen.getTime()));
                refreshCurrent(filter);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The neutral button drops the date condition; with the date null, updateFilterBar shows
        // the default date label.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.activity_long_tour_list_unlimited),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        filter.setCurrentChooseDate(null);
                        refreshCurrent(filter);
                    }
                });
        dialog.show();
    }

    /**
     * 排序方式，来自服务器的 order_list
     */
    private void chooseSort(final LongTourListFilter filter) {
        // Choices keep the server's order; the chosen orderby becomes the sort value that
        // updateFilterBar matches back to a name.
        final List<LongTourListEntity.DataEntity.OrderListEntity> orders = filter.getOrder_list();
        String[] names = new String[orders.size()];
        for (int i = 0; i < orders.size(); i++) {
            names[i] = orders.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.filter_3))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        filter.setSortValue(orders.get(which).getOrderby());
                        refreshCurrent(filter);
                    }
                })
                .show();
    }
}
