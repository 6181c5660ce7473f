/*
 * Fetches commodity categories and the full per-category catalogue from the shop server and turns
 * the JSON replies into Classification, Commodity and GoodsLoadInfo objects inside a Msg. Each
 * method builds a parameter map, calls HttpUtils.connect on a path under Constant.NEW_URL and
 * checks for an empty reply before parsing. The methods share no state and can be called in any
 * order. Every outcome, including connection and parse failures, is reported through the returned
 * Msg's success flag and message rather than by throwing.
 */
package com.renmeren.hao.entity.manager;

import android.util.Base64;

import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.entity.Classification;
import com.renmeren.hao.entity.Commodity;
import com.renmeren.hao.entity.GoodsLoadInfo;
import com.renmeren.hao.entity.Msg;
import com.renmeren.hao.util.GetJSONObject;
import com.renmeren.hao.util.HttpUtils;
import com.renmeren.hao.util.PinyinUtils;
import com.renmeren.hao.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassificationManager {
	/**
	 * Loads the child categories of the category whose id is passed as parentId; on success the
	 * data is a List<Classification>, otherwise it is null and the message explains the failure.
	 */
	public static Msg getCommodityClassifications(String id) {
		Msg msg = new Msg();
		Map<String, String> params = new HashMap<String, String>();
		params.put("parentId", id);
		String result = HttpUtils.connect(Constant.NEW_URL + "goods_category",
				params);
		// A null or empty body is treated as a failed connection and returned at once, so the JSON
		// parsing below only ever sees a non-empty reply.
		if (result == null || "".equals(result)) {
			msg.setMsg("服务器连接失败");
			msg.setSuccess(false);
			msg.setData(null);
			return msg;
		}
		try {
			JSONObject object = GetJSONObject.getJSONObject(result);
			// getBoolean requires the success field to be a boolean or the text "true"/"false";
			// anything else throws and lands in the catch as a failure.
			msg.setSuccess(object.getBoolean("success"));
			if (msg.isSuccess()) {
				List<Classification> list = new ArrayList<Classification>();
				JSONArray array = object.getJSONArray("result");
				JSONObject obj;
				for (int i = 0; i < array.length(); ++i) {
					Classification news = new Classification();
					obj = array.getJSONObject(i);
					String urlString = obj.getString("img_url");
					String ID = obj.getString("id");
					String titleString = obj.getString("title");
					// The server sends a relative image path, so HOST_URL is prefixed to make a
					// full URL.
					news.setIconUrl(Constant.HOST_URL+urlString);
					// A non-numeric id throws NumberFormatException, which the catch turns into a
					// failed Msg.
					news.setId(Integer.valueOf(ID));
					news.setName(titleString);
					list.add(news);
				}
				msg.setData(list);
			} else {
				msg.setMsg("网络繁忙，请稍后重试");
				msg.setData(null);
			}
		} catch (Exception e) {
			// Any parse error, such as a missing key or a bad id, ends here with success false,
			// whatever the server's own success flag said.
			msg.setSuccess(false);
			msg.setMsg("网络繁忙，请稍后重试");
			e.printStackTrace();
		}

		return msg;
	}

	/**
	 * Loads every category together with its goods for one user in a single request. On success
	 * the data is a two-element Object[]: a List<Classification> in server order, then a map from
	 * category id string to GoodsLoadInfo.
	 */
	public static Msg getAllCommodity(String userId) {
		Msg msg = new Msg();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		String result = HttpUtils.connect(Constant.NEW_URL + "goods_list_v1_1",
				params);
		if (result == null || "".equals(result)) {
			msg.setMsg("服务器连接失败");
			msg.setSuccess(false);
			msg.setData(null);
			return msg;
		}
		JSONObject object;
		try {
			// the response is Base64-encoded compressed JSON
			byte[] bt = Base64.decode(result, Base64.DEFAULT);
			// The Base64 text is decoded to bytes first, and StringUtil.uncompress then rebuilds
			// the JSON text that is parsed below.
			result = StringUtil.uncompress(bt);
			object = GetJSONObject.getJSONObject(result);
			// success is read as text and compared without regard to case, so only the word true,
			// in any case, counts as success.
			msg.setSuccess(object.getString("success").equalsIgnoreCase("true"));
			// The server's message is kept on success; on failure it is replaced by the generic
			// busy message below.
			msg.setMsg(object.getString("msg"));
			if (msg.isSuccess()) {
				JSONObject objClassify;
				JSONArray listArray, arrayItems;
				JSONObject obj, objItem;
				List<Classification> listClassify = new ArrayList<Classification>();
				// A LinkedHashMap keeps categories in insertion order, so iterating the map
				// matches the order of listClassify even though the variable is typed as HashMap.
				HashMap<String, GoodsLoadInfo> commodityHashMap = new LinkedHashMap<String, GoodsLoadInfo>();
				JSONObject resultObj = object.getJSONObject("result");
				listArray = resultObj.getJSONArray("list");
				for (int i = 0; i < listArray.length(); ++i) {
					obj = listArray.getJSONObject(i);
					objClassify = obj.getJSONObject("category");
					String classifyId = objClassify.getString("id");
					String titleString = objClassify.getString("title");
					Classification news = new Classification();
					news.setId(Integer.valueOf(classifyId));
					news.setName(titleString);
					listClassify.add(news);
					// The goods of each category are read from the key "itmes", spelled exactly as
					// the reply uses it.
					arrayItems = obj.getJSONArray("itmes");
					List<Commodity> listCommodity = new ArrayList<Commodity>();
					for (int j = 0; j < arrayItems.length(); ++j) {
						Commodity item = new Commodity();
						objItem = arrayItems.getJSONObject(j);
						String id = objItem.getString("id");
						String title = objItem.getString("title");
						String sell_price = objItem.getString("sell_price");
						String unit = objItem.getString("goods_unit");
						boolean isFavorited = objItem.getString("favorited")
								.equalsIgnoreCase("true");
						item.setCommodityId(Integer.valueOf(id));
						item.setCommodityIntroduction(title);
						// The initials and the full pinyin are both derived from the title text,
						// so they stay in step with the introduction just set.
						item.setAbbr(PinyinUtils.getFirstSpell(item
								.getCommodityIntroduction()));
						item.setPinyin(PinyinUtils.getPingYin(item
								.getCommodityIntroduction()));
						item.setCommodityNum(sell_price);
						item.setCollectedFlag(isFavorited);
						item.setUnit(unit);

						listCommodity.add(item);
					}
					GoodsLoadInfo goodsLoadInfo = new GoodsLoadInfo();
					// Each category's goods start with index 1 and hold the whole item list from
					// this reply.
					goodsLoadInfo.setIndex(1);
					goodsLoadInfo.setList(listCommodity);
					// Keys are category ids as strings; a repeated id in the reply overwrites the
					// earlier entry in the map while listClassify keeps both.
					commodityHashMap.put(classifyId, goodsLoadInfo);
				}
				msg.setData(new Object[] { listClassify, commodityHashMap });
			} else {
				msg.setMsg("网络繁忙，请稍后重试");
				msg.setData(null);
			}
		} catch (Exception e) {
			msg.setSuccess(false);
			msg.setMsg("网络繁忙，请稍后重试");
			e.printStackTrace();
		}
		return msg;
	}
}
