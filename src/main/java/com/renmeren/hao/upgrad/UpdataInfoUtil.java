/*
 * Fetches an update descriptor with an HTTP GET and maps its JSON into an UpdateApkInfo. The body
 * is read fully, decoded as GBK and parsed; apkVersion, description and url are required, and
 * versionCode is optional. A non-200 status returns null. After an exception the method returns
 * the apkInfo field's current value, which is null unless an earlier call on the same instance
 * succeeded.
 */
package com.renmeren.hao.upgrad;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 功能描述:从网络中获取更新文件的信息 <br>
 * <p/>
 */

public class UpdataInfoUtil {
    private UpdateApkInfo apkInfo;
    private Context context;

    public UpdataInfoUtil(Context context) {
        this.context = context;

    }

    // 获取更新信息
    public UpdateApkInfo getUpdataInfo(String urlid) throws Exception {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlid).openConnection();
            // Connect and read each give up after 4000 ms, raising an exception that the catch
            // absorbs.
            conn.setConnectTimeout(4000);
            conn.setReadTimeout(4000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            int code = conn.getResponseCode();
            // Any other status returns null without reading the body.
            if (code == 200) {
                InputStream inputStream = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int size = -1;
                // Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
                while ((size = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, size);
                }
                inputStream.close();
                byte[] datas = baos.toByteArray();
                // Decoded as GBK, so the server must send the descriptor in that encoding for
                // non-ASCII description text to come through intact.
                String jsonString = new String(datas, "GBK");
                JSONObject jb = new JSONObject(jsonString);
                String apkVersion = jb.getString("apkVersion");
                String apkDescription = jb.getString("description");
                String urls = jb.getString("url");
                apkInfo = new UpdateApkInfo();
                apkInfo.setVersion(apkVersion);
                apkInfo.setDescription(apkDescription);
                // Without versionCode the field stays null, which CheckUpdateAsyncTask treats as
                // version 0.
                if (jb.has("versionCode")) {
                    String apkCode = jb.getString("versionCode");
                    apkInfo.setVersionCOde(apkCode);
                }
                apkInfo.setApkurl(urls);
                return apkInfo;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Runs on every path, so the connection is released even after a failure.
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached only after an exception.
        return apkInfo;
    }

}
