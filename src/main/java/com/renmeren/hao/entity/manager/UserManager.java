/*
 * Static helpers that send form parameters to endpoints under Constant.NEW_URL through
 * HttpUtils.connect, parse the JSON reply with GetJSONObject, and report the outcome in a new Msg
 * per call. Replies carry "success" and "msg" keys. Login and register then read a nested "result"
 * object and combine it with the caller's own arguments into a User placed in the Msg data.
 * Password change reports the server's verdict in data rather than in success, and the notice call
 * copies the "result" string with setResult. The methods share no state, and getUserAccount reads
 * the locally saved user name instead of calling the server.
 */
package com.renmeren.hao.entity.manager;

import android.content.Context;

import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.entity.Msg;
import com.renmeren.hao.entity.User;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;
import com.renmeren.hao.util.GetJSONObject;
import com.renmeren.hao.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述:用户的注册登陆相关<br>
 * <p/>
 */
public class UserManager {

    /**
     * 用户登陆
     *
     * @param userName
     * @param password
     * @param xgToken
     * @return
     */
    public static Msg login(String userName, String password, String xgToken) {
        Msg msg = new Msg();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("password", password);
        // push_device_type is always the fixed string "3"; the push token from the caller goes in
        // push_device_token.
        params.put("push_device_type", "3");
        params.put("push_device_token", xgToken);
        String result = HttpUtils.connect(Constant.NEW_URL + "users_login_v1_1", params);
        // On a null or empty reply no Msg field is set here, so the caller gets the Msg exactly as
        // constructed.
        if (result != null && !"".equals(result)) {
            try {
                JSONObject object = GetJSONObject.getJSONObject(result);
                // getBoolean and getString throw when a key is missing or of the wrong type, which
                // lands in the catch and turns the call into a failure.
                msg.setSuccess(object.getBoolean("success"));
                msg.setMsg(object.getString("msg"));
                if (msg.isSuccess()) {
                    User user = new User();
                    // Every key read from the nested "result" object is required; if the server
                    // reports success but omits, for example, "nick_name", the exception path
                    // reports failure with the retry message.
                    JSONObject obj = object.getJSONObject("result");
                    String ID = obj.getString("id");
                    String groupId = obj.getString("group_id");
                    String emial = obj.getString("email");
                    String mobil = obj.getString("mobile");
                    String nickName = obj.getString("nick_name");
                    user.setId(ID);
                    user.setGroup(groupId);
                    // User name and password come from the arguments, not from the reply.
                    user.setUserName(userName);
                    user.setPassWord(password);
                    user.setEmail(emial);
                    user.setPhoneNumber(mobil);
                    user.setmNickName(nickName);
                    msg.setData(user);
                } else {
                    msg.setData(null);
                }
            } catch (Exception e) {
                // A parse failure forces success to false and replaces the server text with a
                // fixed retry message, while data is left unset.
                msg.setSuccess(false);
                msg.setMsg("网络繁忙，请稍后重试");
                e.printStackTrace();
            }
        }
        return msg;
    }

    /**
     * 用户注册信息
     *
     * @param userName
     * @param password
     * @return
     */
    public static Msg register(String userName, String password, String phoneNumber, String email) {
        Msg msg = new Msg();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        // The nickname sent is the user name, and confirmPassword repeats password, so the two
        // password fields always agree.
        params.put("nick_name", userName);
        params.put("password", password);
        params.put("mobile", phoneNumber);
        params.put("email", email);
        params.put("confirmPassword", password);
        String result = HttpUtils.connect(Constant.NEW_URL + "users_register", params);
        // Empty placeholder User attached on every failure path, so the Msg data is never null
        // after register returns.
        User mUser = new User();
        if (result != null && !"".equals(result)) {
            try {
                JSONObject object = GetJSONObject.getJSONObject(result);
                msg.setSuccess(object.getBoolean("success"));
                msg.setMsg(object.getString("msg"));
                if (msg.isSuccess()) {
                    User user = new User();
                    JSONObject obj = object.getJSONObject("result");
                    String ID = obj.getString("id");
                    String groupId = obj.getString("group_id");
                    // Unlike login, the reply supplies reg_time, while email and phone number are
                    // copied from the arguments.
                    String regTime = obj.getString("reg_time");
                    user.setId(ID);
                    user.setGroup(groupId);
                    user.setUserName(userName);
                    user.setPassWord(password);
                    user.setRigesterTime(regTime);
                    user.setEmail(email);
                    user.setPhoneNumber(phoneNumber);
                    msg.setData(user);
                } else {
                    msg.setData(mUser);
                }
            } catch (Exception e) {
                msg.setSuccess(false);
                msg.setMsg("网络繁忙，请稍后重试");
                msg.setData(mUser);
                e.printStackTrace();
            }
        } else {
            msg.setMsg("服务器连接失败");
            msg.setSuccess(false);
            msg.setData(mUser);
        }
        return msg;
    }

