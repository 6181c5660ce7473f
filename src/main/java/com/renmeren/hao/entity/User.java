/*
 * Plain mutable holder for one user account's text fields, each null until its setter runs and
 * never checked. Unlike Logistics, Msg and Payment it does not implement Serializable, so it
 * cannot travel as a Serializable extra.
 */
package com.renmeren.hao.entity;

/*===========================
*	   Filename:  User.java
*	
*	Description:  POPO类
===========================*/

public class User {
	
	private String mId=null;                             //用户ID
	private String mGroup=null;                          //用户组ID
	private String mUserName=null;                       //用户名
	private String mPassWord=null;                       //密码
	private String mEmail=null;                          //邮箱
	private String mPhoneNumber=null;                    //手机号
	private String mNickName=null;                       //昵称
	/**
	 * Stored as text in whatever form the caller supplies; nothing here parses it.
	 */
	private String mRigesterTime=null;                   //注册时间
	
	/**获取用户ID*/ 
	public String getId()
	{
		return mId;
	}
	/**设置用户ID*/ 
	public void setId(String id)
	{
		mId=id;
	}
	/**设置用户组ID*/ 
	public void setGroup(String group)
	{
		mGroup=group;
	}
	/**获取用户名*/ 
	public String getUserName()
	{
		return mUserName;
	}
	/**设置用户名*/ 
	public void setUserName(String userName)
	{
		mUserName=userName;
	}
	/**获取密码*/ 
	public String getPassWord()
	{
		return mPassWord;
	}
	/**设置密码*/ 
	public void setPassWord(String passWord)
	{
		mPassWord=passWord;
	}
	/**获取邮箱*/ 
	public String getEmail()
	{
		return mEmail;
	}
	/**设置邮箱*/ 
	public void setEmail(String email)
	{
		mEmail=email;
	}
	/**获取手机号*/ 
	public String getPhoneNumber()
	{
		return mPhoneNumber;
	}
	/**设置手机号*/ 
	public void setPhoneNumber(String phoneNumber)
	{
		mPhoneNumber=phoneNumber;
	}
	/**获取昵称*/ 
	public String getmNickName()
	{
		// The nickname accessors are named getmNickName and setmNickName, so callers must use
		// those exact names.
		return mNickName;
	}
	/**设置昵称*/ 
	public void setmNickName(String nickName)
	{
		mNickName=nickName;
	}
	/**设置注册时间*/ 
	public void setRigesterTime(String rigesterTime)
	{
		mRigesterTime=rigesterTime;
	}

}
