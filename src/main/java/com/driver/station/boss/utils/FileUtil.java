package com.driver.station.boss.utils;

import android.content.Context;

import com.driver.station.boss.application.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    /**
     * Folder for cropped avatar and licence pictures, in the app's private files; created when
     * missing, so callers can write into it at once.
     */
    public static String AVATAR_PATH() {
        // App.mContext must be set before the first call.
        File dir = new File(App.mContext.getFilesDir(), "avatar");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The whole asset file as UTF-8 text, or null when it cannot be read.
     */
    public static String getAssets(String fileName, Context context) {
        // try-with-resources closes the asset stream on success and on failure.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Reads 8 KB at a time until read returns -1, so a file of any size is read whole.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoded only after all the bytes are in, so a UTF-8 character split across two
            // chunks stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
