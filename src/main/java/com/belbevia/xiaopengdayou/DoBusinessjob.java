/*
 * Base callback that turns a response carried in a Message into calls on overridable hooks. The
 * payload is either a pre-parsed ApiRes, whose business domain tells an error from a success, or
 * raw text parsed with fastjson, where an error_code key marks an error. Errors go either to the
 * activity's showerrorinfo or to handle_error, and successes go to doBusinessjobUseDomain or
 * doBusinessjob. In every case the loading view is then hidden and finaldo runs last.
 */
package com.belbevia.xiaopengdayou;

import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.BusinessJob;
import com.belbevia.xiaopengdayou.domain.XpdyServerError;
import com.belbevia.xiaopengdayou.util.LogUtil;

public abstract class DoBusinessjob {
    /**
     * Success hook for the raw-text path, given both the text and its parsed object.
     */
    public abstract void doBusinessjob(String content, JSONObject jsonres);

   public void doBusinessjobUseDomain(ApiRes apiRes){
       
    }

    /**
     * Receives the error JSON when dojob is told not to show error info; the default does nothing.
     */
    public void handle_error(JSONObject json) {
        
    }

    /**
     * Supplies the showerrorinfo flag used by the two-argument dojob.
     */
    public boolean useDefaultErrorHanlder() {
        return true;
    }
    
    /**
     * 是否弹出解析错误的提示
     */
    public boolean showNetErrorOrContentError(){
        return true;
    }

    /**
     * msg.obj must be an ApiRes or a String; any other type fails at the String cast below.
     */
    public void dojob(Message msg, BusinessJob activiy,boolean showerrorinfo) {
        if (msg.obj instanceof ApiRes) {
           ApiRes apiRes=(ApiRes)msg.obj;
           if(apiRes.getBusinessDomain() instanceof XpdyServerError){
               XpdyServerError serror=(XpdyServerError)apiRes.getBusinessDomain();
               if(showerrorinfo){
                   // Errors whose code is 301001 are not shown to the user.
                   if(!"301001".equals(serror.getError_code()))
                   activiy.showerrorinfo(serror.getError_msg());
               }else{
                   // The ApiRes content is parsed again here, so it must hold JSON text.
                   handle_error(JSON.parseObject(apiRes.getContent()));
               }
           }else{
               doBusinessjobUseDomain(apiRes);
           }
        } else {
            String content = (String) msg.obj;
            JSONObject json = null;
            try {
                // A parse failure is only logged and leaves json null, which the next check
                // reports as bad server data.
                json = JSON.parseObject(content);
            } catch (Exception e) {
                LogUtil.logi("parsejson error", e.getMessage());
            }
            
            if(json == null){
                if(showNetErrorOrContentError()){
                    activiy.toast("服务器返回数据异常");
                }
            }else if (json.containsKey("error_code")) {
                if (showerrorinfo) {
                    String error_code=null;
                    if (json.containsKey("error_code")) {
                         error_code=json.getString("error_code");
                    }
                    if(! "301001".equals(error_code))
                    activiy.showerrorinfo(json.getString("error_msg"));
                }else{
                    handle_error(json);
                }
            } else {
                doBusinessjob(content, json);
            }
        }
        // Runs after every branch, error ones included, so the loading view is hidden even when
        // the request failed.
        View v=activiy.getLoadingView();
        if(v!=null&&isShowLoading()){
            v.setVisibility(View.GONE);
        }
        finaldo();
    }
    
    public void dojob(Message msg, BusinessJob activiy) {
        dojob(msg, activiy, useDefaultErrorHanlder());
    }

    public void finaldo() {
        
    }
    public  boolean isShowLoading(){
        return true;
    }
}
