/*
 * Describes an order already placed, as shown in order history: its number, the time of each
 * stage, flattened receiver details, totals, status codes, payment and express data, and its
 * commodities. Unlike Order, it stores the address as plain strings instead of an Address, and the
 * total as a float instead of a String. Each accessor simply stores or returns its field, and no
 * value is derived from another. So the count, money and status fields must be filled consistently
 * by whoever builds the record. It does not implement Serializable.
 */
package com.renmeren.hao.entity;

import java.util.List;

/*===========================
*	   Filename:  OrderRecord.java
*	
*	Description:  POPO类
===========================*/

public class OrderRecord {
	
	private int mOrderId=0;                   	//订单ID
	private String mOrderNum=null; 	            //订单编号
	/**
	 * Order state is kept in three unlinked fields: this int, the String status, and the display
	 * title mStatusTitle. Setting one never updates the others.
	 */
	private int mOrderStatus=0;			        //订单状态
	private String mOrderTime=null;             //下单时间
	/**
	 * The address, receiver name and phone are separate strings copied into the record, not an
	 * Address object, so editing an Address later does not change them.
	 */
	private String mAddress=null;               //收货地址
	private String mReceiverName=null;          //收货人姓名
	private String mReceiverPhone=null;         //收货人电话
	private String mDeliverTime=null;           //发货时间
	private String mReceiveTime=null;            //收货时间
	private String mCompleteTime=null;           //完成时间
	/**
	 * The total is a float, so amounts such as 19.9 are approximate, and summing many totals can
	 * drift by small fractions.
	 */
	private float mTotalMoney=0;                 //订单总金额
	/**
	 * This holds the caller's list reference. mTotalCount is not derived from its size, so an
	 * empty or null list can sit beside a non-zero count.
	 */
	private List<Commodity> mList=null;          //订单商品集合
	private String mStatusTitle=null;            //订单状态
	/**
	 * mPayWay holds the payment method's name and mPayWayId its identifier. Both are Strings and
	 * are set independently.
	 */
	private String mPayWay=null;                 //支付方式
	private String mPayWayId=null;                 //支付方式ID
	private int mTotalCount=0;                   //订单商品总数
	/**
	 * payment_status and express_status are free-form Strings, and this class defines no set of
	 * allowed values for them.
	 */
	private String payment_status=null;            //支付状态
	private String status=null;                   //订单状态
	private String express_status=null;            //物流状态
	/**
	 * This is a boxed Boolean defaulting to false. setOnline_pay(null) is accepted, and unboxing
	 * the returned null to boolean throws NullPointerException.
	 */
	private Boolean online_pay=false;              //是否在线支付
	/**
	 * The payment subject and body text are stored exactly as given and default to null.
	 */
	private String subject=null;                    //支付主题
	private String body=null;                       //支付内容
	/**
	 * The express title, number and time all start as null and are filled only through their own
	 * setters.
	 */
	private String express_title=null;                       //物流名称
	private String express_no=null;                       //物流编号
	private String express_time=null;                       //物流时间

