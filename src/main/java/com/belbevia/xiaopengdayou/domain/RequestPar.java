/*
 * Gathers the inputs for one HTTP request: a full URL and a second URL string, a String map of
 * parameters and a loopj RequestParams, an ApiResParser, a Android Handler with an int message id,
 * and an untyped flag object. Unlike the domain classes next to it, it does not implement
 * Serializable. Each field is only stored and returned; nothing here checks that the fields agree
 * with each other or chooses which URL or parameter set to use.
 */
package com.belbevia.xiaopengdayou.domain;

import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;

import java.util.HashMap;

public class RequestPar {
	/**
	 * Typed Object, so any tag can be attached to the request; callers must cast it back to the
	 * type they stored.
	 */
	private Object flag;
	private String fullurl;
	private String urlin;
	/**
	 * Declared as HashMap rather than Map, so only a HashMap or a subclass can be passed to
	 * setPar.
	 */
	private HashMap<String, String> par;
	private Handler mainHandler;
	private int messageid;
	private ApiResParser apiResParser;
	private RequestParams rparams;

	public Object getFlag() {
		return flag;
	}
	public void setFlag(Object flag) {
		this.flag = flag;
	}
	public String getFullurl() {
		return fullurl;
	}
	public void setFullurl(String fullurl) {
		this.fullurl = fullurl;
	}
	public String getUrlin() {
		return urlin;
	}
	public void setUrlin(String urlin) {
		this.urlin = urlin;
	}
	public HashMap<String, String> getPar() {
		return par;
	}
	public void setPar(HashMap<String, String> par) {
		this.par = par;
	}
	
	public Handler getMainHandler() {
		return mainHandler;
	}
	public void setMainHandler(Handler mainHandler) {
		this.mainHandler = mainHandler;
	}
	public int getMessageid() {
		return messageid;
	}
	public void setMessageid(int messageid) {
		this.messageid = messageid;
	}

	public RequestParams getRparams() {
		return rparams;
	}
	public void setRparams(RequestParams rparams) {
		this.rparams = rparams;
	}
    public ApiResParser getApiResParser() {
        return apiResParser;
    }
    public void setApiResParser(ApiResParser apiResParser) {
        this.apiResParser = apiResParser;
    }
}
