/*
 * Stores user and app data as key/value pairs in one private SharedPreferences file, with a setter
 * and getter per key: the user token, account details, an update timestamp, two time strings and
 * an xg push token. Each instance reopens the same file by name, so separate instances, such as
 * those created in UserManager and CheckUpdateAsyncTask, see the same values. Setters write with
 * commit, and getters return a fixed default when a key was never written: -1 for the token, 0 for
 * the update time and "" for every string.
 */
package com.renmeren.hao.manager.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 功能描述:关于数据信息的保存  用户信息、联系人、群组数据等 <br>
 * <p/>
 */
public class DataSharedPreference {
    /**
     * Name of the shared file; every instance, whatever Context it is given, resolves it to the
     * same store.
     */
    private String fileName = "preference_haoecai_data";
    SharedPreferences mSharedPreferences = null;

    // 获取SharedPreferences
    public DataSharedPreference(Context context) {
        // MODE_PRIVATE limits access to the file to this application.
        mSharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    // 设置用户token
    public void setToken(int value) {
        if (mSharedPreferences != null) {
            Editor editor = mSharedPreferences.edit();
            editor.putInt("user_token", value);
            // commit blocks until the change is written to disk, unlike apply; every setter below
            // follows the same pattern.
            editor.commit();
        }
    }

    // 获取用户token
    public int getToken() {
        if (mSharedPreferences != null) {
            // -1 stands for no saved token, so callers can tell an unset token from a stored one
            // as long as -1 itself is never stored.
            return mSharedPreferences.getInt("user_token", -1);
        }
        return -1;
    }

    // 设置用户userName
    public void setUserName(String userName) {
        if (mSharedPreferences != null) {
            Editor editor = mSharedPreferences.edit();
            editor.putString("user_name", userName);
            editor.commit();
        }
    }

    // 获取用户userName
    public String getUserName() {
        if (mSharedPreferences != null) {
            // "" is returned both when no name was saved and when an empty name was stored;
            // UserManager.getUserAccount passes it on unchanged.
            return mSharedPreferences.getString("user_name", "");
        }
        return "";
    }

    // 设置用户密码
    public void setPassWord(String userPwd) {
        if (mSharedPreferences != null) {
            Editor editor = mSharedPreferences.edit();
            editor.putString("user_pwd", userPwd);
            editor.commit();
        }
    }

    // 获取用户密码
    public String getPassWord() {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getString("user_pwd", "");
        }
        return "";
    }

    // 设置用户email
    public void setEmail(String email) {
        if (mSharedPreferences != null) {
            Editor editor = mSharedPreferences.edit();
            editor.putString("user_email", email);
            editor.commit();
        }
    }

    // 获取用户email
    public String getEmail() {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getString("user_email", "");
        }
        return "";
    }

    // 设置用户mobil
    public void setMobil(String mobil) {
        if (mSharedPreferences != null) {
            Editor editor = mSharedPreferences.edit();
            // Stored under the key user_mobil, which getMobil reads back; any other spelling would
            // only get the "" default.
            editor.putString("user_mobil", mobil);
            editor.commit();
        }
    }

    // 获取用户mobil
    public String getMobil() {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getString("user_mobil", "");
        }
        return "";
    }

    // 设置用户昵称
    public void setNickName(String nickName) {
        if (mSharedPreferences != null) {
            Editor editor = mSharedPreferences.edit();
            editor.putString("user_nick_name", nickName);
            editor.commit();
        }
    }

    // 获取用户昵称
    public String getNickNamel() {
        if (mSharedPreferences != null) {
            // Reads the same user_nick_name key that setNickName writes.
            return mSharedPreferences.getString("user_nick_name", "");
        }
        return "";
    }
    // 保存更新记录的时间
    public void setUpdateTime(long time) {
        if (mSharedPreferences != null) {
            Editor editor = mSharedPreferences.edit();
            // Stored as a long; CheckUpdateAsyncTask writes milliseconds from Date.getTime here
            // when the update is postponed.
            editor.putLong("update_time", time);
            editor.commit();
        }
    }

    // 返回更新记录的时间
    public long getUpdateTime() {
        if (mSharedPreferences != null) {
            // 0 means no time was ever recorded.
            return mSharedPreferences.getLong("update_time", 0);
        }
        return 0;
    }

    // 保存当前时间
    public void setNowTime(String nowTime) {
        if (mSharedPreferences != null) {
            Editor editor = mSharedPreferences.edit();
            // Both time values are kept as strings, so whatever format the caller chooses comes
            // back unchanged.
            editor.putString("now_time", nowTime);
            editor.commit();
        }
    }

    // 返回当前时间
    public String getNowTime() {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getString("now_time", "");
        }
        return "";
    }

    // 保存未来时间
    public void setFutureTime(String futureTime) {
        if (mSharedPreferences != null) {
            Editor editor = mSharedPreferences.edit();
            editor.putString("future_time", futureTime);
            editor.commit();
        }
    }

    // 返回未来时间
    public String getFutureTime() {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getString("future_time", "");
        }
        return "";
    }

    /**
     * 获取信鸽推送的token
     *
     * @return
     */
    public String getXGToken() {
        // Returns "" when no push token has been saved.
        return mSharedPreferences.getString("xg_token", "");
    }

    /**
     * 保存信鸽推送的token
     *
     * @param Token
     */
    public void setXGToken(String Token) {
        // Same commit-based write as the other setters, chained into one expression.
        mSharedPreferences.edit().putString("xg_token", Token).commit();
    }
}
