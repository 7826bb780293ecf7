/*
 * Screen with two tabs over one content frame: the first tab shows a FragmentMyContact and the
 * second a FragmentMyAddress. onCreate sets the layout and then calls initView, which looks up the
 * header and tab views and opens tab 0. initListener then wires the tab rows and the back arrow to
 * onClick, which maps each click to a checktab call or to going back. checktab both restyles the
 * tab headers and swaps the fragment, so the views found in initView must be bound before it runs.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;

import java.lang.ref.WeakReference;

public class MyUserinfoConfigActivity extends BaseActivity implements View.OnClickListener {

    TextView textView_headbartitle;
    ImageView imageView_headback;
    Button button_cancel;
    Button button_headbar_right;
    TextView tv_contract;
    TextView tv_address;
    View v_contract_select;
    View v_address_select;
    LinearLayout ll_contract;
    LinearLayout ll_address;
    LinearLayout ll_tab_sel;
    View headbar;

    FrameLayout fr_content;
    LayoutInflater inflater;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_userinfo_config);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
        initListener();
    }

    void initView() {
        tv_contract = (TextView) findViewById(R.id.tv_contract);

        tv_address = (TextView) findViewById(R.id.tv_address);
        headbar = findViewById(R.id.headbar);
        // The title, back arrow and two buttons are searched inside the header view's subtree, not
        // the whole layout, so each lookup stays within the header.
        textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
        imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
        button_cancel = (Button) headbar.findViewById(R.id.button_cancel);
        button_headbar_right = (Button) headbar.findViewById(R.id.button_headbar_right);
        textView_headbartitle.setText("常用信息设置");

        v_contract_select = findViewById(R.id.v_contract_select);
        v_address_select = findViewById(R.id.v_address_select);
        ll_contract = (LinearLayout) findViewById(R.id.ll_contract);
        ll_tab_sel = (LinearLayout) findViewById(R.id.ll_tab_sel);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        fr_content = (FrameLayout) findViewById(R.id.fr_content);
        // Runs last so that every view it restyles is already bound; it puts the contacts fragment
        // in place as the starting tab.
        checktab(0);
    }

    /**
     * Selects a tab. The chosen tab's underline view is shown and the other is hidden, the chosen
     * label turns orange and the other gray, and the fragment in fr_content is replaced by a fresh
     * instance tagged with its class name. Calling it twice for the same tab still builds a new
     * fragment. Any tab other than 0 or 1 leaves the views alone and commits an empty transaction.
     */
    private void checktab(int tab){
        FragmentManager fm=getFragmentManager();
        FragmentTransaction tx=fm.beginTransaction();
        if(tab==0){
            v_contract_select.setVisibility(View.VISIBLE);
            v_address_select.setVisibility(View.GONE);
            tv_contract.setTextColor(getResources().getColor(R.color.text_orange));
            tv_address.setTextColor(getResources().getColor(R.color.text_gray2));
            tx.replace(R.id.fr_content, new FragmentMyContact(),"FragmentMyContact");
        }else if(tab==1){
            v_contract_select.setVisibility(View.GONE);
            v_address_select.setVisibility(View.VISIBLE);
            tv_contract.setTextColor(getResources().getColor(R.color.text_gray2));
            tv_address.setTextColor(getResources().getColor(R.color.text_orange));
            tx.replace(R.id.fr_content, new FragmentMyAddress(),"FragmentMyAddress");
        }
        tx.commit();
    }

    /**
     * The two tab rows and the back arrow share onClick, which tells them apart by view id.
     */
    void initListener() {
        imageView_headback.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        ll_contract.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address:
                checktab(1);
                break;
            case R.id.imageView_headback:
                // Calls the BaseActivity version directly, so any onBackPressed override in this
                // class would be bypassed.
                super.onBackPressed();
                break;
            case R.id.ll_contract:
                checktab(0);

                break;
            default:
                break;
        }

    }

    /**
     * Created with this activity during field initialization. The handler keeps only a weak
     * reference, so a queued message does not keep a finished activity in memory.
     */
    Handler mainHandler = new MyUserinfoConfigActivity.MyHandler(this);

    /**
     * Static, so it holds no hidden reference to the outer activity. handleMessage drops a message
     * when the activity has already been collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MyUserinfoConfigActivity> holder;

        public MyHandler(MyUserinfoConfigActivity in) {
            holder = new WeakReference<MyUserinfoConfigActivity>(in);
        }

        @Override
        public void handleMessage(Message msg) {
            MyUserinfoConfigActivity hold = holder.get();
            if (hold == null) {
                return;
            }
            switch (msg.what) {

                default:
            }

        }
    }
}