    /**
     * 用户修改密码
     *
     * @param token
     * @param oldPwd
     * @param newPwd
     * @return
     */
    public static Msg modifyPwd(int token, String oldPwd, String newPwd) {
        Msg msg = new Msg();
        Map<String, String> params = new HashMap<String, String>();
        // The int token is sent as the userId parameter, turned into text by string concatenation,
        // so 42 becomes "42".
        params.put("userId", token + "");
        params.put("oldPwd", oldPwd);
        params.put("newPwd", newPwd);
        String result = HttpUtils.connect(Constant.NEW_URL + "users_password", params);
        if (result != null && !"".equals(result)) {
            try {
                // success here only means a reply was received and parsed; the server's own
                // verdict goes into data as a Boolean, so a reply with "success": false yields
                // isSuccess() true and data false.
                msg.setSuccess(true);
                JSONObject object = GetJSONObject.getJSONObject(result);
                msg.setData(object.getBoolean("success"));
                msg.setMsg(object.getString("msg"));
            } catch (Exception e) {
                msg.setSuccess(false);
                msg.setMsg("网络繁忙，请稍后重试");
                msg.setData(null);
                e.printStackTrace();
            }
        } else {
            msg.setMsg("服务器连接失败");
            msg.setSuccess(false);
            msg.setData(null);
        }
        return msg;
    }

    /**
     * 获取保存在本地的account信息
     *
     * @param context
     * @return
     */
    public static String getUserAccount(Context context) {
        // Creates a preferences wrapper on each call and returns the saved user name, or "" if
        // none was stored.
        return new DataSharedPreference(context).getUserName();
    }

    /**
     * 获取未读消息数量
     *
     * @param token
     * @return
     */
    public static int getMessageCount(int token) {
        // TODO 网络获取未读消息数量

        // TEST 测试数据
        int messageCount = 10;
        return messageCount;
    }

    /**
     * 获取是否有新消息flag
     *
     * @param token
     * @return flase=无新消息 true=有新消息
     */
    public static boolean getNewMessageFlag(int token) {
        // TODO 网络获取是否有新消息flag

        // TEST 测试数据
        boolean flag = false;
        return flag;
    }

    /**
     * 查看消息
     *
     * @param token
     */
    public static void lookMessage(int token) {
        // TODO 更新信息读取flag为true
    }

    /**
     * 获取系统消息
     *
     * @return msg.result 中存储的是系统信息的内容
     */
    public static Msg getSystemBarInfo() {
        Msg msg = new Msg();
        Map<String, String> params = new HashMap<String, String>();
        // The notice endpoint is called with an empty parameter map.
        String result = HttpUtils.connect(Constant.NEW_URL + "notice", params);
        if (result != null && !"".equals(result)) {
            try {
                JSONObject object = GetJSONObject.getJSONObject(result);
                msg.setSuccess(object.getBoolean("success"));
                msg.setMsg(object.getString("msg"));
                // The text is stored with setResult, not setData, and a missing key sends control
                // to the catch.
                msg.setResult(object.getString("result"));
            } catch (Exception e) {
                // This catch sets only the message; success keeps whatever it held, which is the
                // server's value if getBoolean already ran.
                msg.setMsg("网络繁忙，请稍后重试");
                e.printStackTrace();
            }
        }
        return msg;
    }


}
