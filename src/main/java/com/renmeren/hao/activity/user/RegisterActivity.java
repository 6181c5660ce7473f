/*
 * Registration form for a name, password, password confirmation and phone number. A valid click
 * shows the loading dialog and runs MESSAGE_ID_REGISTER, which calls UserManager.register with the
 * field values. If the reply is successful and carries a user id, refresh starts a
 * MESSAGE_ID_LOGIN load with that user's phone and password. On login success it stores the
 * profile and token, then opens the collect list.
 */
package com.renmeren.hao.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeren.hao.R;
import com.renmeren.hao.activity.base.BaseActivity;
import com.renmeren.hao.activity.main.CollectListActivity;
import com.renmeren.hao.app.MyApplication;
import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.entity.Msg;
import com.renmeren.hao.entity.User;
import com.renmeren.hao.entity.manager.UserManager;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {


	//用户名输入框
	private EditText mUserNameEdit = null;
	//密码输入框
	private EditText mPasswordEdit = null;
	//确认密码输入框
	private EditText mConfirmPwdEdit = null;
	//手机号输入框
	private EditText mPhoneEdit = null;


	@Override
	protected void initView() {
		setContentView(R.layout.activity_register);
		TextView title = (TextView) findViewById(R.id.txt_nav_center);
		title.setText("注册");
		Button navLeftButton = (Button)findViewById(R.id.btn_nav_left);

		navLeftButton.setOnClickListener(this);

		Button registerBtn = (Button) findViewById(R.id.register_and_login_btn);
		registerBtn.setOnClickListener(this);

		mUserNameEdit = (EditText) findViewById(R.id.username_edit);
		mPasswordEdit = (EditText) findViewById(R.id.setpwd_edit);
		mConfirmPwdEdit = (EditText) findViewById(R.id.confirm_pwd_edit);
		mPhoneEdit = (EditText) findViewById(R.id.phone_number_edit);

	}


	@Override
	protected void initData() {
	}


	@Override
	protected Object[] loadData(int messageId, Object params) {
		Object[] data = null;
		switch (messageId) {
		case Constant.MESSAGE_ID_LOGIN:
			data = new Object[1];
			// For a login, params must be a two-element array of phone then password, as built in
			// refresh after registration.
			Object[] oj = (Object[])params;
			String uPhone = (String)oj[0];
			String pwdString = (String)oj[1];

			data[0] =  UserManager.login(uPhone,pwdString,new DataSharedPreference(this).getXGToken());
			break;

		case Constant.MESSAGE_ID_REGISTER:
			data = new Object[1];
			String username = mUserNameEdit.getText().toString();
			String password = mPasswordEdit.getText().toString();
			String phone = mPhoneEdit.getText().toString();
			// The fourth argument to register is always an empty string.
			data[0] =  UserManager.register(username,password,phone,"");
			break;
		default:
			break;
		}
		return data;
	}


	@Override
	public void refresh(int messageId, Object params) {
		// Stops the animation on every result. The follow-up login runs without startLoad, so no
		// animation covers it.
		mDialog.onlyEndLoadAnimation();
		if (params != null) {
			Object[] data = (Object[]) params;
			switch (messageId) {
			case Constant.MESSAGE_ID_LOGIN:
				Msg loginMsg = (Msg) data[0];
				if (loginMsg.isSuccess()) {

					User user = (User) loginMsg.getData();
					String token = user.getId();

					// Parses the id as the integer token; a non-numeric id throws
					// NumberFormatException before the profile is saved.
					new DataSharedPreference(this).setToken(Integer.valueOf(token));
					new DataSharedPreference(this).setUserName(user.getUserName());
					new DataSharedPreference(this).setNickName(user.getmNickName());
					new DataSharedPreference(this).setPassWord(user.getPassWord());
					new DataSharedPreference(this).setEmail(user.getEmail());
					new DataSharedPreference(this).setMobil(user.getPhoneNumber());


					MyApplication.instance.token = Integer.valueOf(token);

					Intent tabHostIntent = new Intent(this, CollectListActivity.class);
					startActivity(tabHostIntent);
					finish();

				} else {
					Toast.makeText(this, loginMsg.getMsg(), 2000).show();
				}
				break;
			case Constant.MESSAGE_ID_REGISTER:
				if (data[0] != null) {
					Msg msg = (Msg) data[0];
					if (msg.isSuccess()) {
						Toast.makeText(this, msg.getMsg(), 2000).show();
						User u = (User) msg.getData();
						String id = u.getId();
						// Automatic login happens only when the returned user has a non-null id.
						// Otherwise only the success toast shows.
						if(id!=null){
							//注册成功后自动登录
							Object[] para = {u.getPhoneNumber(),u.getPassWord()};
							runLoadThread(Constant.MESSAGE_ID_LOGIN, para);
						}

					} else {
						Toast.makeText(this, msg.getMsg(), 2000).show();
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
		case R.id.register_and_login_btn:
			String username = mUserNameEdit.getText().toString();
			String password = mPasswordEdit.getText().toString();
			String confirmPwd = mConfirmPwdEdit.getText().toString();
			String phone = mPhoneEdit.getText().toString();
			// Checks run in order and the first failure wins. For example, name "shop" with
			// password "a" and confirmation "b" shows the confirmation error, even if the phone is
			// also invalid.
			if (username.replaceAll(" ", "").equals("")) {
				Toast.makeText(this, "商家名称不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			else if (password.replaceAll(" ", "").equals("")) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if (!confirmPwd.equals(password)) {
				Toast.makeText(this, "确认密码不正确", Toast.LENGTH_SHORT).show();
				return;
			} else if (!phone.matches(Constant.phone)) {
				Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			mDialog.startLoad();
			runLoadThread(Constant.MESSAGE_ID_REGISTER, null);
			break;
		}
	}

	//验证用户名
	private boolean checkUserName(String username) {
		// True when the whole username matches any one of the three Constant patterns.
		if (username.matches(Constant.textNum)
				||username.matches(Constant.mailbox)
				||username.matches(Constant.phone)) {
			return true;
		} else {
			return false;
		}

	}
}
