/*
 * Serializable holder for one payment method: its id and name as strings and its handling fee as a
 * number.
 */
package com.renmeren.hao.entity;

import java.io.Serializable;

/*===========================
*	   Filename:  Payment.java
*	
*	Description:  支付方式 POPO类
===========================*/

public class Payment implements Serializable{
	
	private String mId=null;                             //支付方式ID
	private String mName=null;                           //支付方式名称
	/**
	 * A primitive double, so an unset fee reads as 0 rather than null, unlike the two string
	 * fields.
	 */
	private double mPaymentPoundageAmount=0;             //手续费
	
	/**获取支付方式ID*/ 
	public String getId()
	{
		return mId;
	}
	/**设置支付方式ID*/ 
	public void setId(String id)
	{
		mId=id;
	}
	/**获取支付方式名称*/ 
	public String getName()
	{
		return mName;
	}
	/**设置支付方式名称*/ 
	public void setName(String name)
	{
		mName=name;
	}
	/**获取手续费*/ 
	public double getPaymentPoundageAmount()
	{
		return mPaymentPoundageAmount;
	}
	/**设置手续费*/ 
	public void setPaymentPoundageAmount(double paymentPoundageAmount)
	{
		mPaymentPoundageAmount=paymentPoundageAmount;
	}

}
