/*
 * Carries one product as used in lists, detail pages, favourites and order lines: identity, name,
 * price, pictures, stock, description list, per-order quantity and selection flags. Nearly every
 * accessor stores or returns its field as given. Only the summary pair does work: setAbbr replaces
 * null with an empty string, and getAbbr falls back to the introduction. Evaluation extends this
 * class, and Order and OrderRecord hold lists of it. Because it is Serializable, its Map and List
 * fields serialize only if the implementations placed in them are serializable too.
 */
package com.renmeren.hao.entity;

import com.renmeren.hao.util.StringUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/*===========================
*	   Filename:  Commodity.java
*	
*	Description:  POPO类
===========================*/

public class Commodity implements Serializable{
	
	private int mId=0;                                  //商品id
	private int mRowTotal=0; 	                         //总数
	private String mName=null;			                 //名称
	/**
	 * The price is a float, so decimal amounts such as 0.1 are held approximately, and no rounding
	 * happens here.
	 */
	private float mPrice=0;                              //价格
	private Map<String,String> mSpecification=null;		 //规格
	/**
	 * Picture URLs default to empty strings rather than null, unlike the name and introduction.
	 */
	private String mSmallPictureUrl="";                  //小图
	private String mBigPictureUrl="";                    //大图
	private int mPeopleNumber=0;                         //付款人数
	private String mIntroduction=null;                   //介绍
	/**
	 * mIsCollected records favourite state, while mIsChecked is a separate selection flag for
	 * editing favourites. Setting one never touches the other.
	 */
	private boolean mIsCollected=false;                  //是否被收藏
	/**
	 * This starts at 1, so a commodity put in an order without calling setNumberInOrder counts as
	 * one unit. It is a float, so fractional quantities are stored as given.
	 */
	private float mNumberInOrder=1;                      //订单数量
	private boolean mIsChecked=false;                    //收藏编辑是否选择 
	private String mCommodityNum=null;                      //商品编号
	/**
	 * Stock is kept as a String, not a number, so callers must parse it before comparing
	 * quantities.
	 */
	private String mStockQuantity=null;                  //库存数量
	private int mClick=0;                                //浏览数量
	private String mAddTime=null;                        //添加时间
	private String mUnit=null;                           //单位
	private List<String> list=null;                      //描述说明
	private String mFromPlace=null;						//来自某地区下的商品
	private String recordId=null;                        //记录ID
	private boolean isFavorited=false;                   //是否已经被收藏
	private String numCount="";                          //计数

	/**
	 * There is no initializer, so abbr is null until setAbbr runs.
	 */
	private String abbr;                                 //摘要

	private String pinyin;                               //拼音

	/**获取摘要，为空时返回商品介绍*/
	public String getAbbr(){
		// Returns mIntroduction whenever StringUtil reports abbr as empty, including the null
		// state before any setAbbr call. The fallback can itself be null, since mIntroduction
		// defaults to null.
		return StringUtil.isStringEmpty(abbr)?getCommodityIntroduction():abbr;
	}

	/**设置摘要*/
	public void setAbbr(String abbr){
		// Null is normalised to "", so the field stays null only if setAbbr was never called.
		if (abbr==null){
			this.abbr="";
		}else{
			this.abbr = abbr;
		}
	}


	/**计数*/
	public String getNumCount() {
		return numCount;
	}
	/**计数*/
	public void setNumCount(String numCount) {
		this.numCount = numCount;
	}

