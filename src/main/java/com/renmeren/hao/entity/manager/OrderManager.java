/*
 * Static request helpers for the shop's order, address, cart and record-deletion endpoints. Each
 * method puts its arguments into a string-keyed parameter map and calls HttpUtils.connect on
 * Constant.NEW_URL plus an endpoint name. It parses the reply text with GetJSONObject and returns
 * the outcome in a new Msg. No fields are shared, so the methods do not depend on each other or on
 * call order. Query methods copy the server's success flag into Msg.success. Action methods set
 * success to true once a reply has been parsed and put the server's flag in data. A null or empty
 * reply counts as a connection failure.
 */
package com.renmeren.hao.entity.manager;

import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.entity.Address;
import com.renmeren.hao.entity.Commodity;
import com.renmeren.hao.entity.Msg;
import com.renmeren.hao.entity.OrderRecord;
import com.renmeren.hao.util.GetJSONObject;
import com.renmeren.hao.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields or instance state; every method is static, and each call builds its own map and
 * Msg.
 */
public class OrderManager {
	/***
	 * 接口：order_list
	 * 功能：获取我的订单列表
	 * 请求参数：userId（用户id）,pageIndex（当前页）,pageSize（页大小）,strWhere（查询条件：deal_order、close_order、return_goods、return_money）
	 * @return  返回Msg
	 * @return  data{List<OrderRecord>[orderId（订单id）; orderNum（订单号）;orderTime（下单时间）; payWayId（支付方式id）;payWay（支付方式）; totalMoney（订单总金额）;receiverName（订购人）;
	 * List<Commodity>[commodityName（名字）;bigPictureUrl（大图片）;commodityPrice（价格）;commodityIntroduction（单位）;commodityNum（数量）]]}
	 */
	public static Msg getMyOrderList(int token, int pageIndex, int pageSize,
			String strWhere) {
		// Msg.success says whether the order list was read; on success data holds a List of
		// OrderRecord in server order.
		Msg msg = new Msg();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", token + "");
		map.put("pageIndex", pageIndex + "");
		map.put("pageSize", pageSize + "");
		// Each known tab constant becomes a status filter, for example the close-orders tab sends
		// "status>3 and status <6". An unknown value sends no strWhere at all. A null strWhere
		// throws NullPointerException here, outside the try, so it reaches the caller.
		if (strWhere.equals(Constant.INTENT_BUNDLE_KEY_DEAIL_ORDER_INFO)) {
			map.put("strWhere", "1=1");
		} else if (strWhere.equals(Constant.INTENT_BUNDLE_KEY_CLOSE_ORDER_INFO)) {
			map.put("strWhere", "status>3 and status <6");
		} else if (strWhere.equals(Constant.INTENT_BUNDLE_KEY_RETURN_GOODS_ORDER_INFO)) {
			map.put("strWhere", "status=8 or status=9");
		} else if (strWhere.equals(Constant.INTENT_BUNDLE_KEY_RETURN_MONEY_ORDER_INFO)) {
			map.put("strWhere", "status=6 or status=7");
		}

		String result = HttpUtils.connect(Constant.NEW_URL + "order_list", map);
		// A null or empty reply goes to the else branch, which sets the "connection failed"
		// message instead of trying to parse.
		if (result != null && !"".equals(result)) {
			try {
				JSONObject jobj = GetJSONObject.getJSONObject(result);
				// getBoolean throws if the key is missing or is not a boolean, and the catch below
				// handles it; the server's own msg text is never read by this method.
				msg.setSuccess(jobj.getBoolean("success"));
				if (msg.isSuccess()) {
					List<OrderRecord> list = new ArrayList<OrderRecord>();
					JSONArray jobjOrder = jobj.getJSONArray("result");
					// Every listed key is required. If getString or a number conversion fails on
					// any order, control jumps to the catch, and orders already parsed in this
					// loop are dropped.
					for (int i = 0; i < jobjOrder.length(); i++) {
						OrderRecord news = new OrderRecord();
						JSONObject jobjOrE = jobjOrder.getJSONObject(i);
						// totalCount is sent with every order rather than once per page, and each
						// record keeps its own parsed copy.
						String totalCountString = jobjOrE.getString("totalCount");
						String ID = jobjOrE.getString("order_id");
						String order_no = jobjOrE.getString("order_no");
						JSONArray jobjCommidyArray = jobjOrE.getJSONArray("order_goods");
						List<Commodity> commodities = new ArrayList<Commodity>();
						// Builds the goods list for one order; an empty order_goods array gives
						// the order an empty list, not null.
						for (int j = 0; j < jobjCommidyArray.length(); j++) {
							Commodity commodity = new Commodity();
							JSONObject json = jobjCommidyArray.getJSONObject(j);
							String goodsIdString = json.getString("goodsId");
							String title = json.getString("title");
							String img_url = json.getString("img_url");
							String goods_price = json.getString("goods_price");
							String quantity = json.getString("quantity");
							String goods_unit = json.getString("goods_unit");
							// Integer.valueOf and Float.parseFloat throw NumberFormatException on
							// non-numeric text, which the outer catch treats like a bad reply.
							commodity.setCommodityId(Integer.valueOf(goodsIdString));
							commodity.setCommodityName(title);
							// img_url is joined to Constant.HOST_URL with no separator added, so a
							// path such as "/upload/a.jpg" becomes HOST_URL + "/upload/a.jpg".
							commodity.setBigPictureUrl(Constant.HOST_URL+ img_url);
							commodity.setCommodityPrice(Float.parseFloat(goods_price));
							// The goods unit is stored in the commodity introduction field, and
							// the quantity stays a string.
							commodity.setCommodityIntroduction(goods_unit);
							commodity.setCommodityNum(quantity);
							commodities.add(commodity);
						}
						String accept_name = jobjOrE.getString("accept_name");
						// Area and street are joined with one space, so area "X" and address "Y"
						// are shown as "X Y".
						news.setAddress(jobjOrE.getString("area") + " " + jobjOrE.getString("address"));
						String order_amount = jobjOrE.getString("order_amount");
						String add_time = jobjOrE.getString("add_time");
						String payment = jobjOrE.getString("payment");
						String payment_id = jobjOrE.getString("payment_id");
						String payment_status = jobjOrE.getString("payment_status");
						// org.json's getBoolean accepts a JSON boolean or the strings
						// "true"/"false" in any case; any other value throws.
						Boolean online_pay = jobjOrE.getBoolean("online_pay");
						String status = jobjOrE.getString("status");
						String status_title = jobjOrE.getString("status_title");
						String express_status = jobjOrE.getString("express_status");
						String express_title = jobjOrE.getString("express_title");
						String express_no = jobjOrE.getString("express_no");
						String express_time = jobjOrE.getString("express_time");
						news.setOrderId(Integer.valueOf(ID));
						news.setOrderNum(order_no);
						news.setList(commodities);
						news.setReceiverName(accept_name);
						news.setTotalMoney(Float.valueOf(order_amount));
						news.setOrderTime(add_time);
						news.setPayWay(payment);
						news.setPayWayId(payment_id);
						news.setStatusTitle(status_title);
						news.setStatus(status);
						news.setPayment_status(payment_status);
						news.setOnline_pay(online_pay);
						news.setExpress_status(express_status);
						news.setExpress_title(express_title);
						news.setExpress_no(express_no);
						news.setExpress_time(express_time);
						// Set last, so a bad totalCount still discards the whole record through
						// the catch.
						news.setTotalCount(Integer.valueOf(totalCountString));
						list.add(news);
					}
					msg.setData(list);
				} else {
					// When the server reports failure, the message is always this generic "busy"
					// text, whatever the server said.
					msg.setMsg("网络繁忙，请稍后重试");
					msg.setData(null);
				}
			} catch (Exception e) {
				// Resets success because it may already have been set to true from the reply
				// before the failing step.
				msg.setSuccess(false);
				msg.setMsg("网络繁忙，请稍后重试");
				msg.setData(null);
				e.printStackTrace();
			}

		}else{
			msg.setMsg("服务器连接失败");
			msg.setSuccess(false);
			msg.setData(null);
		}
		return msg;
	}
	/***
	 * 接口：order_complete
	 * 功能：确认收货
	 * 请求参数：userId（用户id）,order_no（订单号）
	 * @return  返回Msg
	 * @return  msg (服务器返回的提示)
	 * @return  data (服务器返回的 success)
	 */
	public static Msg confirmReceiveGoods(int userId,String orderNo){
		// Confirms receipt of an order; the pattern below is shared by the other action methods.
		Msg msg=new Msg();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId+"");
		// Concatenating with "" turns a null orderNo into the text "null" instead of leaving the
		// map value null.
		map.put("order_no", orderNo+"");
		
