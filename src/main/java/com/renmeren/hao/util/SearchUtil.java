/*
 * Searches commodities held in memory, grouped by classify id, and reports the first one whose
 * pinyin, abbreviation or introduction passes the StringUtil tests against the query. The match is
 * reported through the ISearInMemberList callback as classify id, commodity id and list position.
 */
package com.renmeren.hao.util;

import com.renmeren.hao.entity.Commodity;
import com.renmeren.hao.entity.GoodsLoadInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchUtil {
	public interface SearInter
	{
		void searInfo(List<Commodity> list,int i,int j);
	}
	public interface ISearInMemberList{
		void searInfo(String classifyId,String commodityId, int position);
	}
	/**
	 * 从内存中查询满足条件的数据
	 */
	public  void searchInMemList(String info,HashMap<String, GoodsLoadInfo> mHashMap,ISearInMemberList searInter){
		/* 从内存中获取 */
		String classifyid = "";
		String commodityId = "";
		if(mHashMap!=null){
			Set<Map.Entry<String, GoodsLoadInfo>> entryset = mHashMap.entrySet();
			Iterator<Map.Entry<String, GoodsLoadInfo>> iter = entryset.iterator();
			// HashMap iteration order is unspecified, so when several commodities match, which one
			// is reported can vary; with no match the callback is never called.
			while (iter.hasNext()) {
				Map.Entry<String, GoodsLoadInfo> entry = iter.next();//获得一个存放键值对的Map.Entry对象
				GoodsLoadInfo goodsLoadInfo = entry.getValue();
				List<Commodity> list = goodsLoadInfo.getList();
				for(int i=0;i<list.size();i++)
					{					
						Commodity item = list.get(i);
						String pinyin = item.getPinyin();
						String abbr = item.getAbbr();
						String commodityIntroduction = item.getCommodityIntroduction();
						if(StringUtil.isStrInStringStart(pinyin, info) 
								|| StringUtil.isStrInStringStart(abbr, info)
								|| StringUtil.isStrInString(commodityIntroduction, info))
						{
							classifyid = entry.getKey();// 获得key
							commodityId = String.valueOf(item.getCommodityId());
								if(!classifyid.equals("")&&!commodityId.equals(""))
									searInter.searInfo(classifyid, commodityId,i);
							// The search stops at the first match even when an empty id kept the
							// callback from firing.
							return;
						}
					}
			}
		}
	}
}
