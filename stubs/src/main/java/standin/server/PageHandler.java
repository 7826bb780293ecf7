/*
 * Part of the plain stand-in for the app's server (see StandInServer): the other kidtrip.example
 * hosts (images, h5 pages). A user's face image path serves the avatar uploaded (AccountPaths), other
 * image paths a small placeholder PNG made here; other paths a small HTML page naming what was asked.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class PageHandler implements HttpHandler {

    private static final byte[] PNG = placeholderPng(240, 180);

    private final Store store;

    PageHandler(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        ApiHandler.readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath();
        String lower = path.toLowerCase();
        byte[] out;
        // Every image path that is not an uploaded avatar gets the same fixed 240×180 placeholder,
        // unlike the real image host, which serves the image the path names.
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                || lower.endsWith(".gif") || lower.endsWith(".webp")) {
            out = AccountPaths.avatar(store, path);
            ex.getResponseHeaders().set("Content-Type", out == null ? "image/png" : "image/jpeg");
            out = out == null ? PNG : out;
        } else {
            String host = ex.getRequestHeaders().getFirst("Host");
            String what = escape((host == null ? "" : host) + ex.getRequestURI());
            // Every other path gets the same bare page that only echoes the host and URI, not the
            // h5 page the real host serves there.
            out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>小鹏大游</title></head>"
                    + "<body><h3>小鹏大游</h3><p>" + what + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        }
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A plain RGB PNG: a light frame round a sky-blue field. */
    static byte[] placeholderPng(int w, int h) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    boolean frame = x < 4 || y < 4 || x >= w - 4 || y >= h - 4;
                    z.write(frame ? 0xee : 0x8c);
                    z.write(frame ? 0xee : 0xc8);
                    z.write(frame ? 0xee : 0xf0);
                }
            }
            z.close();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(png);
            d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream i = new DataOutputStream(ihdr);
            i.writeInt(w);
            i.writeInt(h);
            i.write(new byte[] {8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
