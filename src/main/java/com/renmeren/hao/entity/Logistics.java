/*
 * Serializable holder for one logistics option, its id, name and shipping fee, all strings that
 * stay null until their setters run.
 */
package com.renmeren.hao.entity;

import java.io.Serializable;

/*===========================
*	   Filename:  Logistics.java
*	
*	Description:  物流方式 POPO类
===========================*/

public class Logistics implements Serializable{
	
	private String mId=null;                             //物流ID
	private String mName=null;                           //物流名称
	/**
	 * Kept as text, so a caller must parse the fee before doing any arithmetic with it.
	 */
	private String mExpressFee=null;                     //运费
	
	/**获取物流ID*/ 
	public String getId()
	{
		return mId;
	}
	/**设置物流ID*/ 
	public void setId(String id)
	{
		mId=id;
	}
	/**获取物流名称*/ 
	public String getName()
	{
		return mName;
	}
	/**设置物流名称*/ 
	public void setName(String name)
	{
		mName=name;
	}
	/**获取运费*/ 
	public String getExpressFee()
	{
		return mExpressFee;
	}
	/**设置运费*/ 
	public void setExpressFee(String expressFee)
	{
		mExpressFee=expressFee;
	}

}
