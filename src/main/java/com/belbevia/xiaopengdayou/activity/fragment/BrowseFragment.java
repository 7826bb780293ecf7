/*
 * Hosts a WebView in a fragment and drives it through a WebViewController. onCreate builds the
 * controller and onAttach keeps the host activity. onCreateView binds the controller to the
 * inflated view, applies the listeners set beforehand and the options from the arguments, then
 * loads the page. Every load goes through attachUserInfo, which adds the logged-in user's id and
 * signature to the URL, and onDestroy releases the controller.
 */
package com.belbevia.xiaopengdayou.activity.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.util.MD5Util;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.widget.WebViewController;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BrowseFragment extends Fragment {

	private BaseActivity baseFragmentActivity;
	private String mUrl;
    private WebViewController mWebViewController;
    private boolean isShowBar = true;
    private boolean isWarpContent;
    private String mTitle;
    private WebView webView;
    boolean isshowShared;
    private WebViewController.LoadListener loadFinshListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         mWebViewController = new WebViewController(getActivity());
    }
    @Override
    public void onAttach(Activity activity) {
         super.onAttach(activity);
         // The cast throws ClassCastException if the host is not a BaseActivity; attachUserInfo
         // depends on this reference.
         baseFragmentActivity = (BaseActivity) activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.fragment_browse, container, false);
         webView = (WebView) view.findViewById(R.id.webview);
         mWebViewController.initWebViewController(webView, view);
         // Listeners are only copied at this point, so setLoadFinshListener and
         // setnewShouldOverrideUrlLoadingListener must be called before the view is created to
         // take effect.
         mWebViewController.setLoadFinshListener(loadFinshListener);
         if(shouldOverrideUrlLoadingListener!=null){
        	 mWebViewController.setShouldOverrideUrlLoadingListener(shouldOverrideUrlLoadingListener);
         }
         Bundle args = getArguments();
         if(args!=null){
        	 // Without extra_url, none of the options below are applied and no page is loaded.
        	 if (args.containsKey("extra_url")) {
            	mUrl = args.getString("extra_url");
            	isShowBar = args.getBoolean("extra_is_show_bar", true);
            	isWarpContent = args.getBoolean("extra_is_warp_content", false);
            	// Changes the height field of the WebView's current LayoutParams in place, before
            	// the first load.
            	if(isWarpContent){
            		setViewViewHeightWarpContent();
            	}
            	isshowShared=args.getBoolean("extra_is_show_shared",false);
            	mTitle=args.getString("extra_title","");
            	mWebViewController.showOrHideBar(isShowBar);
            	mWebViewController.showOrHideRefresh(args.getBoolean("extra_is_show_refresh", true));
            	mWebViewController.showOrHideShared(isshowShared);
            	mWebViewController.setTitle(mTitle); 
            	mWebViewController.loadUrl(attachUserInfo(mUrl));   
            	mWebViewController.setSharedUrl(args.getString("extra_is_show_shared_url",""));
            }
        }
         return view;
    }
    public void setViewViewHeightWarpContent() {
		ViewGroup.LayoutParams params = webView.getLayoutParams();
		params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
	}
    public String attachUserInfo(String url) {
		String newurl=url;
		if(!StringUtil.isnotblank(StringUtil.getUrlParValue(newurl, "uid"))){
			if(baseFragmentActivity.isUserLogin()){
				// The sign is the MD5 of the raw uid followed by a fixed suffix, taken before the
				// uid is URL-encoded.
				String par = MD5Util.md5(baseFragmentActivity.getCurrentUID()+"xpdyUserInfoSync");
				try {
					if(url.indexOf("?")>0){
						newurl=url+"&version="+RootApp.NOWVERSION+"&uid="+URLEncoder.encode(baseFragmentActivity.getCurrentUID(),"utf-8")+"&sign="+par;
					}else{
						newurl=url+"?version="+RootApp.NOWVERSION+"&uid="+URLEncoder.encode(baseFragmentActivity.getCurrentUID(),"utf-8")+"&sign="+par;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return newurl;
	}
    /**
     * Reloads the controller's current URL. If that URL already carries a uid, attachUserInfo
     * returns it unchanged, so the parameters are not appended twice.
     */
    public void refresh(){
    	mWebViewController.loadUrl(attachUserInfo(mWebViewController.getCurrentUrl()));
    }
    public void setLoadFinshListener(WebViewController.LoadListener listener) {
		this.loadFinshListener = listener;
	}
    private WebViewController.ShouldOverrideUrlLoadingListener shouldOverrideUrlLoadingListener;
	public void setnewShouldOverrideUrlLoadingListener(
			WebViewController.ShouldOverrideUrlLoadingListener shouldOverrideUrlLoadingListener) {
		this.shouldOverrideUrlLoadingListener = shouldOverrideUrlLoadingListener;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		mWebViewController.destory();
	}
}