		String result = HttpUtils.connect(Constant.NEW_URL+"order_complete", map);
		if(result!=null&&!"".equals(result)){
			try {
				// success here means only that a reply came back and parsed; whether the server
				// accepted the action is the Boolean placed in data.
				msg.setSuccess(true);
				JSONObject json=GetJSONObject.getJSONObject(result);
				msg.setData(json.getBoolean("success"));
				// The server's msg text is passed through, so callers can show it for both
				// outcomes.
				msg.setMsg(json.getString("msg"));
			} catch (Exception e) {
				msg.setSuccess(false);
				msg.setMsg("网络繁忙，请稍后重试");
				msg.setData(null);
				e.printStackTrace();
			}
		}else{
			msg.setMsg("服务器连接失败");
			msg.setSuccess(false);
			msg.setData(null);
		}
		return msg;
	}
	/***
	 * 接口：order_returngoods
	 * 功能：申请退货
	 * 请求参数：userId（用户id）,order_no（订单号）
	 * @return  返回Msg
	 * @return  msg (服务器返回的提示)
	 * @return  data (服务器返回的 success)
	 */
	public static Msg applyReturnGoods(int userId,String orderNo){
		// Same request and reply handling as confirmReceiveGoods, sent to the order_returngoods
		// endpoint.
		Msg msg=new Msg();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId+"");
		map.put("order_no", orderNo+"");
		
		String result = HttpUtils.connect(Constant.NEW_URL+"order_returngoods", map);
		if(result!=null&&!"".equals(result)){
			try {
				msg.setSuccess(true);
				JSONObject json=GetJSONObject.getJSONObject(result);
				msg.setData(json.getBoolean("success"));
				msg.setMsg(json.getString("msg"));
			} catch (Exception e) {
				msg.setSuccess(false);
				msg.setMsg("网络繁忙，请稍后重试");
				msg.setData(null);
				e.printStackTrace();
			}
		}else{
			msg.setMsg("服务器连接失败");
			msg.setSuccess(false);
			msg.setData(null);
		}
		return msg;
	}
	/***
	 * 接口：order_returnbalance
	 * 功能：申请退款
	 * 请求参数：userId（用户id）,order_no（订单号）
	 * @return  返回Msg
	 * @return  msg (服务器返回的提示)
	 * @return  data (服务器返回的 success)
	 */
	public static Msg applyReturnMoney(int userId,String orderNo){
		// Same request and reply handling as confirmReceiveGoods, sent to the order_returnbalance
		// endpoint.
		Msg msg=new Msg();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId+"");
		map.put("order_no", orderNo+"");
		
		String result = HttpUtils.connect(Constant.NEW_URL+"order_returnbalance", map);
		if(result!=null&&!"".equals(result)){
			try {
				msg.setSuccess(true);
				JSONObject json=GetJSONObject.getJSONObject(result);
				msg.setData(json.getBoolean("success"));
				msg.setMsg(json.getString("msg"));
			} catch (Exception e) {
				msg.setSuccess(false);
				msg.setMsg("网络繁忙，请稍后重试");
				msg.setData(null);
				e.printStackTrace();
			}
		}else{
			msg.setMsg("服务器连接失败");
			msg.setSuccess(false);
			msg.setData(null);
		}
		return msg;
	}
	/***
	 * 接口：order_cancel
	 * 功能：取消订单
	 * 请求参数：userId（用户id），order_no（订单号）
	 * @return  返回Msg
	 * @return  msg (服务器返回的提示)
	 * @return  data (服务器返回的 success)
	 */
	public static Msg cancelOrder(int userId,String orderNo){
		// Same request and reply handling as confirmReceiveGoods, sent to the order_cancel
		// endpoint.
		Msg msg=new Msg();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId+"");
		map.put("order_no", orderNo+"");
		
		String result = HttpUtils.connect(Constant.NEW_URL+"order_cancel", map);
		if(result!=null&&!"".equals(result)){
			try {
				msg.setSuccess(true);
				JSONObject json=GetJSONObject.getJSONObject(result);
				msg.setData(json.getBoolean("success"));
				msg.setMsg(json.getString("msg"));
			} catch (Exception e) {
				msg.setSuccess(false);
				msg.setMsg("网络繁忙，请稍后重试");
				msg.setData(null);
				e.printStackTrace();
			}
		}else{
			msg.setMsg("服务器连接失败");
			msg.setSuccess(false);
			msg.setData(null);
		}
		return msg;
	}
	/***
	 * 接口：order_payment_confirm
	 * 功能：获取订单信息
	 * 请求参数：order_no（订单号）
	 * @return  返回Msg
	 * @return  data OrderRecord{订单号，收货人，收货地址，手机号，固话，留言信息，支付金额，支付方式，支付方式id，subject，body}
	 */
	public static Msg getOrderInfo(String order_no){
		// Reads one order's payment details; success follows the server's flag, and on success
		// data holds a single OrderRecord.
		Msg msg=new Msg();
		Map<String, String> map = new HashMap<String, String>();
		// Only the order number is sent; no user id goes with this request.
		map.put("order_no", order_no);
		
		String result = HttpUtils.connect(Constant.NEW_URL+"order_payment_confirm", map);
		if(result!=null&&!"".equals(result)){
			try {
				JSONObject jobj = GetJSONObject.getJSONObject(result);
				msg.setSuccess(jobj.getBoolean("success"));
				if (msg.isSuccess()) {
					OrderRecord news = new OrderRecord();
					// Unlike order_list, the result here is one JSON object, not an array.
					JSONObject jobjOrE = jobj.getJSONObject("result");
					String order_num = jobjOrE.getString("order_no");
					String receiver_name = jobjOrE.getString("accept_name");
					String area = jobjOrE.getString("area");
					String receiver_address = jobjOrE.getString("address");
					String receiver_mobile = jobjOrE.getString("mobile");
					String receiver_phone = jobjOrE.getString("telphone");
					String message = jobjOrE.getString("message");
					String pay_money = jobjOrE.getString("order_amount");
					// The payment title is read under the key "patment_title" exactly as written;
					// a reply without that key fails through the catch.
					String patment_title = jobjOrE.getString("patment_title");
					String patment_title_id = jobjOrE.getString("payment_id");
					String subject=jobjOrE.getString("subject");
					String body=jobjOrE.getString("body");
					news.setOrderNum(order_num);
					news.setReceiverName(receiver_name);
					// Area and street are joined with one space, the same way getMyOrderList does
					// it.
					news.setAddress(area + " " + receiver_address);
					news.setReceiverPhone(receiver_phone);
					// The mobile number goes into the receive-time field and the order message
					// into the status-title field, so screens reading this record must look there.
					news.setReceiveTime(receiver_mobile);
					news.setStatusTitle(message);
					// Float.valueOf fails on a non-numeric amount, and the catch then replaces the
					// whole result with the busy message.
					news.setTotalMoney(Float.valueOf(pay_money));
					news.setPayWay(patment_title);
					news.setPayWayId(patment_title_id);
					news.setSubject(subject);
					news.setBody(body);
					msg.setData(news);
				} else {
					msg.setMsg("网络繁忙，请稍后重试");
					msg.setData(null);
				}
			} catch (Exception e) {
				msg.setSuccess(false);
				msg.setMsg("网络繁忙，请稍后重试");
				msg.setData(null);
				e.printStackTrace();

			}
		}else{
			msg.setMsg("服务器连接失败");
			msg.setSuccess(false);
			msg.setData(null);
		}
		return msg;
	}
	/***
	 * 接口：order_payment_balance
	 * 功能：余额支付
	 * 请求参数：userId（用户id），order_no（订单号）
	 * @return  返回Msg
	 * @return  msg (服务器返回的提示)
	 * @return  data true/false
	 */
	public static Msg balancePayment(int userId,String OrderNum){
		// Pays an order from the account balance; the reply is handled as in confirmReceiveGoods.
		Msg msg=new Msg();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId+"");
		// OrderNum is put in as is, without adding "", so a null stays null in the map.
		map.put("order_no", OrderNum);
		
		String result = HttpUtils.connect(Constant.NEW_URL+"order_payment_balance", map);
		if(result!=null&&!"".equals(result)){
			try {
				msg.setSuccess(true);
				JSONObject json = GetJSONObject.getJSONObject(result);
				msg.setData(json.getBoolean("success"));
				msg.setMsg(json.getString("msg"));
			} catch (Exception e) {
				msg.setSuccess(false);
				msg.setMsg("网络繁忙，请稍后重试");
				msg.setData(null);
				e.printStackTrace();
			}
		}else{
			msg.setMsg("服务器连接失败");
			msg.setSuccess(false);
			msg.setData(null);
		}
		return msg;
	}
	/***
	 * 接口：order_evaluate_add
	 * 功能：提交评论 请求参数：userID（用户ID），goodsId用户评论的商品ID ，orderId
	 * 订单ID， evaluation评价,quality（商品质量）,speed（速度）
	 * ,service（服务）, content 评论内容
	 */
	public static Msg subMitEvlution(int userID, int goodsId, int orderId,
			String evaluation, String quality, String speed, String service,
			String content) {
		// Submits one goods review for one order; the three rating strings and the content are
		// sent unchanged.
		Msg msg = new Msg();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userID + "");
		map.put("orderId", orderId + "");
		// The ids are converted to decimal text, so goodsId 0 is sent as "0".
		map.put("goodsId", goodsId+"");
		map.put("evaluation", evaluation);
		map.put("quality", quality);
		map.put("speed", speed);
		map.put("service", service);
		map.put("content", content);
		String result = HttpUtils.connect(Constant.NEW_URL
				+ "order_evaluate_add", map);
		if (result != null && !"".equals(result)) {
			try {
				msg.setSuccess(true);
				JSONObject json = GetJSONObject.getJSONObject(result);
				msg.setData(json.getBoolean("success"));
				msg.setMsg(json.getString("msg"));
			} catch (Exception e) {
				msg.setSuccess(false);
				msg.setMsg("网络繁忙，请稍后重试");
				msg.setData(null);
				e.printStackTrace();
			}

		} else {
			msg.setMsg("服务器连接失败");
			msg.setSuccess(false);
			msg.setData(null);
		}
		return msg;
	}
	/***
	 * 接口：users_address_addOrEdit
	 * 功能：添加或修改收货地址
	 * 请求参数：recordId（地址id），token（用户id），name（姓名），fixPhone（固定电话），email(邮编)
	 * ，phone（手机号)，detailAddress（详细地址），receiveAddress(格式：省,市,区)
	 * @return  返回Msg
	 * @return  msg (服务器返回的提示)
	 * @return  data (服务器返回的 success)
	 */
	public static Msg insertAddress(String recordId,int token,String name,
			String phone,String fixPhone,String email,String receiveAddress,String detailAddress){
		// receiveAddress must hold at least three comma-separated parts: "P,C,D" gives province P,
		// city C and area D, and any further parts are ignored. String.split drops trailing empty
		// parts, so "P,C," yields two parts and throws ArrayIndexOutOfBoundsException. This
		// happens before the try, so it reaches the caller and no request is sent.
		String [] arr=receiveAddress.split(",");
		String province=arr[0];
		String city=arr[1];
		String area=arr[2];
		Msg msg=new Msg();
		Map<String, String> map = new HashMap<String, String>();
		// recordId is sent as the id field unchanged, including when it is null or empty.
		map.put("id", recordId);
		map.put("userId", token+"");
		map.put("province", province);
		map.put("city", city);
		map.put("area", area);
		map.put("acceptName", name);
		map.put("address", detailAddress);
		// The value passed as email is sent as the postCode field.
		map.put("postCode", email);
		map.put("mobile", phone);
		map.put("telephone", fixPhone);
		
		String result = HttpUtils.connect(Constant.NEW_URL+"users_address_addOrEdit", map);
		if(result!=null&&!"".equals(result)){
			try {
				msg.setSuccess(true);
				JSONObject json=GetJSONObject.getJSONObject(result);
				msg.setData(json.getBoolean("success"));
				msg.setMsg(json.getString("msg"));
			} catch (Exception e) {
				msg.setSuccess(false);
				msg.setMsg("网络繁忙，请稍后重试");
				msg.setData(null);
				e.printStackTrace();
			}
		}else{
			msg.setMsg("服务器连接失败");
			msg.setSuccess(false);
			msg.setData(null);
		}
		return msg;
	}
	/***
	 * 接口：users_log_amount_delete / users_log_point_delete
	 * 功能：删除余额或积分记录
	 * 请求参数：idStr（记录id），which（balance 或 point）
	 * @return  返回Msg
	 * @return data true if delete true
	 */
	public static Msg deleteBalance(String idStr,String which){
		// result stays null unless which matches one of the two constants, so an unknown value
		// sends nothing and falls into the connection-failure branch.
		String result = null;
		Msg msg=new Msg();
		Map<String, String> map = new HashMap<String, String>();
		map.put("idStr", idStr);
		// which must not be null; a null value throws NullPointerException before any request.
		if (which.equals(Constant.BUNDLE_VALUE_BALANCE_INFO)) {
			result = HttpUtils.connect(Constant.NEW_URL+"users_log_amount_delete", map);
		}else if(which.equals(Constant.BUNDLE_VALUE_POINT_INFO)){
			result = HttpUtils.connect(Constant.NEW_URL+"users_log_point_delete", map);
		}
		if(result!=null&&!"".equals(result)){
			try {
				msg.setSuccess(true);
				JSONObject json=GetJSONObject.getJSONObject(result);
				msg.setData(json.getBoolean("success"));
				msg.setMsg(json.getString("msg"));
			} catch (Exception e) {
				msg.setSuccess(false);
				msg.setMsg("网络繁忙，请稍后重试");
				msg.setData(null);
				e.printStackTrace();
			}
		}else{
			msg.setMsg("服务器连接失败");
			msg.setSuccess(false);
			// On a missing reply, data is Boolean false rather than null, so callers can cast it
			// to Boolean on this path; a parse failure still leaves data null.
			msg.setData(false);
		}
		return msg;
	}
	/***
	 * 接口：users_address_delete
	 * 功能：删除地址
	 * 请求参数：recordId（地址id）
	 * @return  返回Msg
	 * @return data true if delete true
	 */
	public static Msg deleteAddress(int recordId){
		// Deletes one address by id; the reply is handled as in deleteBalance, including false
		// data when no reply comes back.
		Msg msg=new Msg();
		Map<String, String> map = new HashMap<String,String>();
		// The int id is sent as decimal text.
		map.put("id", recordId+"");
		String result = HttpUtils.connect(Constant.NEW_URL+"users_address_delete", map);
		if(result!=null&&!"".equals(result)){
			try {
				msg.setSuccess(true);
				JSONObject json=GetJSONObject.getJSONObject(result);
				msg.setData(json.getBoolean("success"));
				msg.setMsg(json.getString("msg"));
			} catch (Exception e) {
				msg.setSuccess(false);
				msg.setMsg("网络繁忙，请稍后重试");
				msg.setData(null);
				e.printStackTrace();
			}
		}else{
			msg.setMsg("服务器连接失败");
			msg.setSuccess(false);
			msg.setData(false);
		}
		return msg;
	}
	/***
	 * 接口：users_address_setDefault
	 * 功能：设置为默认收货地址
	 * 请求参数：token（用户id），recordId(地址id)
	 * @return  返回Msg
	 * @return  msg (服务器返回的提示)
	 * @return  data (服务器返回的 success)
	 */
	public static Msg setDefaultAddress(String recordId,int token){
		// Marks one address as the user's default; the reply is handled as in confirmReceiveGoods.
		Msg msg=new Msg();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", recordId);
		map.put("userId", token+"");
		
		String result = HttpUtils.connect(Constant.NEW_URL+"users_address_setDefault", map);
		if(result!=null&&!"".equals(result)){
			try {
				msg.setSuccess(true);
				JSONObject json=GetJSONObject.getJSONObject(result);
				msg.setData(json.getBoolean("success"));
				msg.setMsg(json.getString("msg"));
			} catch (Exception e) {
				msg.setSuccess(false);
				msg.setMsg("网络繁忙，请稍后重试");
				msg.setData(null);
				e.printStackTrace();
			}
		}else{
			msg.setMsg("服务器连接失败");
			msg.setSuccess(false);
			msg.setData(null);
		}
		return msg;
	}

	/***
	 * 接口：order_save
	 * 功能：传入用户id，支付方式，快递方式，收货人姓名，邮政编码，固定电话，联系电话
	 * ，联系地址，详细地址，订单留言去下单。
	 * 请求参数：userId（用户id），payment_id(支付方式id),express_id（配送方式id）, accept_name（收货人姓名），
	 *      post_code（邮政编码）,telphone(固定电话)，mobile(电话)，area(联系地址)
	 *      ,address（详细地址）,message（订单留言）
	 * @return  返回Msg
	 * @return data 订单号
	 */
	public static Msg submitOrders(int token,int payment_id,int express_id,String accept_name,String post_code
			,String telphone,String mobile,String area,String address,String message){
		// Places an order; on success data holds the order number string the server returns.
		Msg msg=new Msg();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", token+"");
		map.put("payment_id", payment_id+"");
		map.put("express_id", express_id+"");
		map.put("accept_name", accept_name);
		map.put("post_code", post_code);
		map.put("telphone", telphone);
		map.put("mobile", mobile);
		map.put("area", area);
		map.put("address", address);
		map.put("message",message);
		
		String result = HttpUtils.connect(Constant.NEW_URL+"order_save", map);
		if(result!=null&&!"".equals(result)){
			try {
				JSONObject jobj = GetJSONObject.getJSONObject(result);
				msg.setSuccess(jobj.getBoolean("success"));
				// The server's msg is stored first, but the failure branch below overwrites it, so
				// callers only see the server text when the order succeeded.
				msg.setMsg(jobj.getString("msg"));
				if (msg.isSuccess()) {
					// The result field is read as a string even if the server sends a number,
					// because getString converts it.
					String order_number = jobj.getString("result");
					msg.setData(order_number);
				} else {
					msg.setMsg("网络繁忙，请稍后重试");
					msg.setData(null);
				}
			} catch (Exception e) {
				msg.setSuccess(false);
				msg.setMsg("网络繁忙，请稍后重试");
				msg.setData(null);
				e.printStackTrace();

			}
		}else{
			msg.setMsg("服务器连接失败");
			msg.setSuccess(false);
			msg.setData(null);
		}
		return msg;
	}
	/***
	 * 接口：users_address
	 * 功能：获取会员地址
	 * 请求参数：token（用户id）
	 * @return  返回Msg
	 * @return  data （List<Address>[recordId（记录id）,receiverName（收货人姓名），receiverAddress（地址）,
	 *                postCodeString（邮政编码）,receiverPhone（手机号）,telephone（固定电话）,checkFlag(true or false),
	 *                provinceId(省id),cityId(城市id),areaId(区id),detailAddress(详细地址)]）
	 */
	public static Msg getMemberAddressByMemberId(int token){
		// Loads the user's saved addresses; success follows the server's flag, and on success data
		// holds a List of Address.
		Msg msg=new Msg();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", token+"");
		String result = HttpUtils.connect(Constant.NEW_URL+"users_address", map);
		if(result!=null&&!"".equals(result)){
			try {
				JSONObject jobj = GetJSONObject.getJSONObject(result);
				msg.setSuccess(jobj.getBoolean("success"));
				msg.setMsg(jobj.getString("msg"));
				if (msg.isSuccess()) {
					List<Address> list = new ArrayList<Address>();
					JSONArray jobjAddress = jobj.getJSONArray("result");
					for (int i = 0; i < jobjAddress.length(); i++) {
						Address data = new Address();
						JSONObject jobjIn = jobjAddress.getJSONObject(i);
						String recordIdString = jobjIn.getString("id");
						// The receiver name is read under the key "accpetName" exactly as written;
						// a reply without it fails through the catch.
						String acceptName = jobjIn.getString("accpetName");
						String allString = jobjIn.getString("area");
						// The area string must have at least three comma-separated parts. Fewer
						// parts throw inside the try, so one short entry discards the whole list
						// and returns the busy message.
						String [] arr=allString.split(",");
						String province=arr[0];
						String city=arr[1];
						String area=arr[2];
						String address = jobjIn.getString("address");
						String postCode = jobjIn.getString("postCode");
						String mobile = jobjIn.getString("mobile");
						String telephone = jobjIn.getString("telphone");
						String isDefault = jobjIn.getString("isDefault");
						data.setRecordId(recordIdString);
						// The same id is kept twice, as text in recordId and as an int in
						// addressId; a non-numeric id fails the whole call.
						data.setAddressId(Integer.valueOf(recordIdString));
						data.setProvinceId(province);
						data.setCityId(city);
						data.setAreaId(area);
						data.setDetailAddress(address);
						data.setReceiverName(acceptName);
						data.setReceiverPhone(mobile);
						data.setTelephone(telephone);
						data.setPostCodeString(postCode);
						// The comma-joined area text is also kept unsplit as receiverAddress.
						data.setReceiverAddress(allString);
						// Only the exact string "0" means not default; "1", "true" or any other
						// text sets the check flag.
						if (isDefault.equals("0")) {
							data.setCheckFlag(false);
						} else {
							data.setCheckFlag(true);
						}
						list.add(data);
					}
					msg.setData(list);
				} else {
					msg.setMsg("网络繁忙，请稍后重试");
					msg.setData(null);
				}
			} catch (Exception e) {
				msg.setSuccess(false);
				msg.setMsg("网络繁忙，请稍后重试");
				msg.setData(null);
				e.printStackTrace();

			}
		}else{
			msg.setMsg("服务器连接失败");
			msg.setSuccess(false);
			msg.setData(null);
		}
		return msg;
	}
	/**
	 *  清空购物车 shopping_cart_clear
	 * 
	 * */
	public static Msg clearCart(int token){
		// Empties the user's cart; success and msg come straight from the server, and no data is
		// set on a parsed reply.
		Msg msg=new Msg();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", token+"");
		String result=HttpUtils.connect(Constant.NEW_URL+"shopping_cart_clear", map);
		// There is no else branch, so when there is no reply the Msg is returned without any field
		// set by this method.
		if(result!=null&&!"".equals(result)){
			try {
				JSONObject jobj = GetJSONObject.getJSONObject(result);
				msg.setSuccess(jobj.getBoolean("success"));
				msg.setMsg(jobj.getString("msg"));
				
			} catch (Exception e) {
				msg.setSuccess(false);
				msg.setMsg("网络繁忙，请稍后重试");
				msg.setData(null);
				e.printStackTrace();
			}
		}
		
		return msg;
	}
	/**
	 * 用户收藏订单中的商品 :users_favorite_add_from_order
	 * */
	public static Msg collectCommodityFromOrder(String userId,String orderId){
		// Adds the goods of an order to the user's favorites; both ids are taken as strings and
		// sent unchanged.
		Msg msg=new Msg();
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", orderId);
		map.put("userId", userId);
		String result=HttpUtils.connect(Constant.NEW_URL+"users_favorite_add_from_order", map);
		// As in clearCart, a null or empty reply returns the Msg without any field set here.
		if(result!=null&&!"".equals(result)){
			try {
				JSONObject jobj = GetJSONObject.getJSONObject(result);
				msg.setSuccess(jobj.getBoolean("success"));
				msg.setMsg(jobj.getString("msg"));
				
			} catch (Exception e) {
				// This catch replaces only the message; success keeps the value it had before the
				// failure, and data is left unset.
				msg.setMsg("网络繁忙，请稍后重试");
				e.printStackTrace();
			}
		}
		
		return msg;
	}
}
