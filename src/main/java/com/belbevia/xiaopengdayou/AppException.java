/*
 * Wraps a lower-level exception as the cause of a checked exception, tagged with a one-byte
 * category and, for HTTP status failures, a status code. Callers build it through the static
 * factories, and network() picks the category from the exception's class. makeToast and
 * queryErrorString then map that category to a user message: the first shows a toast from string
 * resources, the second returns a fixed Chinese string.
 */
package com.belbevia.xiaopengdayou;

import android.content.Context;
import android.widget.Toast;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.HttpException;

public class AppException extends Exception implements Thread.UncaughtExceptionHandler {
    /**
     * Category codes stored in type and matched by the switch statements in makeToast and
     * queryErrorString.
     */
    public final static byte TYPE_NETWORK = 0x01;
    public final static byte TYPE_SOCKET = 0x02;
    public final static byte TYPE_HTTP_CODE = 0x03;
    public final static byte TYPE_HTTP_ERROR = 0x04;
    public final static byte TYPE_JSON = 0x05;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
   
    private byte type;
    private int code;

    /**
     * The cause is kept through super(excp), so getCause() returns it; code stays 0 for every
     * category except TYPE_HTTP_CODE.
     */
    private AppException(byte type, int code, Exception excp) {
        super(excp);
        this.type = type;
        this.code = code;

    }

    public static AppException http(Exception excp) {
        return new AppException(TYPE_HTTP_ERROR, 0, excp);
    }

    public static AppException  socket(Exception excp) {
        return new AppException(TYPE_SOCKET, 0, excp);
    }

    /**
     * Keeps the status in code, so http(404, e) makes queryErrorString end with 404.
     */
    public static AppException http(int code, Exception e) {
        return new AppException(TYPE_HTTP_CODE, code, e);
    }

    /**
     * 数据连接异常
     */
    public static AppException network(Exception e) {
        // ConnectException is a subclass of SocketException, so this test must come before the
        // SocketException branch or refused connections would be reported as socket errors.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new AppException(TYPE_NETWORK, 0, e);
        } else if (e instanceof HttpException) {
            return AppException.http(e);
        } else if (e instanceof SocketException) {
            return AppException.socket(e);
        }
        // Every other exception falls back to TYPE_HTTP_ERROR; a SocketTimeoutException, for
        // instance, is not a SocketException and lands here.
        return AppException.http(e);
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    /**
     * A type that matches no case shows no toast at all.
     */
    public void makeToast(Context ctx) {
        switch (getType()) {
        case TYPE_HTTP_CODE:
            // The status code fills the format argument of the string resource.
            String err = ctx.getString(R.string.http_status_code_error, getCode());
            Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
            break;
        case TYPE_HTTP_ERROR:
            Toast.makeText(ctx, R.string.http_exception_error, Toast.LENGTH_SHORT).show();
            break;
       case TYPE_JSON:
             Toast.makeText(ctx, R.string.json_parser_failed, Toast.LENGTH_SHORT).show();
            break;
        case TYPE_NETWORK:
            Toast.makeText(ctx, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
            break;
        case  TYPE_SOCKET:
            Toast.makeText(ctx, R.string.socket_exception_error, Toast.LENGTH_SHORT).show();
            break;
        }
    }
    
    /**
     * Needs no Context; the initial value is returned when type matches no case.
     */
    public String queryErrorString(){
        String re="请求失败";
        switch (getType()) {
        case TYPE_HTTP_CODE:
            re="网络异常，错误码："+getCode();
            break;
        case TYPE_HTTP_ERROR:
            re="网络异常，请求超时";
            break;
       case TYPE_JSON:
           re="数据解析异常";
            break;
        case TYPE_NETWORK:
            re= "网络连接失败，请检查网络设置";
            break;
        case  AppException.TYPE_SOCKET:
            re= "网络异常，读取数据超时";
            break;
        }
        return re;
    }
  

  private AppException(){
      mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
  }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    }
  
}