	/**物流名称*/
	public String getExpress_title() {
		return express_title;
	}
	/**物流名称*/
	public void setExpress_title(String express_title) {
		this.express_title = express_title;
	}
	/**物流编号*/
	public String getExpress_no() {
		return express_no;
	}
	/**物流编号*/
	public void setExpress_no(String express_no) {
		this.express_no = express_no;
	}
	/**物流时间*/
	public String getExpress_time() {
		return express_time;
	}
	/**物流时间*/
	public void setExpress_time(String express_time) {
		this.express_time = express_time;
	}
	/**支付主题*/
	public String getSubject() {
		return subject;
	}
	/**支付主题*/
	public void setSubject(String subject) {
		this.subject = subject;
	}
	/**支付内容*/
	public String getBody() {
		return body;
	}
	/**支付内容*/
	public void setBody(String body) {
		this.body = body;
	}
	/**支付方式id*/
	public String getPayWayId() {
		return mPayWayId;
	}
	/**支付方式id*/
	public void setPayWayId(String mPayWayId) {
		this.mPayWayId = mPayWayId;
	}
	/**是否是在线支付方式*/
	public Boolean getOnline_pay() {
		return online_pay;
	}
	/**是否是在线支付方式*/
	public void setOnline_pay(Boolean online_pay) {
		this.online_pay = online_pay;
	}
	/**支付状态*/
	public String getPayment_status() {
		return payment_status;
	}
	/**支付状态*/
	public void setPayment_status(String payment_status) {
		this.payment_status = payment_status;
	}
	/**订单状态*/
	public String getStatus() {
		return status;
	}
	/**订单状态*/
	public void setStatus(String status) {
		this.status = status;
	}
	/**物流状态*/
	public String getExpress_status() {
		return express_status;
	}
	/**物流状态*/
	public void setExpress_status(String express_status) {
		this.express_status = express_status;
	}
	/**订单商品总数*/
	public int getTotalCount() {
		return mTotalCount;
	}
	/**订单商品总数*/
	public void setTotalCount(int totalCount) {
		this.mTotalCount = totalCount;
	}
	/**支付方式*/
	public String getPayWay() {
		return mPayWay;
	}
	/**支付方式*/
	public void setPayWay(String payWay) {
		this.mPayWay = payWay;
	}
	/**状态标题*/
	public String getStatusTitle() {
		return mStatusTitle;
	}
	/**状态标题*/
	public void setStatusTitle(String statusTitle) {
		this.mStatusTitle = statusTitle;
	}
	/**订单商品集合*/
	public List<Commodity> getList() {
		return mList;
	}
	/**订单商品集合*/
	public void setList(List<Commodity> list) {
		this.mList = list;
	}
	/**设置订单ID*/ 
	public void setOrderId(int orderId)
	{
		mOrderId=orderId;
	}
	/**获取订单ID*/ 
	public int getOrderId()
	{
		return mOrderId;
	}
	/**设置订单编号*/ 
	public void setOrderNum(String number)
	{
		mOrderNum=number;
	}
	/**获取订单编号*/ 
	public String getOrderNum()
	{
		return mOrderNum;
	}
	/**设置订单状态*/ 
	public void setOrderStatus(int status)
	{
		// The status is stored as passed with no range check, and it does not update the String
		// status or the status title.
		mOrderStatus=status;
	}
	/**获取订单状态*/ 
	public int getOrderStatus()
	{
		return mOrderStatus;
	}
	/**设置下单时间*/ 
	public void setOrderTime(String orderTime)
	{
		mOrderTime=orderTime;
	}
	/**获取下单时间*/ 
	public String getOrderTime()
	{
		return mOrderTime;
	}
	/**设置收货地址*/ 
	public void setAddress(String address)
	{
		mAddress=address;
	}
	/**获取收货地址*/ 
	public String getAddress()
	{
		return mAddress;
	}
	/**设置收货人姓名*/ 
	public void setReceiverName(String name)
	{
		mReceiverName=name;
	}
	/**获取收货人姓名*/ 
	public String getReceiverName()
	{
		return mReceiverName;
	}
	/**设置收货人电话*/ 
	public void setReceiverPhone(String phone)
	{
		mReceiverPhone=phone;
	}
	/**获取收货人电话*/ 
	public String getReceiverPhone()
	{
		return mReceiverPhone;
	}
    /**设置发货时间*/ 
	public void setDeliverTime(String time)
	{
		mDeliverTime=time;
	}
	/**获取发货时间*/ 
	public String getDeliverTime()
	{
		return mDeliverTime;
	}
	/**设置收货时间*/ 
	public void setReceiveTime(String time)
	{
		mReceiveTime=time;
	}
	/**获取收货时间*/ 
	public String getReceiveTime()
	{
		return mReceiveTime;
	}
	/**设置完成时间*/ 
	public void setCompleteTime(String time)
	{
		mCompleteTime=time;
	}
	/**获取完成时间*/ 
	public String getCompleteTime()
	{
		return mCompleteTime;
	}
	/**设置订单总金额*/ 
	public void setTotalMoney(float money)
	{
		mTotalMoney=money;
	}
	/**获取订单总金额*/ 
	public float getTotalMoney()
	{
		return mTotalMoney;
	}
	
	
}
