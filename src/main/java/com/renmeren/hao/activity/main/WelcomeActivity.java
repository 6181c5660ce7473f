/*
 * Shows a splash layout, then after two seconds sends the user to the login screen or straight to
 * the collect list, depending only on whether a stored token exists. It then finishes itself with
 * a horizontal flip transition. It also overrides loadData and refresh for a login result:
 * loadData returns the Msg itself, refresh reads it, saves the account on success and opens the
 * list after a short delay, or shows the error and falls back to the login screen.
 */
package com.renmeren.hao.activity.main;

import android.content.Intent;
import android.widget.Toast;

import com.renmeren.hao.R;
import com.renmeren.hao.activity.base.BaseActivity;
import com.renmeren.hao.activity.user.LoginActivity;
import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.entity.Msg;
import com.renmeren.hao.entity.User;
import com.renmeren.hao.entity.manager.UserManager;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;
import com.renmeren.hao.util.ActivityAnimator;

public class WelcomeActivity extends BaseActivity {
    private String userNameString = null; //用户名
    private String pwdString = null;      //密码
    private int token = -1;

	@Override
	protected void initView() {

		setContentView(R.layout.activity_welcome);
		// The delay keeps the splash visible for 2000 ms before the runnable runs on mHandler.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				// A stored token of -1 means no saved login. Any other value is taken as logged
				// in, with no server check here.
				if(new DataSharedPreference(WelcomeActivity.this).getToken()==-1){
					Intent intent = new Intent(WelcomeActivity.this,LoginActivity.class);
					WelcomeActivity.this.startActivity(intent);
				}else{
					Intent intent = new Intent(WelcomeActivity.this,CollectListActivity.class);
					WelcomeActivity.this.startActivity(intent);
				}
				// Finishing before the transition means the back key from the next screen cannot
				// return to the splash.
				WelcomeActivity.this.finish();
				ActivityAnimator animator = new ActivityAnimator();
				animator.flipHorizontalAnimation(WelcomeActivity.this);
			}
		}, 2000);
	}

	@Override
	protected void initData() {
	}
	
	@Override
	protected Object loadData(int messageId, Object params) {
		// Unlike the other screens, the Msg is returned bare rather than in an Object[], so
		// refresh casts params straight to Msg.
		super.loadData(messageId, params);
		Msg msg = new Msg();
		switch (messageId) {
			case Constant.MESSAGE_ID_LOGIN:
                msg =  UserManager.login(userNameString,pwdString,new DataSharedPreference(this).getXGToken());
				break;
		default:
			break;
		}
		return msg;
	}

	@Override
	public void refresh(int messageId, Object params) {
		if (params != null) {
			Msg msg = (Msg)params;
			switch (messageId) {
				case Constant.MESSAGE_ID_LOGIN:
					if (msg.isSuccess()) {
                        User user = (User) msg.getData();
						String token =  user.getId();
						// The user id is parsed as an int to become the token. A non-numeric id
						// throws NumberFormatException here, before anything is saved.
						new DataSharedPreference(this).setToken(Integer.valueOf(token));

                        new DataSharedPreference(this).setUserName(user.getUserName());
                        new DataSharedPreference(this).setPassWord(user.getPassWord());
						startMainActivity();
					} else {
						Toast.makeText(this, msg.getMsg(), 1000).show();
						// Waits 2000 ms so the error toast is readable before the login screen
						// replaces this one.
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								Intent intent = new Intent(WelcomeActivity.this,LoginActivity.class);
								WelcomeActivity.this.startActivity(intent);
								WelcomeActivity.this.finish();
							}
						}, 2000);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Opens the collect list after one second and closes the splash.
	 */
	private void startMainActivity(){
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(WelcomeActivity.this,CollectListActivity.class);
				WelcomeActivity.this.startActivity(intent);
				WelcomeActivity.this.finish();
			}
		}, 1000);
	}


}
