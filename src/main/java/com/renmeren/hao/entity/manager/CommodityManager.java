/*
 * Wraps the shop server's goods, favourites and shopping-cart calls, each of which posts a
 * parameter map to a path under Constant.NEW_URL and parses the JSON reply into a Msg. List calls
 * fill Commodity objects, gotoBuy builds an Order with address, logistics, payment and goods, and
 * the add and delete calls only carry the server's flag and message back. A null or empty reply
 * returns the new Msg untouched. Parse errors only replace the message with a generic one. The
 * methods share no state.
 */
package com.renmeren.hao.entity.manager;

import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.entity.Address;
import com.renmeren.hao.entity.Commodity;
import com.renmeren.hao.entity.Logistics;
import com.renmeren.hao.entity.Msg;
import com.renmeren.hao.entity.Order;
import com.renmeren.hao.entity.Payment;
import com.renmeren.hao.util.GetJSONObject;
import com.renmeren.hao.util.HttpUtils;
import com.renmeren.hao.util.PinyinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityManager {
	/**
	 * Fetches one page of goods in a category, filtered by place and keyword and ordered by
	 * orderField; on success the data is a List<Commodity>.
	 */
	public static Msg getCommodityListByGroupId(int categoryId,
			String orderField, int sort, String place, String keyword,
			int pageIndex, int pageSize) {
		Msg msg = new Msg();
		Map<String, String> params = new HashMap<String, String>();
		params.put("categoryId", String.valueOf(categoryId));
		params.put("orderField", orderField);
		// Sort codes 3 and 5 both send desc and 4 sends asc; any other value omits the sort
		// parameter, e.g. sort 0 sends no sort key at all.
		switch (sort) {
		case 5:
		case 3:
			params.put("sort", "desc");
			break;
		case 4:
			params.put("sort", "asc");
			break;
		}
		params.put("place", place);
		params.put("keyword", keyword);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		String result = HttpUtils.connect(Constant.NEW_URL + "goods_list",
				params);
		// No message or success value is set here, so the caller gets the Msg exactly as its
		// constructor left it.
		if (result == null || "".equals(result)) {
			return msg;
		}
		try {
			JSONObject object = GetJSONObject.getJSONObject(result);
			msg.setSuccess(object.getBoolean("success"));
			if (msg.isSuccess()) {
				List<Commodity> list = new ArrayList<Commodity>();
				JSONArray array = object.getJSONArray("result");
				JSONObject obj;
				for (int i = 0; i < array.length(); ++i) {
					Commodity news = new Commodity();
					obj = array.getJSONObject(i);
					String ID = obj.getString("id");
					String sell_price = obj.getString("sell_price");
					String title = obj.getString("title");
					String unit = obj.getString("goods_unit");
					// favorited is compared as text without regard to case, so true in any case
					// marks the item as collected.
					boolean isFavorited = obj.getString("favorited")
							.equalsIgnoreCase("true");
					news.setCommodityId(Integer.valueOf(ID));
					news.setCommodityIntroduction(title);
					news.setAbbr(PinyinUtils.getFirstSpell(news
							.getCommodityIntroduction()));
					news.setCommodityNum(sell_price);
					news.setCollectedFlag(isFavorited);
					news.setUnit(unit);
					list.add(news);
				}
				msg.setData(list);
			}

		} catch (Exception e) {
			msg.setMsg("网络繁忙，请稍后重试");
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Lists the user's favourite goods as Commodity objects; the goods id comes from goods_id
	 * rather than id as in the other lists.
	 */
	public static Msg getCommodityListInCollection(String userId) {
		Msg msg = new Msg();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		String result = HttpUtils.connect(Constant.NEW_URL
				+ "users_favorite_v1_1", params);
		if (result == null || "".equals(result)) {
			return msg;
		}
		try {
			JSONObject object = GetJSONObject.getJSONObject(result);
			msg.setSuccess(object.getBoolean("success"));
			if (msg.isSuccess()) {
				List<Commodity> list = new ArrayList<Commodity>();
				JSONArray array = object.getJSONArray("result");
				JSONObject obj;
				for (int i = 0; i < array.length(); ++i) {
					Commodity news = new Commodity();
					obj = array.getJSONObject(i);
					String ID = obj.getString("goods_id");
					String sell_price = obj.getString("sell_price");
					String title = obj.getString("title");
					String unit = obj.getString("goods_unit");
					news.setCommodityId(Integer.valueOf(ID));
					news.setCommodityIntroduction(title);
					news.setAbbr(PinyinUtils.getFirstSpell(news
							.getCommodityIntroduction()));
					news.setCommodityNum(sell_price);
					// Every entry here is a favourite, so the collected flag is set
					// unconditionally instead of being read from the reply.
					news.setCollectedFlag(true);
					news.setUnit(unit);

					list.add(news);
				}

				msg.setData(list);
			}

		} catch (Exception e) {
			msg.setMsg("网络繁忙，请稍后重试");
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Requests a checkout summary for the given cart entries. Each string is sent with the flag
	 * true, joined as "entry,true|entry,true".
	 */
	public static Msg gotoBuy(int userId, List<String> list) {
		StringBuilder wishItemID = new StringBuilder();
		for (String commodity : list) {
			wishItemID.append(commodity).append(",").append("true").append("|");
		}
		// Removes the trailing "|". For ["12","15"] the builder holds "12,true|15,true|" and
		// becomes "12,true|15,true"; callers pass a non-empty list.
		wishItemID.deleteCharAt(wishItemID.length() - 1);
		String ids = wishItemID.toString();
		Msg msg = new Msg();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", String.valueOf(userId));
		params.put("cartId_goodsId_goodsQuantity_check_str", ids);
		String result = HttpUtils.connect(Constant.NEW_URL
				+ "shopping_cart_settle", params);
		if (result == null || "".equals(result)) {
			return msg;
		}
		try {
			JSONObject object = GetJSONObject.getJSONObject(result);
			msg.setSuccess(object.getBoolean("success"));
			msg.setMsg(object.getString("msg"));
			if (msg.isSuccess()) {
				Order news = new Order();
				JSONObject jsonObject = object.getJSONObject("result");
				Address mAddress = new Address();

				String addrId = jsonObject.getString("addrId");
				String address = jsonObject.getString("address");
				String area = jsonObject.getString("area");
				String accpetName = jsonObject.getString("accpetName");
				String mobile = jsonObject.getString("mobile");
				String telphone = jsonObject.getString("telphone");
				String isDefault = jsonObject.getString("isDefault");
				String postCode=jsonObject.getString("postCode");
				// An empty addrId means the user has no address yet, so both ids are set to -1; a
				// real address gets its numeric id and record id "1".
				if(addrId.equals("") || addrId==null){
					mAddress.setAddressId(Integer.valueOf("-1"));
					mAddress.setRecordId("-1");
				}else{
					mAddress.setAddressId(Integer.valueOf(addrId));
					mAddress.setRecordId("1");
				}
				mAddress.setReceiverAddress(area);
				mAddress.setDetailAddress(address);
				mAddress.setReceiverName(accpetName);
				mAddress.setReceiverPhone(mobile);
				mAddress.setTelephone(telphone);
				mAddress.setPostCodeString(postCode);
				// isDefault is matched without regard to case, so "True" and "true" both mark the
				// address as checked.
				if (isDefault.equalsIgnoreCase("True")) {
					mAddress.setCheckFlag(true);
				} else {
					mAddress.setCheckFlag(false);
				}
				JSONArray logisticArray = jsonObject.getJSONArray("express");
				List<Logistics> logisticsList = new ArrayList<Logistics>();
				JSONObject json;
				for (int i = 0; i < logisticArray.length(); ++i) {
					Logistics logistics = new Logistics();
					json = logisticArray.getJSONObject(i);
					String id = json.getString("expressId");
					String name = json.getString("expressTitle");
					String expressFee = json.getString("expressFee");
					logistics.setId(id);
					logistics.setName(name);
					logistics.setExpressFee(expressFee);
					logisticsList.add(logistics);
				}
				JSONArray paymentArray = jsonObject.getJSONArray("payment");
				List<Payment> paymentList = new ArrayList<Payment>();
				for (int i = 0; i < paymentArray.length(); ++i) {
					Payment payment = new Payment();
					json = paymentArray.getJSONObject(i);
					String id = json.getString("paymentId");
					String name = json.getString("paymentTitle");
					String paymentPoundageAmount=json.getString("paymentPoundageAmount");
					payment.setId(id);
					payment.setName(name);
					// The poundage amount must parse as a double; a non-numeric value throws and
					// the whole Order is dropped in the catch.
					payment.setPaymentPoundageAmount(Double.valueOf(paymentPoundageAmount));
					paymentList.add(payment);
				}
				JSONArray commidyArray = jsonObject.getJSONArray("goods");
				List<Commodity> commidyList = new ArrayList<Commodity>();
				for (int i = 0; i < commidyArray.length(); ++i) {
					Commodity commidy = new Commodity();
					json = commidyArray.getJSONObject(i);
					String id = json.getString("goodsId");
					String name = json.getString("goodsTitle");
					// Goods images arrive as relative paths and are prefixed with HOST_URL like
					// the other image fields.
					String url = Constant.HOST_URL
							+ json.getString("goodsImgUrl");
					String price = json.getString("goodsSellPrice");
					String count = json.getString("goodsCount");
					String unit=json.getString("goods_unit");
					commidy.setCommodityId(Integer.valueOf(id));
					commidy.setCommodityName(name);
					commidy.setBigPictureUrl(url);
					commidy.setCommodityPrice(Float.valueOf(price));
					commidy.setNumCount(count);
					commidy.setUnit(unit);
					commidyList.add(commidy);
				}
				// The order total is kept as the server's text and is not recomputed from the
				// goods prices.
				String money=jsonObject.getString("orderAmount");
				news.setAddres(mAddress);
				news.setCommodities(commidyList);
				news.setLogistics(logisticsList);
				news.setPayWay(paymentList);
				news.setTotalMoney(money);
				msg.setData(news);
			}

		} catch (Exception e) {
			msg.setMsg("网络繁忙，请稍后重试");
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Lists the user's cart for a group. Each Commodity gets the goods id as commodityId and the
	 * cart entry id as recordId, which deleteCartCommodity later sends back.
	 */
	public static Msg getCommodityListInCart(int userId, String groupId) {
		Msg msg = new Msg();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", String.valueOf(userId));
		params.put("groupId", groupId);
		String result = HttpUtils.connect(Constant.NEW_URL
				+ "shopping_cart_list", params);
		if (result == null || "".equals(result)) {
			return msg;
		}
		try {

			JSONObject object = GetJSONObject.getJSONObject(result);
			msg.setSuccess(object.getBoolean("success"));
			if (msg.isSuccess()) {
				List<Commodity> list = new ArrayList<Commodity>();
				JSONArray array = object.getJSONArray("result");
				JSONObject obj;
				for (int i = 0; i < array.length(); ++i) {
					Commodity news = new Commodity();
					obj = array.getJSONObject(i);
					String urlString = obj.getString("img_url");
					String ID = obj.getString("cart_id");
					String goodsIdString = obj.getString("id");
					String titleString = obj.getString("title");
					String price = obj.getString("price");
					String point = obj.getString("point");
					String quantity = obj.getString("quantity");
					news.setBigPictureUrl(Constant.HOST_URL + urlString);
					news.setCommodityId(Integer.valueOf(goodsIdString));
					news.setCommodityIntroduction(titleString);
					news.setCommodityPrice(Float.valueOf(price));
					// The point value is stored with a text label in the stock-quantity field, so
					// that field holds display text rather than a number.
					news.setStockQuantity("积分:" + point);
					news.setRecordId(ID);
					// quantity must be an integer string; otherwise the catch replaces the whole
					// list with an error message.
					news.setNumberInOrder(Integer.valueOf(quantity));
					list.add(news);
				}
				msg.setData(list);
			} else {
				msg.setMsg("网络繁忙，请稍后重试");
			}
		} catch (Exception e) {
			msg.setMsg("网络繁忙，请稍后重试");
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Removes one favourite; only the server's success flag and message are copied into the Msg.
	 */
	public static Msg deleteCollectedCommodity(int userId, int commodityId) {
		Msg msg = new Msg();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", String.valueOf(userId));
		params.put("goodsId", String.valueOf(commodityId));
		String result = HttpUtils.connect(Constant.NEW_URL
				+ "users_favorite_delete_v1_1", params);
		if (result == null || "".equals(result)) {
			return msg;
		}
		try {
			JSONObject object = GetJSONObject.getJSONObject(result);
			msg.setSuccess(object.getBoolean("success"));
			msg.setMsg(object.getString("msg"));
		} catch (Exception e) {
			msg.setMsg("网络繁忙，请稍后重试");
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Deletes cart entries by their record ids, joined by commas, e.g. record ids "7" and "9"
	 * become "7,9". Callers pass a non-empty list, because the last character is always removed as
	 * the trailing comma.
	 */
	public static Msg deleteCartCommodity(List<Commodity> deleteList, int token) {
		StringBuilder wishItemID = new StringBuilder();
		for (Commodity commodity : deleteList) {
			wishItemID.append(commodity.getRecordId()).append(",");
		}
		wishItemID.deleteCharAt(wishItemID.length() - 1);
		String ids = wishItemID.toString();
		Msg msg = new Msg();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", String.valueOf(token));
		params.put("cartIdStr", ids);
		String result = HttpUtils.connect(Constant.NEW_URL
				+ "shopping_cart_delete", params);
		if (result == null || "".equals(result)) {
			return msg;
		}
		try {
			// Here success only means a reply was received and parsed; the server's own result is
			// returned as a Boolean in data.
			msg.setSuccess(true);
			JSONObject object = GetJSONObject.getJSONObject(result);
			msg.setData(object.getBoolean("success"));
			msg.setMsg(object.getString("msg"));
		} catch (Exception e) {
			msg.setMsg("网络繁忙，请稍后重试");
			e.printStackTrace();
		}

		return msg;
	}

	/**
	 * Adds goods described by a JSON string to the cart; on success the data is the new cart ids
	 * as a String array.
	 */
	public static Msg addToCart(String userId, String json) {
		Msg msg = new Msg();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", String.valueOf(userId));
		params.put("goods_json_data", json);
		String result = HttpUtils.connect(Constant.NEW_URL
				+ "shopping_cart_add", params);
		if (result == null || "".equals(result)) {
			return msg;
		}
		try {
			JSONObject object = GetJSONObject.getJSONObject(result);
			// Boolean.parseBoolean accepts "true" in any case and treats every other text as
			// false, so it does not throw on an unexpected value.
			msg.setSuccess(Boolean.parseBoolean(object.getString("success")));
			msg.setMsg(object.getString("msg"));
			if (msg.isSuccess()) {
				String cartIds = object.getJSONObject("result").getString(
						"cartIds");
				// The comma-separated ids are split into an array, e.g. "3,4" becomes ["3","4"].
				String[] idsStrings = cartIds.split(",");
				msg.setData(idsStrings);
			} else {
				msg.setData(null);
			}

		} catch (Exception e) {
			msg.setMsg("网络繁忙，请稍后重试");
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Adds a goods item to the user's favourites and returns the server's flag and message.
	 */
	public static Msg collectCommodity(int userId, int commodityId) {
		Msg msg = new Msg();
		Map<String, String> params = new HashMap<String, String>();
		params.put("goodsId", String.valueOf(commodityId));
		params.put("userId", String.valueOf(userId));
		String result = HttpUtils.connect(Constant.NEW_URL
				+ "users_favorite_add", params);
		if (result == null || "".equals(result)) {
			return msg;
		}
		try {
			JSONObject object = GetJSONObject.getJSONObject(result);
			msg.setSuccess(object.getBoolean("success"));
			msg.setMsg(object.getString("msg"));	
		} catch (Exception e) {
			msg.setMsg("网络繁忙，请稍后重试");
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Asks whether the user has favourited a goods item; the answer is the server's success flag,
	 * which is placed in data.
	 */
	public static Msg checkCollect(int goodsId,int token) {
		Msg msg = new Msg();
		Map<String, String> params = new HashMap<String, String>();
		params.put("goodsId", String.valueOf(goodsId));
		params.put("userId", String.valueOf(token));
		String result = HttpUtils.connect(Constant.NEW_URL
				+ "users_check_goods_favorited", params);
		if (result == null || "".equals(result)) {
			return msg;
		}
		try {
			// As in deleteCartCommodity, success marks a parsed reply, and data, not success,
			// carries whether the item is favourited.
			msg.setSuccess(true);
			JSONObject object = GetJSONObject.getJSONObject(result);
			msg.setData(object.getBoolean("success"));
			msg.setMsg(object.getString("msg"));
		} catch (Exception e) {
			msg.setMsg("网络繁忙，请稍后重试");
			e.printStackTrace();
		}
		return msg;
	}
}
