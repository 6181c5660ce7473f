/*
 * Serializable result of one server call, holding a success flag, a message, an untyped data
 * payload and the raw result text; each is set on its own and nothing keeps them consistent.
 */
package com.renmeren.hao.entity;

import java.io.Serializable;

/*===========================
*	   Filename:  Msg.java
*	
*	Description:  接口返回结果的POPO类
===========================*/

public class Msg implements Serializable{
	
	/**
	 * Defaults to false, so a result never marked successful reads as failed.
	 */
	private boolean mSuccess=false;                      //是否成功
	private String mMsg=null;                            //提示信息
	/**
	 * Callers must cast getData back to whatever type they stored.
	 */
	private Object mData=null;                           //返回的数据
	private String mResult=null;                         //返回的结果文本
	
	/**是否成功*/ 
	public boolean isSuccess()
	{
		return mSuccess;
	}
	/**设置是否成功*/ 
	public void setSuccess(boolean success)
	{
		mSuccess=success;
	}
	/**获取提示信息*/ 
	public String getMsg()
	{
		return mMsg;
	}
	/**设置提示信息*/ 
	public void setMsg(String msg)
	{
		mMsg=msg;
	}
	/**获取返回的数据*/ 
	public Object getData()
	{
		return mData;
	}
	/**设置返回的数据*/ 
	public void setData(Object data)
	{
		mData=data;
	}
	/**获取返回的结果文本*/ 
	public String getResult()
	{
		return mResult;
	}
	/**设置返回的结果文本*/ 
	public void setResult(String result)
	{
		mResult=result;
	}

}
