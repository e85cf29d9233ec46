/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 32-character lowercase hex form, or an
 * empty string for null or empty input or when MD5 is unavailable.
 */
package com.driver.station.boss.handler;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    public static String encrypt2MD5(String str) {
        if(TextUtils.isEmpty(str)){
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking turns the signed byte into 0–255, so byte -1 becomes 255 ("ff"); values
                // under 16 get a leading zero, so 10 becomes "0a".
                int value = b & 255;
                if (value < 16) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(Integer.toHexString(value));
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        }
        return "";
    }
}
