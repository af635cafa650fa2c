// Stand-in for the app's backend server (the five https hosts), which can't be had here.
// One HTTPS server on port 443 of the address the hosts file gives api.example (127.0.0.1) answers all hosts; the path decides.
// Transport only: TLS, form bodies, the sign header, catalogue file, image stand-ins. Endpoints: Backend.
package com.jaldero.m2.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    private static final String SIGN_KEY = "m2-sign";
    private static HttpsServer server;

    private BackendServer() {
    }

    // 启动（每个JVM只启动一次）
    public static synchronized void start() {
        if (server != null) return;
        reset();
        try {
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("m2.keystore", "target/server.p12"))) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", BackendServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "m2-backend");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("backend server cannot start", e);
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("[backend] listening on " + server.getAddress());
    }

    // 清空所有状态并重新读取目录数据
    public static void reset() {
        Backend.reset(load(System.getProperty("m2.data", "stubs/server/backend-data.txt")));
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String type = "application/json;charset=UTF-8";
            int status = 200;
            byte[] out;
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/img/")) {
                out = png(path);
                type = "image/png";
            } else {
                String ts = ex.getRequestHeaders().getFirst("timestamp");
                String sign = ex.getRequestHeaders().getFirst("sign");
                String reply;
                if (ts == null || !md5(ts + SIGN_KEY).equals(sign)) {
                    reply = "{\"code\":2,\"datalist\":\"签名错误\"}";
                } else {
                    reply = Backend.answer(path, form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
                }
                if (reply == null) {
                    status = 404;
                    reply = "{}";
                }
                out = reply.getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // 已发出响应头
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) bo.write(b, 0, n);
        return bo.toByteArray();
    }

    // 表单 a=1&b=2 -> Map
    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    // 图片占位：按名字取一个纯色的小PNG
    private static byte[] png(String path) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    // 目录数据：每行 kind|field=value|field=value，#开头为注释
    private static Map<String, List<Map<String, String>>> load(String file) {
        Map<String, List<Map<String, String>>> data = new HashMap<>();
        try {
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] parts = line.split("\\|");
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 1; i < parts.length; i++) {
                    int e = parts[i].indexOf('=');
                    row.put(parts[i].substring(0, e).trim(), parts[i].substring(e + 1).trim());
                }
                data.computeIfAbsent(parts[0].trim(), k -> new ArrayList<>()).add(row);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read backend data " + file, e);
        }
        return data;
    }
}
