/*
 * Shows a product's trip schedule as a timeline list with sticky headers. onCreate binds the
 * views, builds the adapter and list decorations, reads pid, title, banner and sharedUrl from the
 * intent extras, then posts pid to the trip schedule API. The reply is parsed into a
 * TripScheduleList and delivered to MainHandler as a message with code GET_TRIP_SCHEDULE.
 * MainHandler calls afterLoadDate, which hands the list to the adapter and refreshes it. The
 * header share button reuses the title, banner and sharedUrl read from the extras.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.longtour.domain.TripScheduleList;
import com.belbevia.xiaopengdayou.selfview.datepicker.DividerDecoration;
import com.belbevia.xiaopengdayou.timeline.TimeLineAdapter;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 行程时间线
 */
public class TimeLineActivity extends BaseActivity implements View.OnClickListener {

  @Bind(R.id.rTimeLine)
  RecyclerView rTimeLine;
  @Bind(R.id.close)
  ImageView close;
  @Bind(R.id.head_bar)
  RelativeLayout headBar;
  @Bind(R.id.button_headbar_right)
  ImageButton button_headbar_right;

  TimeLineAdapter adapter;
  String pid;
  String title;
  String banner;
  String sharedUrl;
  /**
   * The field initializer runs before onCreate, so the handler already exists when loadDate passes
   * it to apiPost.
   */
  private MainHandler mainHandler = new MainHandler(this);
  /**
   * Request code that apiPost tags the reply with and that MainHandler matches on.
   */
  private final int GET_TRIP_SCHEDULE = 100;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.time_line);
    // Must run right after setContentView so the @Bind fields are set before they are used below.
    ButterKnife.bind(this);
    // Half the screen width less 30dp, passed to the adapter. For example, if dip2px turns 30dp
    // into 90px, a 1080px-wide screen gives 540 - 90 = 450px.
    int w = getResources().getDisplayMetrics().widthPixels / 2 - DensityUtils.dip2px(getThisActivity(), 30);
    adapter = new TimeLineAdapter(this, w);
    // isGroupTrip defaults to false when the intent lacks it.
    adapter.setGroupTrip(getIntent().getBooleanExtra("isGroupTrip", false));
    rTimeLine.setAdapter(adapter);
    int orientation = getLayoutManagerOrientation(getResources().getConfiguration().orientation);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getThisActivity(), orientation, false);
    rTimeLine.setLayoutManager(layoutManager);
    final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
    rTimeLine.addItemDecoration(headersDecor);
    rTimeLine.addItemDecoration(new DividerDecoration(getThisActivity()));
    // notifyDataSetChanged fires onChanged, and the sticky header cache is cleared at that point
    // so headers are rebuilt for the new rows.
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onChanged() {
        headersDecor.invalidateHeaders();
      }
    });
    initListener();
    // Without extras all four fields stay null, and the request is still sent with a null pid.
    if (getIntent().getExtras() != null) {
        pid = getIntent().getExtras().getString("pid");
        title = getIntent().getExtras().getString("title");
        banner = getIntent().getExtras().getString("banner");
        sharedUrl = getIntent().getExtras().getString("sharedUrl");
    }
    // Runs after the adapter is attached, because the reply writes straight into it.
    loadDate();
  }

  private void initListener() {
    close.setOnClickListener(this);
      button_headbar_right.setOnClickListener(this);
  }

  /**
   * Portrait maps to VERTICAL and landscape to HORIZONTAL. Any other value returns the initial 0,
   * which equals LinearLayoutManager.HORIZONTAL.
   */
  private int getLayoutManagerOrientation(int activityOrientation) {
    int orientation = 0;
    switch (activityOrientation) {
      case Configuration.ORIENTATION_PORTRAIT:
        orientation = LinearLayoutManager.VERTICAL;
        break;
      case Configuration.ORIENTATION_LANDSCAPE:
        orientation = LinearLayoutManager.HORIZONTAL;
    }
    return orientation;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.close:
        onBackPressed();
        break;
        case R.id.button_headbar_right:
          // The share text is the app name followed by a fixed recommendation sentence. The link
          // and image come from the extras, so they may be null.
          UIHelper.share(getThisActivity(), title, getString(R.string.app_name)+"这个产品的行程超级棒，快去看看吧", sharedUrl, banner, null);
          break;
      default:
        break;
    }
  }

  /**
   * Posts only the pid. The parser turns the response body into a TripScheduleList, which
   * afterLoadDate later reads back through ApiRes.getBusinessDomain.
   */
  private void loadDate() {
    HashMap<String, String> par = new HashMap<>();
    par.put("pid", pid);
    apiPost(XpdyConstant.API_LONG_TOUR_GET_TRIP_SCHEDULE, par, mainHandler, GET_TRIP_SCHEDULE, new ApiResParser() {
      @Override
      public Object toBusinessDomain(String content) {
        TripScheduleList tripScheduleList = JSONObject.parseObject(content, TripScheduleList.class);
        return tripScheduleList;
      }
    });

  }

  /**
   * dojob receives the handler's message. The domain callback replaces the adapter's list with the
   * parsed one and redraws, which also resets the sticky headers through the observer registered
   * in onCreate.
   */
  private void afterLoadDate(Message msg) {
    new DoBusinessjob() {
      @Override
      public void doBusinessjob(String content, JSONObject json) {
      }

      @Override
      public void doBusinessjobUseDomain(ApiRes res) {
        TripScheduleList tripScheduleList = (TripScheduleList) res.getBusinessDomain();
        adapter.trip_schedule_list = tripScheduleList.getTrip_schedule_list();
        adapter.notifyDataSetChanged();
      }
    }.dojob(msg, this);
  }

  /**
   * Holds the activity through a weak reference. Messages that arrive after the activity is
   * collected are dropped, and any code other than GET_TRIP_SCHEDULE is ignored.
   */
  public class MainHandler extends Handler {
    WeakReference<TimeLineActivity> instance;

    public MainHandler(TimeLineActivity activity) {
      instance = new WeakReference<TimeLineActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      TimeLineActivity timeInstance;
      if ((timeInstance = instance.get()) != null) {

        switch (msg.what) {
          case GET_TRIP_SCHEDULE:
            timeInstance.afterLoadDate(msg);
            break;
          default:
            break;
        }
      }
    }

  }
}
