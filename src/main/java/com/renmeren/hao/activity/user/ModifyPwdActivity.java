/*
 * Password-change screen with old and new password fields and a back button. A click on the change
 * button rejects fields that are empty once spaces are removed, then runs load id 1002. That load
 * calls UserManager.modifyPwd with the application token and both passwords. refresh shows the
 * server message and, only on a confirmed change, saves the new password and closes the screen.
 */
package com.renmeren.hao.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeren.hao.R;
import com.renmeren.hao.activity.base.BaseActivity;
import com.renmeren.hao.app.MyApplication;
import com.renmeren.hao.entity.Msg;
import com.renmeren.hao.entity.manager.UserManager;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {


    //旧密码输入框
    private EditText mPasswordEdit = null;
    //新密码输入框
    private EditText mNewPwdEdit = null;
    //修改密码按钮
    private Button modifyBtn = null;


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_modify_pwd);
        TextView title = (TextView) findViewById(R.id.txt_nav_center);
        title.setText("修改密码");
        Button navLeftButton = (Button) findViewById(R.id.btn_nav_left);

        navLeftButton.setOnClickListener(this);


        modifyBtn = (Button) findViewById(R.id.modify_pwd_btn);
        modifyBtn.setOnClickListener(this);

        mPasswordEdit = (EditText) findViewById(R.id.modify_pwd_old_edit);
        mNewPwdEdit = (EditText) findViewById(R.id.modify_pwd_new_pwd_edit);

    }


    @Override
    protected Object[] loadData(int messageId, Object params) {
        Object[] data = null;
        switch (messageId) {
            // The literal id 1002 must match the one passed in onClick and checked in refresh.
            case 1002:
                data = new Object[1];
                String oldPwd = mPasswordEdit.getText().toString();
                String newPwd = mNewPwdEdit.getText().toString();
                // Uses MyApplication.instance.token rather than the stored preference token.
                data[0] =  UserManager.modifyPwd(MyApplication.instance.token,oldPwd,newPwd);
                break;
            default:
                break;
        }
        return data;
    }


    @Override
    public void refresh(int messageId, Object params) {
        if (params != null) {
            Object[] data = (Object[]) params;
            switch (messageId) {
                case 1002:
                    if (data[0] != null) {
                        Msg msg = (Msg) data[0];
                        Toast.makeText(this, msg.getMsg(), Toast.LENGTH_SHORT).show();
                        // Both the success flag and a data value of Boolean.TRUE are needed. A
                        // success reply with null data shows the toast but keeps the screen open.
                        if (msg.isSuccess() && Boolean.TRUE.equals(msg.getData())) {
                            //存储新的密码
                            new DataSharedPreference(this).setPassWord(mNewPwdEdit.getText().toString());
                            finish();
                        }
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
        switch (id) {
            case R.id.btn_nav_left:
                finish();
                break;
            case R.id.modify_pwd_btn:
                String password = mPasswordEdit.getText().toString();
                String newPwd = mNewPwdEdit.getText().toString();

                // replaceAll(" ", "") strips only space characters, so "   " is rejected while a
                // tab-only entry passes.
                if (password.replaceAll(" ", "").equals("")) {
                    Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newPwd.replaceAll(" ", "").equals("")) {
                    Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // No loading dialog is shown for this request.
                runLoadThread(1002, null);
                break;
            default:
                break;
        }
    }


}
