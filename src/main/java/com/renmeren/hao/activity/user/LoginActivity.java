/*
 * Login screen that skips itself when a token is already stored; otherwise it shows username and
 * password fields, prefilled with the saved username. A click on login checks that both fields are
 * non-empty, starts a MESSAGE_ID_LOGIN load and shows the loading dialog. loadData calls
 * UserManager.login with the push token and wraps the Msg in a one-element array. On success,
 * refresh saves the profile and token, starts a cart-clearing load, broadcasts the login and opens
 * the collect list.
 */
package com.renmeren.hao.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renmeren.hao.R;
import com.renmeren.hao.activity.base.BaseActivity;
import com.renmeren.hao.activity.main.CollectListActivity;
import com.renmeren.hao.app.MyApplication;
import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.entity.Msg;
import com.renmeren.hao.entity.User;
import com.renmeren.hao.entity.manager.OrderManager;
import com.renmeren.hao.entity.manager.UserManager;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    private EditText mUserNameEdit = null;
    private EditText mPasswordEdit = null;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The int token becomes its decimal string, so an unset token of -1 becomes "-1" and
        // selects the login form below.
        String token = String.valueOf(new DataSharedPreference(this).getToken());
        String userNameString = new DataSharedPreference(this).getUserName();
        if(token==null||token.equals("")||token.equals("-1")){
            setContentView(R.layout.activity_login);

            Button loginBtn = (Button) findViewById(R.id.login_btn);
            Button registerBtn = (Button) findViewById(R.id.register_if_no_account);
            loginBtn.setOnClickListener(this);
            registerBtn.setOnClickListener(this);

            mUserNameEdit = (EditText) findViewById(R.id.login_username);
            mPasswordEdit = (EditText) findViewById(R.id.Login_password);
            // The saved username is filled in only when it is non-empty, so a first-time user sees
            // an empty field.
            if(userNameString!=null&&!userNameString.equals("")){
                mUserNameEdit.setText(userNameString);
            }
        }else{
            // With a token present the form is never built, so mUserNameEdit stays null; this
            // screen must not run a login load in that case.
            finish();

            Intent tabHostIntent = new Intent(this, CollectListActivity.class);
            startActivity(tabHostIntent);
        }
    }


    @Override
    protected Object loadData(int messageId, Object params) {
        // Each handled id yields a one-element array holding the manager's result. Unknown ids
        // give null.
        Object[] data = null;
        switch (messageId) {
            case Constant.MESSAGE_ID_LOGIN:
                data = new Object[1];
                String username = mUserNameEdit.getText().toString();
                String password = mPasswordEdit.getText().toString();
                //登陆时候把推送的token 也一并上传一下
                data[0] =  UserManager.login(username,password,new DataSharedPreference(this).getXGToken());
                break;
            case Constant.REQUEST_CODE_CLEAR_CART:
                data = new Object[1];
                // Clears the cart for the token saved by the login that just succeeded.
                data[0] = OrderManager.clearCart(new DataSharedPreference(this).getToken());
                break;
            default:
                break;
        }
        return data;
    }


    @Override
    public void refresh(int messageId, Object params) {
       // The load animation stops first, so it also ends when params is null.
       mDialog.onlyEndLoadAnimation();
        if (params != null) {
            Object[] data = (Object[])params;
            switch (messageId) {
                case Constant.MESSAGE_ID_LOGIN:
                    Msg msg = (Msg) data[0];
                    if (msg.isSuccess()) {
                        User user = (User) msg.getData();
                        String token = user.getId();
                        // The user id is parsed as the integer token. A non-numeric id throws
                        // NumberFormatException before any profile field is stored.
                        new DataSharedPreference(this).setToken(Integer.valueOf(token));
                        new DataSharedPreference(this).setUserName(user.getUserName());
                        new DataSharedPreference(this).setPassWord(user.getPassWord());
                        new DataSharedPreference(this).setEmail(user.getEmail());
                        new DataSharedPreference(this).setMobil(user.getPhoneNumber());
                        new DataSharedPreference(this).setNickName(user.getmNickName());


                        // Copies the token into the application instance as well, so code reading
                        // MyApplication.instance.token sees the new login.
                        MyApplication.instance.token = Integer.valueOf(token);

                        // Reads back the value just saved. A real id never equals -1, so the
                        // cart-clear load runs after every successful login.
                        if(new DataSharedPreference(this).getToken()!=-1){
                            //清空购物车
                            runLoadThread(Constant.REQUEST_CODE_CLEAR_CART, null);
                        }

                        //登录成功之后通知其他界面 TOKEN已经有值了
                        Intent broadLoginSuccess = new Intent(Constant.INTENT_FILTER_STRING_LOGIN_SUCCESS);
                        // Sent before switching screens, so receivers registered elsewhere learn
                        // the token is set.
                        sendBroadcast(broadLoginSuccess);

                        Intent tabHostIntent = new Intent(this, CollectListActivity.class);
                        startActivity(tabHostIntent);
                        // Finishing removes the login screen from the back stack.
                        finish();

                    } else {
                        Toast.makeText(this, msg.getMsg(), 2000).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.login_btn:
                String username = mUserNameEdit.getText().toString();
                String password = mPasswordEdit.getText().toString();
                // Only an exactly empty string is rejected here, so a username of spaces still
                // goes to the server.
                if (username.equals("")) {
                    Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (password.equals("")) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The load uses a null param because loadData reads both fields itself.
                runLoadThread(Constant.MESSAGE_ID_LOGIN, null);
                mDialog.startLoad();
                break;
            case R.id.register_if_no_account:
                //没有账号，去注册
                Intent registerIntent = new Intent(this,RegisterActivity.class);
                startActivity(registerIntent);
                break;
        }
    }
}
