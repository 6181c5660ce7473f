/*
 * Represents one product review: the reviewer, time, text, overall and per-aspect ratings,
 * merchant reply, and the reviewed order and goods. Because it extends Commodity, one object also
 * carries every product field and accessor inherited from it. Its mId and mName are new private
 * fields, separate from Commodity's private fields of the same names. So getEvaluationId and
 * getName read review data, while getCommodityId and getCommodityName still read the product's.
 * All accessors store or return their argument unchanged.
 */
package com.renmeren.hao.entity;

/*===========================
*	   Filename:  Evaluation.java
*	
*	Description:  POPO类
===========================*/

public class Evaluation extends Commodity{
	
	/**
	 * This field is separate from Commodity's private mId, so setting the review ID leaves the
	 * inherited commodity ID unchanged.
	 */
	private int mId=0;                       	//ID
	private String mTime=null; 	                 //评论时间
	private String mContent=null;				 //评论内容
	private String mBuyTime=null;                //购买时间
	private int mLevel=0;                        //评论等级
	/**
	 * The reviewer name is read through getName, while Commodity exposes its own name only through
	 * getCommodityName, so the two never overwrite each other.
	 */
	private String mName=null;                         //用户名
	/**
	 * The total review count is stored on each object as given and is not computed from any
	 * collection here.
	 */
	private int mTotal=0;                        //总评论数
	private String userName=null;                //商户名
	/**
	 * Rating fields are plain ints with no range check, so any value, including a negative one, is
	 * kept as passed.
	 */
	private int qualityLevel=0;                   //质量等级
	private int speedLevel=0;                     //物流速度
	private int serviceLevel=0;                   //服务等级
	/**
	 * The reply flag is a String, not a boolean, so callers must compare its text to tell whether
	 * a reply exists.
	 */
	private String businessesIsReplay=null;          //是否回复
	private String businessesReplyContent=null;      //回复内容
	private String businessesReplyTime=null;          //回复时间
	private String order_no=null;                     //订单编号
	/**
	 * goods_id and img_url are distinct from the inherited commodity ID and big picture URL. A
	 * review filled only through these setters leaves the inherited values at their defaults, 0
	 * and "".
	 */
	private int goods_id=0;                          //商品编号
	private String img_url=null;                     //商品大图
	private String goods_title=null;                  //商品标题

	/**订单编号*/
	public String getOrder_no() {
		return order_no;
	}
	/**订单编号*/
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	/**商品编号*/
	public int getGoods_id() {
		return goods_id;
	}
	/**商品编号*/
	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}
	/**商品大图*/
	public String getImg_url() {
		return img_url;
	}
	/**商品大图*/
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	/**商品名称*/
	public String getGoods_title() {
		return goods_title;
	}
	/**商品名称*/
	public void setGoods_title(String goods_title) {
		this.goods_title = goods_title;
	}
	/**质量等级*/
	public int getQualityLevel() {
		return qualityLevel;
	}
	/**质量等级*/
	public void setQualityLevel(int qualityLevel) {
		this.qualityLevel = qualityLevel;
	}
	/**物流速度*/
	public int getSpeedLevel() {
		return speedLevel;
	}
	/**物流速度*/
	public void setSpeedLevel(int speedLevel) {
		this.speedLevel = speedLevel;
	}
	/**服务等级*/
	public int getServiceLevel() {
		return serviceLevel;
	}
	/**服务等级*/
	public void setServiceLevel(int serviceLevel) {
		this.serviceLevel = serviceLevel;
	}
	public String getBusinessesIsReplay() {
		return businessesIsReplay;
	}
	public void setBusinessesIsReplay(String businessesIsReplay) {
		this.businessesIsReplay = businessesIsReplay;
	}
	public String getBusinessesReplyContent() {
		return businessesReplyContent;
	}
	public void setBusinessesReplyContent(String businessesReplyContent) {
		this.businessesReplyContent = businessesReplyContent;
	}
	public String getBusinessesReplyTime() {
		return businessesReplyTime;
	}
	public void setBusinessesReplyTime(String businessesReplyTime) {
		this.businessesReplyTime = businessesReplyTime;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getTotal() {
		return mTotal;
	}
	public void setTotal(int mTotal) {
		this.mTotal = mTotal;
	}
	/**设置评论ID*/ 
	public void setEvaluationId(int id)
	{
		mId=id ;
	}
	/**获取评论ID*/ 
	public int getEvaluationId()
	{
		return mId;
	}
	/**设置评论时间*/ 
	public void setTime(String time)
	{
		mTime=time;
	}
	/**获取评论时间*/ 
	public String getTime()
	{
		return mTime;
	}
	/**设置评论内容*/ 
	public void setContent(String content)
	{
		mContent=content;
	}
	/**获取评论内容*/ 
	public String getContent()
	{
		return mContent;
	}
	/**设置购买时间*/ 
	public void setBuyTime(String time)
	{
		mBuyTime=time;
	}
	/**获取购买时间*/ 
	public String getBuyTime()
	{
		return mBuyTime;
	}
	/**设置评论等级*/ 
	public void setEvaluationLevel(int level)
	{
		mLevel=level;
	}
	/**获取评论等级*/ 
	public int getEvaluationLevel()
	{
		return mLevel;
	}
	/**设置用户名*/ 
	public void setName(String name)
	{
		mName=name;
	}
	/**获取用户名*/ 
	public String getName()
	{
		return mName;
	}
}