	/**记录ID*/
	public String getRecordId() {
		return recordId;
	}
	/**记录ID*/
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}
	/**来自某地区*/
	public String getFromPlace() {
		return mFromPlace;
	}
	/**来自某地区*/
	public void setFromPlace(String mFromPlace) {
		this.mFromPlace = mFromPlace;
	}
	/**描述列表*/
	public List<String> getList() {
		return list;
	}
	/**描述列表*/
	public void setList(List<String> list) {
		// Stores the caller's list reference itself, so later changes to that list show through
		// getList. The specification map setter behaves the same way.
		this.list = list;
	}
	/**设置商品ID*/ 
	public void setCommodityId(int id)
	{
		mId=id;
	}

	/**浏览量*/
	public int getClick() {
		return mClick;
	}
	/**浏览量*/
	public void setClick(int mClick) {
		this.mClick = mClick;
	}
	/**创建时间*/
	public String getAddTime() {
		return mAddTime;
	}
	/**创建时间*/
	public void setAddTime(String mAddTime) {
		this.mAddTime = mAddTime;
	}
	/**单位*/
	public String getUnit() {
		return mUnit;
	}
	/**单位*/
	public void setUnit(String mUnit) {
		this.mUnit = mUnit;
	}
	/**获取商品ID*/ 
	public int getCommodityId()
	{
		return mId;
	}
	/**设置商品名称*/ 
	public void setCommodityName (String name)
	{
		mName=name;
	}
	/**获取商品名称*/ 
	public String getCommodityName ()
	{
		return mName;
	}
	/**设置总数*/ 
	public void setRowTotal (int rowTotal)
	{
		mRowTotal=rowTotal;
	}
	/**获取总数*/ 
	public int getRowTotal ()
	{
		return mRowTotal;
	}
	/**设置商品价格*/ 
	public void setCommodityPrice (float price)
	{
		// No check is made here, so zero or negative prices are stored exactly as passed.
		mPrice=price;
	}
	/**获取商品价格*/ 
	public float getCommodityPrice ()
	{
		return mPrice;
	}
	/**设置商品规格*/ 
	public void setCommoditySpecification (Map<String,String> specification)
	{
		mSpecification=specification;
	}
	/**获取商品规格*/ 
	public Map<String,String> getCommoditySpecification ()
	{
		return mSpecification;
	}
	/**设置付款人数*/ 
	public void setPeopleNumber(int number)
	{
		mPeopleNumber=number;
	}
	/**获取付款人数*/ 
	public int getPeopleNumber()
	{
		return mPeopleNumber;
	}
	/**设置小图链接*/ 
	public void setSmallPictureUrl(String url)
	{
		mSmallPictureUrl=url;
	}
	/**获取小图链接*/ 
	public String getSmallPictureUrl()
	{
		return mSmallPictureUrl;
	}
	/**设置大图链接*/ 
	public void setBigPictureUrl(String url)
	{
		mBigPictureUrl=url;
	}
	/**获取大图链接*/ 
	public String getBigPictureUrl()
	{
		return mBigPictureUrl;
	}
	/**设置商品介绍*/ 
	public void setCommodityIntroduction(String introduction)
	{
		mIntroduction=introduction;
	}
	/**获取商品介绍*/ 
	public String getCommodityIntroduction()
	{
		return mIntroduction;
	}
	/**设置收藏状态*/ 
	public void setCollectedFlag( boolean flag)
	{
		mIsCollected=flag;
	}
	/**获取收藏状态*/ 
	public boolean getCollectedFlag()
	{
		return mIsCollected;
	}
	/**设置采购商品数量*/ 
	public void setNumberInOrder( float number)
	{
		 mNumberInOrder=number;
	}
	/**获取采购商品数量*/ 
	public float getNumberInOrder()
	{
		return mNumberInOrder;
	}
	/**设置收藏选择状态*/ 
	public void setCheckFlag(boolean isChecked)
	{
		mIsChecked=isChecked;
	}
	/**获取收藏选择状态*/ 
	public boolean getCheckFlag()
	{
		return mIsChecked;
	}
	/**设置商品编号*/ 
	public void setCommodityNum(String number)
	{
		mCommodityNum=number;
	}
	/**获取商品编号*/ 
	public String getCommodityNum()
	{
		return mCommodityNum;
	}
	/**设置库存剩余商品数量*/ 
	public void setStockQuantity( String quantity)
	{
		mStockQuantity=quantity;
	}
	/**获取库存剩余商品数量*/ 
	public String getStockQuantity()
	{
		return mStockQuantity;
	}

	/**
	 * 拼音
	 * */
	public String getPinyin() {
		return pinyin;
	}
	/**
	 * 拼音
	 * */
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

}
