package com.ralleren.wallpaper.utils.sin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Builds a signed form body: the pairs in map order with URL-encoded values, then
 * "&sign=" and the lower-case hex MD5 of the same pairs joined unencoded.
 */
public class SignForInster {

    public static String maptobody(Map<String, String> map) {
        StringBuilder body = new StringBuilder();
        StringBuilder plain = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (plain.length() > 0) {
                    body.append('&');
                    plain.append('&');
                }
                plain.append(e.getKey()).append('=').append(e.getValue());
                body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(plain.toString().getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02x", b));
            }
            return body.append("&sign=").append(sign).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
