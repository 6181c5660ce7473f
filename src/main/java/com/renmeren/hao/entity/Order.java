/*
 * Groups what an order submission needs: one delivery Address, lists of logistics and payment
 * options, the commodities being bought, and a total amount. Setters keep the references they
 * receive, so the Address and lists are shared with the caller rather than copied. The total is
 * held as a String and is not computed from the commodities.
 */
package com.renmeren.hao.entity;

import java.io.Serializable;
import java.util.List;

/*===========================
*	   Filename:  Order.java
*	
*	Description:  POPO类
===========================*/

public class Order implements Serializable{
	
	private Address mAddres=null;    				//地址
	private List<Logistics> mLogistics=null; 		//物流
	private List<Payment> mPayWay=null;		        //支付方式
	private List<Commodity> mCommodities=null;		//商品集合
	private String mTotalMoney=null;                       //总金额
	
	/**获取地址*/ 
	public Address getAddres()
	{
		return mAddres;
	}
	/**设置地址*/ 
	public void setAddres(Address addres)
	{
		mAddres=addres;
	}
	/**获取物流*/ 
	public List<Logistics> getLogistics()
	{
		return mLogistics;
	}
	/**设置物流*/ 
	public void setLogistics(List<Logistics> logistics)
	{
		mLogistics=logistics;
	}
	/**获取支付方式*/ 
	public List<Payment> getPayWay()
	{
		return mPayWay;
	}
	/**设置支付方式*/ 
	public void setPayWay(List<Payment> payWay)
	{
		mPayWay=payWay;
	}
	/**获取商品集合*/ 
	public List<Commodity> getCommodities()
	{
		return mCommodities;
	}
	/**设置商品集合*/ 
	public void setCommodities(List<Commodity> commodities)
	{
		mCommodities=commodities;
	}
	/**获取总金额*/ 
	public String getTotalMoney()
	{
		return mTotalMoney;
	}
	/**设置总金额*/ 
	public void setTotalMoney(String totalMoney)
	{
		mTotalMoney=totalMoney;
	}

}
