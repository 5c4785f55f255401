/*
 * Fetches region data and turns it into lists. getDataFromUrlAndServer returns the raw text and
 * getString2JSONArray parses it. The list and id helpers then walk an array of objects whose named
 * field holds a nested array as text. Each step reports failure by returning null, a partial list
 * or 0 instead of throwing, so callers must check each result before passing it on. The instance
 * from getInstance holds no state, as every method is static.
 */
package com.obdato.kefu.util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealWithProvinceCityAreaData {
	private static DealWithProvinceCityAreaData tools;
	
	public static DealWithProvinceCityAreaData getInstance() {
		if(tools == null){
			
			tools = new DealWithProvinceCityAreaData();
		}
		
		return tools;
	}
	
	public static String getDataFromUrlAndServer(final String _url) {
		String requestData=null;
		// Any failure closes the shared loading dialog through PromptManager and returns null, so
		// a dialog shown before the request is taken down.
		try {
			requestData = Http.get(_url);
		} catch (MalformedURLException e) {
			PromptManager.closeLoddingDialog();
			e.printStackTrace();
		} catch (ProtocolException e) {
			PromptManager.closeLoddingDialog();
			e.printStackTrace();
		} catch (IOException e) {
			PromptManager.closeLoddingDialog();
			e.printStackTrace();
		}catch (Exception e) {
			PromptManager.closeLoddingDialog();
			e.printStackTrace();
		}
		return requestData;
	}

	public static JSONArray getString2JSONArray(final String resultData){
		JSONArray jsonArr = null;
		try {
			// Null or malformed text gives a null array.
			jsonArr = new JSONArray(resultData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArr;
	}

	public static List<String> getJSONArray2ListData(final JSONArray jsonArr) throws JSONException {
		List<String> listData = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObject = jsonArr.getJSONObject(i);
				// The SSQList value is read as a string and parsed again, so it may be stored as
				// JSON text. For example, [{"SSQList":"[{\"name\":\"A\"},{\"name\":\"B\"}]"}]
				// gives [A, B].
				JSONArray arr = new JSONArray(jsonObject.getString("SSQList"));
				for (int j = 0; j < arr.length(); j++) {
					String name = ((JSONObject) arr.get(j)).getString("name");
					listData.add(name);
				}
			}
			// On any error the names gathered so far are returned, so the list can be partial but
			// is never null.
			return listData;
		} catch (Exception e) {
			e.printStackTrace();
			return listData;
		}
	}
	
	public static List<String> getVIPJSONArray2ListData(final JSONArray jsonArr) throws JSONException {
		List<String> listData = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObject = jsonArr.getJSONObject(i);
				// Same walk as getJSONArray2ListData, but over provMapList entries, collecting
				// their province values.
				JSONArray arr = new JSONArray(jsonObject.getString("provMapList"));
				for (int j = 0; j < arr.length(); j++) {
					String name = ((JSONObject) arr.get(j)).getString("province");
					listData.add(name);
				}
			}
			return listData;
		} catch (Exception e) {
			e.printStackTrace();
			return listData;
		}
	}
	
	public static List<String> getVIPCityJSONArray2List(final JSONArray jsonArr) throws JSONException {
		List<String> listData = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObject = jsonArr.getJSONObject(i);
				// Same walk again over cityMapList entries, collecting their city values.
				JSONArray arr = new JSONArray(jsonObject.getString("cityMapList"));
				for (int j = 0; j < arr.length(); j++) {
					String name = ((JSONObject) arr.get(j)).getString("city");
					listData.add(name);
				}
			}
			return listData;
		} catch (Exception e) {
			e.printStackTrace();
			return listData;
		}
	}
	//获取cid
	public static int getIdFromJsonCommom(final JSONArray pJsonArray,String cname){
		int cid = 0;
		try {
			for (int i = 0; i < pJsonArray.length(); i++) {
				JSONObject jsonObject = pJsonArray.getJSONObject(i);
				JSONArray arr = new JSONArray(jsonObject.getString("SSQList"));
				for (int j = 0; j < arr.length(); j++) {
					JSONObject jsonObject1 = (JSONObject) arr.get(j);
					String name = jsonObject1.getString("name");
					// There is no break, so with duplicate names the last match's id wins. A
					// result of 0 means no match, a null cname, or an error before any match.
					if(cname.equals(name)){
						cid = jsonObject1.getInt("id");
					}
				}
			}
			return cid;
		} catch (Exception e) {
			e.printStackTrace();
			return cid;
		}
	}

	public static String[] getStringFromList(final List<String> listData){
		String[] data=null;
		try {
			// A null list throws inside the try, and the method returns null.
			data = listData.toArray(new String[listData.size()]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	
}
