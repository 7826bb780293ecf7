/*
 * Part of the plain stand-in for the app's server (see StandInServer): reads a POST to /xpdy/<path>
 * as XpdyClient sends it, checks its sign, and writes the answer of the path's handler.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ApiHandler implements HttpHandler {

    /** The secret that XpdyClient appends before hashing. */
    static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    private final Routes routes;

    ApiHandler(Routes routes) {
        this.routes = routes;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Object answer;
        try {
            String path = ex.getRequestURI().getPath().substring("/xpdy".length());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params;
            Map<String, byte[]> files = new HashMap<String, byte[]>();
            if (type != null && type.startsWith("multipart/form-data")) {
                params = Multipart.parse(body, type, files);
            } else {
                params = parseForm(new String(body, StandardCharsets.UTF_8));
            }
            Routes.Handler handler = routes.handler(path);
            if (handler == null) {
                throw new ApiError("404", "stand-in has no answer for " + path);
            }
            if (routes.signed(path) && !sign(params).equals(params.get("sign"))) {
                throw new ApiError(ApiError.SIGN, "签名错误");
            }
            answer = handler.answer(path, new Request(path, params, files, routes.store()));
        } catch (ApiError e) {
            answer = e.toJson();
        } catch (RuntimeException e) {
            JSONObject o = new JSONObject();
            o.put("error_code", "500");
            o.put("error_msg", "stand-in failed: " + e);
            answer = o;
            e.printStackTrace();
        }
        byte[] out = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** XpdyClient's rule: parameters but appid and sign, blank values dropped, sorted by name,
     * name=URL-encoded value joined with &, '*' as %2A, the secret appended, MD5 lower hex. */
    static String sign(Map<String, String> params) {
        List<String> names = new ArrayList<String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!"appid".equals(e.getKey()) && !"sign".equals(e.getKey())
                    && e.getValue() != null && e.getValue().trim().length() > 0) {
                names.add(e.getKey());
            }
        }
        Collections.sort(names);
        StringBuilder b = new StringBuilder();
        for (String name : names) {
            if (b.length() > 0) {
                b.append('&');
            }
            b.append(name).append('=').append(encode(params.get(name)));
        }
        String source = b.toString().replace("*", "%2A") + SIGN_SECRET;
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String v) {
        try {
            return URLEncoder.encode(v, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(name, value);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
