/*
 * Holds one delivery address: receiver name and phones, province, city and area with a detail
 * line, post code, record ID, and two separate selection flags. Each setter stores its argument
 * unchanged and each getter returns the stored field, so no field is checked or derived from
 * another. It implements Serializable, so every field travels with the object when it is
 * serialized.
 */
package com.renmeren.hao.entity;

import java.io.Serializable;

/*===========================
*	   Filename:  Address.java
*	
*	Description:  POPO类
===========================*/

public class Address implements Serializable{
	
	private int mAddressId=0;                   //地址ID
	private String mReceiverName=null;			//收货人姓名
	private String mReceiverPhone=null;         //收货人电话
	private String mReceiverAddress=null;       //收货人地址
	private boolean mIsChecked=false;			//是否为默认地址
	/**
	 * The province starts as a fixed non-empty value, city and area start as empty strings, and
	 * the detail address starts as null. So until setProvinceId is called, getProvinceId never
	 * returns null, but getDetailAddress does.
	 */
	private String mProvince="河南省";    //省
	private String mCity="";    //市
	private String mArea="";    //县
	private String mDetailAddress=null;  //具体地址
	private String mTelephone=null;      //固定电话
	private String mRecordId=null;       //记录ID
	private String mPostCodeString=null; //邮政编码
	/**
	 * This is a boxed Boolean, unlike the primitive mIsChecked. setIsSelected(null) is accepted
	 * and getIsSelected then returns null, which throws NullPointerException if a caller unboxes
	 * it to boolean.
	 */
	private Boolean mIsSelected=false;   //是否被选中
	
	
	
	public Boolean getIsSelected() {
		return mIsSelected;
	}
	public void setIsSelected(Boolean mIsSelected) {
		this.mIsSelected = mIsSelected;
	}
	public String getPostCodeString() {
		return mPostCodeString;
	}
	public void setPostCodeString(String mPostCodeString) {
		this.mPostCodeString = mPostCodeString;
	}
	public String getRecordId() {
		return mRecordId;
	}
	public void setRecordId(String mRecordId) {
		this.mRecordId = mRecordId;
	}
	public String getTelephone() {
		return mTelephone;
	}
	public void setTelephone(String mTelephone) {
		this.mTelephone = mTelephone;
	}
	/**设置地址ID*/ 
	public void setAddressId(int id)
	{
		mAddressId=id;
	}
	/**获取地址ID*/ 
	public int getAddressId()
	{
		return mAddressId;
	}
	/**设置收货人姓名*/ 
	public void setReceiverName (String name)
	{
		mReceiverName=name;
	}
	/**获取收货人姓名*/ 
	public String getReceiverName ()
	{
		return mReceiverName;
	}
	/**设置收货人电话*/ 
	public void setReceiverPhone (String phone)
	{
		mReceiverPhone=phone;
	}
	/**获取收货人电话*/ 
	public String getReceiverPhone ()
	{
		return mReceiverPhone;
	}
	/**设置收货人地址*/ 
	public void setReceiverAddress (String address)
	{
		mReceiverAddress=address;
	}
	/**获取收货人地址*/ 
	public String getReceiverAddress ()
	{
		return mReceiverAddress;
	}
	/**设置选择状态*/ 
	public void setCheckFlag(boolean isChecked)
	{
		// mIsChecked (default-address flag) and mIsSelected are independent, so changing one
		// through its setter leaves the other as it was.
		mIsChecked=isChecked;
	}
	/**获取选择状态*/ 
	public boolean getCheckFlag()
	{
		return mIsChecked;
	}
	/**设置省id*/ 
	public void setProvinceId(String province)
	{
		// Despite the "Id" in the method name, this writes mProvince, the same field that starts
		// with a province name. The city and area setters likewise write mCity and mArea.
		mProvince=province;
	}
	/**获取省id*/ 
	public String getProvinceId()
	{
		return mProvince;
	}
	/**设置市id*/ 
	public void setCityId(String city)
	{
		mCity=city;
	}
	/**获取市id*/ 
	public String getCityId()
	{
		return mCity;
	}
	/**设置区id*/ 
	public void setAreaId(String area)
	{
		mArea=area;
	}
	/**获取区id*/ 
	public String getAreaId()
	{
		return mArea;
	}
	/**设置具体地址*/ 
	public void setDetailAddress(String address)
	{
		mDetailAddress=address;
	}
	/**获取具体地址*/ 
	public String getDetailAddress()
	{
		return mDetailAddress;
	}
	
}
