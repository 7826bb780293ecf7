/*
 * Implements a scrollable row of text tabs with a sliding underline that marks the selected tab.
 * Each addTable call records a title and rebuilds the whole RadioGroup, giving tab i the view id
 * 1000 + i. Checking a tab, whether by the user or by check(), recolors the tabs, slides and
 * resizes the underline ImageView and scrolls the strip to the tab. Clicks report the tab index to
 * TableClickListener, which works out the index from the view id.
 */
package com.belbevia.xiaopengdayou.selfview;

import android.app.LocalActivityManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabLayout extends LinearLayout implements View.OnClickListener{

    LocalActivityManager manager = null;
    private RadioGroup myRadioGroup;
    private int _id = 1000;
    private LinearLayout layout, titleLayout;
    private HorizontalScrollView mHorizontalScrollView;
    private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离

    private List<Map<String, Object>> titleList = new ArrayList<Map<String, Object>>();

    int id = 0;
    int width ;//每个title的最小的宽度

    public TabLayout(Context context) {
        super(context);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        View vie = View.inflate(getContext(), R.layout.tab_layout, null);
        addView(vie, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleLayout = (LinearLayout) findViewById(R.id.title_lay);
        layout = (LinearLayout) findViewById(R.id.lay);
        mImageView = (ImageView) findViewById(R.id.img1);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        // Minimum tab width is a quarter of the screen; on a 1080 px wide screen that is 270 px.
        width = getResources().getDisplayMetrics().widthPixels / 4;
    }

    private ImageView mImageView;

    /**
     * 添加一个标签
     * @param tabTitle
     */
    public void addTable(String tabTitle){
        // The map's tag is what the check listener reads back from the selected button.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);// 每个标题唯一的标签
        map.put("title", tabTitle);// 显示的标题名称
        titleList.add(map);
        id++;
        initGroup();
    }

    private void initGroup() {

        // Rebuilding discards the old group, so after every addTable the first tab is checked
        // again.
        layout.removeAllViews();
        myRadioGroup = new RadioGroup(getContext());
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(myRadioGroup);

        for (int i = 0; i < titleList.size(); i++) {
            Map<String, Object> map = titleList.get(i);
            RadioButton radio = new RadioButton(getContext());
            radio.setBackgroundResource(R.drawable.radiobtn_selector);
            radio.setButtonDrawable(android.R.color.transparent);
            // The weight of 17 matters only when the tabs together are narrower than the row.
            LinearLayout.LayoutParams l = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 17);
            radio.setMinWidth(width);
            radio.setLayoutParams(l);
            radio.setGravity(Gravity.CENTER);
            radio.setPadding(20, 0, 20, 0);
            // Ids 1000 + i let check(), onClick and the listener find a tab by index with
            // findViewById.
            radio.setId(_id + i);
            radio.setText(map.get("title") + "");
            radio.setTextColor(getResources().getColor(R.color.c_666666));
            radio.setTag(map);
            // The first tab is checked before the listener is attached, so no animation or scroll
            // runs for it.
            if (i == 0) {
                radio.setChecked(true);
                // The underline takes the text width plus padding, raised to the minimum: a 100 px
                // title with 20 px on each side gives 140 px, so a 270 px minimum wins.
                int itemWidth = (int) radio.getPaint().measureText(map.get("title") + "");
                int mWidth = radio.getPaddingLeft() + itemWidth + radio.getPaddingRight();
                if (mWidth < width) {
                    mWidth = width;
                }
                radio.setTextColor(getResources().getColor(R.color.c_990066));
                mImageView.setLayoutParams(new LayoutParams(mWidth, DensityUtils.dip2px(getContext(), 1)));
            }
            radio.setOnClickListener(this);

            myRadioGroup.addView(radio);
        }

        // 设置RadioGroup的监听器
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                rb.setTextColor(getResources().getColor(R.color.c_990066));
                Map<String, Object> map = (Map<String, Object>) rb.getTag();

                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation;
                // Slides the underline from the last stored left edge to the new tab's left edge;
                // fill-after keeps it drawn at the end point.
                translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);

                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);

                // Every tab other than the checked one goes back to the normal text color.
                for (int i = 0; i < titleList.size(); i++) {
                    int tempID = _id + i;
                    if(tempID != radioButtonId){
                        RadioButton rbTemp = (RadioButton) findViewById(tempID);
                        rbTemp.setTextColor(getResources().getColor(R.color.c_666666));
                    }
                }

                mImageView.startAnimation(animationSet);// 开始上面参数设置的动画
                mCurrentCheckedRadioLeft = rb.getLeft();// 更新当前横条距离左边的距离
                // Scrolls so the checked tab sits the rdo2 dimension from the strip's left edge.
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
                // Resizes the underline to the checked tab's measured width, replacing the width
                // set for the first tab.
                mImageView.setLayoutParams(new LayoutParams(rb.getRight() - rb.getLeft(), DensityUtils.dip2px(getContext(), 1)));
            }
        });
    }

    public interface TableClickListener{
        void onTabClick(int position);
    }

    private TableClickListener tableClickListener;
    int current = 0;

    public void check(int position){
        // Skips the check when the index equals the last one recorded; current starts at 0 to
        // match the tab that is checked first. The position must belong to an added tab, or
        // findViewById finds no button.
        if(current != position){
            current = position;
            RadioButton rb = (RadioButton) findViewById(_id + position);
            rb.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Reverses the id scheme: id 1002 reports position 2.
        int position = view.getId() - _id;
        if(tableClickListener != null){
            tableClickListener.onTabClick(position);
        }
    }

    public void setTableClickListener(TableClickListener tableClickListener){
        this.tableClickListener = tableClickListener;
    }
}
