/*
 * At process start, stores itself in a static field and reads the saved token from preferences. It
 * then parses a bundled JSON asset into three static, index-parallel lists of provinces, cities
 * and areas that the whole app can use. If no push token is saved yet, it registers with the
 * Tencent XG push service and stores the token the service returns. Retries are issued from the
 * registration callbacks, bounded by a static counter shared across all attempts.
 */
package com.renmeren.hao.app;

import android.app.Application;
import android.content.Context;

import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;
import com.renmeren.hao.util.StringUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application{

	public static MyApplication instance = null;
	/**
	 * The three lists are parallel by index: cities.get(i) holds the cities of
	 * provinces.get(i), and areas.get(i).get(j) holds the areas of that city.
	 */
	public static List<String> provinces = new ArrayList<String>();
	public static List<List<String>> cities = new ArrayList<List<String>>();
	public static List<List<List<String>>> areas = new ArrayList<List<List<String>>>();
	/**
	 * Decremented at the start of each buildXGToken call, and retries happen only while it is
	 * above zero. Calls one to five take it from 5 down to 0, and the fifth call's callbacks no
	 * longer retry, so registration runs at most five times per process.
	 */
	private static int XG_TOKEN_GET_TIMES = 5;
	
	/**
	 * Stays -1 until onCreate loads it from DataSharedPreference.
	 */
	public int token = -1;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		MyApplication.instance = this;	
		token = new DataSharedPreference(this).getToken();
		String jsonData = getFromAssets("data_json_n.txt");
		try {
			// Expected shape: an array of objects, each with "p" for the province name and "cc"
			// for its cities. Each city has "c" for its name and "ct" for an array of objects
			// whose "n" is an area name. A JSONException is printed and ends parsing.
			JSONArray arry = new JSONArray(jsonData);
			for (int i = 0; i < arry.length(); i++) {
				JSONObject object = (JSONObject) arry.get(i);
				String privice = object.getString("p");
				provinces.add(privice);

				JSONArray arr = object.getJSONArray("cc");
				List<String> cityList = new ArrayList<String>();
				List<List<String>> twoList = new ArrayList<List<String>>();

				for (int j = 0; j < arr.length(); j++) {

					JSONObject oJsonObject = arr.getJSONObject(j);
					String cc = oJsonObject.getString("c");
					cityList.add(cc);

					JSONArray arreaArray = oJsonObject.getJSONArray("ct");
					List<String> arreaList = new ArrayList<String>();
					for (int m = 0; m < arreaArray.length(); m++) {
						JSONObject cityName = arreaArray.getJSONObject(m);
						String name = cityName.getString("n");
						arreaList.add(name);
					}
					twoList.add(arreaList);
				}
				cities.add(cityList);	 
				areas.add(twoList);				
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		buildXGToken();	
	}

	private String getFromAssets(String fileName)  
	    {  
	        BufferedReader bufReader = null;
	        try  
	        {  
	            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName) );  
	            bufReader = new BufferedReader(inputReader); 	          
	            String line="";  
	            String result="";  
	            
	            // Lines are appended with no separator between them.
	            while((line = bufReader.readLine()) != null)
	            {
	            	result += line;	            
	            }
	            
	            return result;  
	        }  
	        catch(Exception e)  
	        {  
	            // 读取失败时返回null
	        }	
	        finally
	        {
	            try { if (bufReader != null) bufReader.close(); } catch(Exception e) { }
	        }
	       return null;      
	  }   
	
	private void buildXGToken(){		
		XG_TOKEN_GET_TIMES -- ;
		XGPushConfig.enableDebug(this, false);
		Context mContext = getApplicationContext();	
		DataSharedPreference msp = new DataSharedPreference(this);
		String xgToken = msp.getXGToken();
		if(xgToken.equals(""))
		{
			XGPushManager.registerPush(mContext, new XGIOperateCallback(){

			@Override
			public void onSuccess(Object data, int flag) {
				String token = XGPushConfig.getToken(getApplicationContext());		
				DataSharedPreference msp = new DataSharedPreference(MyApplication.instance);
				msp.setXGToken(token);	
				if(StringUtil.isStringEmpty(token) && XG_TOKEN_GET_TIMES > 0){
					buildXGToken();
				}
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				if(XG_TOKEN_GET_TIMES > 0){
					buildXGToken();
				}
			}});
		}
	}
}
