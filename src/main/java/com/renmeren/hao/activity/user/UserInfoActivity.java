/*
 * Read-only profile screen that fills the username, mobile and email fields from
 * DataSharedPreference and disables them. The only action is the back button, which finishes the
 * screen.
 */
package com.renmeren.hao.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renmeren.hao.R;
import com.renmeren.hao.activity.base.BaseActivity;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {


    //用户名输入框
    private EditText mUserNameEdit = null;
    //手机输入框
    private EditText mPhoneEdit = null;
    //邮箱输入框
    private EditText mEmailEdit = null;


    @Override
    protected void initData() {
    }


    @Override
    protected void initView() {
        // The layout's edit fields are reused here as display-only fields.
        setContentView(R.layout.activity_user_info);
        TextView title = (TextView) findViewById(R.id.txt_nav_center);
        title.setText("用户信息");
        Button navLeftButton = (Button)findViewById(R.id.btn_nav_left);

        navLeftButton.setOnClickListener(this);


        mUserNameEdit = (EditText) findViewById(R.id.modify_pwd_username_edit);
        mPhoneEdit = (EditText) findViewById(R.id.modify_pwd_phone_number_edit);
        mEmailEdit = (EditText) findViewById(R.id.modify_pwd_email_address_edit);

        //初始化数据
        DataSharedPreference sharedPreference = new DataSharedPreference(this);
        // These values are the ones saved at the last successful login, so they can be stale or
        // empty if nothing was stored.
        mUserNameEdit.setText(sharedPreference.getUserName());
        mPhoneEdit.setText(sharedPreference.getMobil());
        mEmailEdit.setText(sharedPreference.getEmail());

        //不允许修改
        mUserNameEdit.setEnabled(false);
        mPhoneEdit.setEnabled(false);
        mEmailEdit.setEnabled(false);


    }



    @Override
    public void onClick(View v) {
        // Only the back button is handled; any other click does nothing.
        int id = v.getId();
        switch (id) {
            case R.id.btn_nav_left:
                finish();
                break;
        }
    }


}
