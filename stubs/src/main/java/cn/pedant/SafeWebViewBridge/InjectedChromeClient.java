/*
 * Plain replacement of the outside web bridge's InjectedChromeClient (cn.pedant.SafeWebViewBridge)
 * for this project, written from the app's calls. It exposes the public static methods of the
 * given class whose first parameter is the WebView as window.<injectedName>.<method>(...) in the
 * page: once a page has loaded past 25% a small script is run that defines them. A call sends
 * prompt('{"method":..,"types":[..],"args":[..]}'); onJsPrompt runs the matching static method
 * with the WebView and the arguments and gives back '{"code":200,"result":..}' (500 and the
 * error's text when it fails), whose result the script returns.
 */
package cn.pedant.SafeWebViewBridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

public class InjectedChromeClient extends WebChromeClient {
    private final Class mInjectedCls;
    private final String mJs;
    private boolean mInjected;

    public InjectedChromeClient(String injectedName, Class injectedCls) {
        mInjectedCls = injectedCls;
        Set<String> names = new LinkedHashSet<String>();
        for (Method method : injectedCls.getMethods()) {
            if (isCallable(method)) {
                names.add(method.getName());
            }
        }
        StringBuilder js = new StringBuilder();
        js.append("(function(){var o=window['").append(injectedName).append("']||{};");
        js.append("function call(m,a){var t=[],v=[];for(var i=0;i<a.length;i++){")
                .append("t.push(a[i]===null?'object':typeof a[i]);v.push(a[i]);}")
                .append("var r=prompt(JSON.stringify({method:m,types:t,args:v}));")
                .append("try{return JSON.parse(r).result;}catch(e){return undefined;}}");
        for (String name : names) {
            js.append("o['").append(name).append("']=function(){return call('").append(name)
                    .append("',arguments);};");
        }
        js.append("window['").append(injectedName).append("']=o;})()");
        mJs = js.toString();
    }

    private static boolean isCallable(Method method) {
        Class<?>[] params = method.getParameterTypes();
        return Modifier.isStatic(method.getModifiers()) && params.length > 0
                && params[0] == WebView.class;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A new page starts low: inject again once it is past a quarter.
        if (newProgress <= 25) {
            mInjected = false;
        } else if (!mInjected) {
            view.loadUrl("javascript:" + mJs);
            mInjected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        JSONObject call;
        try {
            call = new JSONObject(message);
        } catch (JSONException e) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        if (!call.has("method")) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        JSONObject answer = new JSONObject();
        try {
            Object value = invoke(view, call);
            answer.put("code", 200);
            answer.put("result", value == null ? JSONObject.NULL : value);
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException && e.getCause() != null
                    ? e.getCause() : e;
            try {
                answer.put("code", 500);
                answer.put("result", String.valueOf(cause.getMessage()));
            } catch (JSONException ignored) {
                // put with a String key and value does not fail
            }
        }
        result.confirm(answer.toString());
        return true;
    }

    private Object invoke(WebView view, JSONObject call) throws Exception {
        String name = call.getString("method");
        JSONArray types = call.optJSONArray("types");
        JSONArray args = call.optJSONArray("args");
        int count = args == null ? 0 : args.length();
        for (Method method : mInjectedCls.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (!isCallable(method) || !method.getName().equals(name)
                    || params.length != count + 1) {
                continue;
            }
            Object[] values = new Object[params.length];
            values[0] = view;
            boolean fits = true;
            for (int i = 0; i < count && fits; i++) {
                String type = types == null ? null : types.optString(i, null);
                Object arg = args.isNull(i) ? null : args.get(i);
                if (!fitsType(type, params[i + 1])) {
                    fits = false;
                } else {
                    values[i + 1] = convert(arg, params[i + 1]);
                }
            }
            if (fits) {
                return method.invoke(null, values);
            }
        }
        throw new NoSuchMethodException(name + " with " + count + " argument(s)");
    }

    /** Whether a JavaScript typeof can be given to a parameter of the Java type. */
    private static boolean fitsType(String jsType, Class<?> type) {
        if (jsType == null) {
            return true;
        }
        if ("number".equals(jsType)) {
            return isNumber(type) || type == String.class;
        }
        if ("string".equals(jsType)) {
            return type == String.class || isNumber(type);
        }
        if ("boolean".equals(jsType)) {
            return type == boolean.class || type == Boolean.class || type == String.class;
        }
        return !type.isPrimitive();
    }

    private static boolean isNumber(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class
                || type == Long.class || type == double.class || type == Double.class
                || type == float.class || type == Float.class;
    }

    private static Object convert(Object arg, Class<?> type) {
        if (type == String.class) {
            return arg == null ? null : String.valueOf(arg);
        }
        if (type == boolean.class || type == Boolean.class) {
            return arg instanceof Boolean ? arg : Boolean.valueOf(String.valueOf(arg));
        }
        if (isNumber(type)) {
            double d = arg instanceof Number ? ((Number) arg).doubleValue()
                    : Double.parseDouble(String.valueOf(arg));
            if (type == int.class || type == Integer.class) {
                return (int) d;
            }
            if (type == long.class || type == Long.class) {
                return (long) d;
            }
            if (type == float.class || type == Float.class) {
                return (float) d;
            }
            return d;
        }
        return arg;
    }
}
