/*
 * Checks in the background whether a newer build of the installed app is published. doInBackground
 * tests connectivity and fetches update details from Constant.upgradeUrl through UpdataInfoUtil
 * into the apkInfo field. onPostExecute, back on the UI thread, compares the published versionCode
 * with the installed one, sets the upgrade flag on apkInfo and passes it to the listener. The
 * apkInfo field carries the result between the two phases. A notice dialog can either broadcast
 * the update details for download or record the postpone time in DataSharedPreference.
 */
package com.renmeren.hao.upgrad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;

import java.util.Date;

/**
 * 功能描述:AsyncTask 执行类<br>
 * <p/>
 */

public class CheckUpdateAsyncTask extends AsyncTask<Integer, Integer, String> {
    /**
     * Installed versionName, filled by getVersion.
     */
    private String bendiVersion;
    private Context context;
    private UpdataInfoUtil infoUtil;
    private UpdateApkInfo apkInfo;
    private ICheckUpdateAsyncTask mListener = null;

    public CheckUpdateAsyncTask(Context context, ICheckUpdateAsyncTask listener) {
        this.context = context;
        this.mListener = listener;
    }

    @Override
    protected String doInBackground(Integer... params) {
        // Without an active connection the task returns "fail" and onPostExecute does nothing.
        if (isNetworkAvailable(context)) {
            // Every exception here is swallowed, including one from the log call when apkInfo is
            // null, and "success" is still returned, so onPostExecute checks apkInfo for null
            // itself.
            try {
                apkInfo = getUpateApkInfo();
                Log.i("apkInfo", apkInfo.getVersion().toString());
            } catch (Exception e) {
            }
            return "success";
        } else {
            return "fail";
        }
    }

    private UpdateApkInfo getUpateApkInfo() throws Exception {
        // A fresh UpdataInfoUtil per fetch, so its apkInfo field starts out null.
        infoUtil = new UpdataInfoUtil(context);
        return infoUtil.getUpdataInfo(Constant.upgradeUrl);
    }

    /**
     * 获取当前客户端版本信息
     */
    private String getVersion() {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // Returns the installed versionName, or "" when the package lookup fails.
            bendiVersion = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return bendiVersion;
    }

    /**
     * 获取当前客户端版本信息
     */
    private int getVersionCode() {
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // Falls back to 0 on failure, in which case any published versionCode above 0 counts
            // as newer.
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 判断是否连接上网络
    public static boolean isNetworkAvailable(Context con) {
        boolean ok = false;
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netinfo = cm.getActiveNetworkInfo();
            // True only when an active network exists and reports itself connected; a null
            // ConnectivityManager also gives false.
            if (netinfo != null && netinfo.isConnected()) {
                ok = true;
            }
        }
        return ok;
    }




    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if ("success".equals(result) && apkInfo != null) {
            // versionCode is optional in the update info; without it no newer version is known.
            int newVersionCode = apkInfo.getVersionCOde() == null ? 0 : Integer.parseInt(apkInfo.getVersionCOde());
            // Example: published "12" against installed 11 sets upgrade true; "11" or "10" sets it
            // false; a value that is not a decimal integer makes parseInt above throw
            // NumberFormatException.
            if (newVersionCode <= getVersionCode()) {
                apkInfo.setUpgrade(false);
            } else {
                apkInfo.setUpgrade(true);
            }
            // The listener is optional; without one the result is computed but not delivered.
            if (mListener != null) {
                mListener.doOperationAfterCheck(apkInfo);
            }
        }
    }

    private AlertDialog noticeDialog;
    DataSharedPreference ps;

    /**
     * 显示更新提示框
     */
    private void showNoticeDialog() {
        // Needs apkInfo to be non-null, since its description fills the message.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("软件版本更新").setMessage(apkInfo.getDescription());
// 更新
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // The update details travel in a broadcast under this custom action; putExtra with
                // apkInfo requires UpdateApkInfo to be Serializable or Parcelable.
                intent.setAction("com.example.intent.action.ACTION_PROCRESS");
                intent.putExtra("apkinfo", apkInfo);
                dialog.dismiss();
                context.sendBroadcast(intent);
            }
        });
// 稍后更新
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Date date = new Date();
                // Records the postpone moment in milliseconds as update_time through
                // DataSharedPreference.
                ps = new DataSharedPreference(context);
                ps.setUpdateTime(date.getTime());
            }
        });
        noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * Callback that receives the checked UpdateApkInfo, with its upgrade flag already set, on the
     * UI thread.
     */
    public interface ICheckUpdateAsyncTask {
        // 检测完成后执行的操作
        void doOperationAfterCheck(UpdateApkInfo apkInfo);
    }
}
