/*
 * Turns JSON response text from the service into beans, plain values, or values written into the
 * static fields of SurfingConstant. Each parser builds its own org.json objects from its input, so
 * the parsers share no parsing state. The state they do share is the static flags and strings they
 * set, which other code reads after a parse. On a JSON failure the parsers print the stack trace
 * and either return a default (an empty list, 0, an empty string or null) or leave the static
 * fields as they were. parseHotlineInfoListJson chooses which array key to read from
 * GlobalVar.hotlineIndex, so that value must be set before the call.
 */
package com.obdato.kefu.util;

import com.obdato.kefu.bean.HotLineDetailInfo;
import com.obdato.kefu.bean.HotLineInfo;
import com.obdato.kefu.bean.HotlineLifeSubInfo;
import com.obdato.kefu.bean.Phone;
import com.obdato.kefu.bean.Tariff;
import com.obdato.kefu.bean.UIMCardInfo;
import com.obdato.kefu.constant.SurfingConstant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAnalysis {
	/**
	 * Created on the first getInstance call and kept for the process; the class has no instance
	 * fields, so every instance behaves the same.
	 */
	private static JsonAnalysis jsonAnalysis = null;

	public static JsonAnalysis getInstance() {
		if (jsonAnalysis == null) {
			jsonAnalysis = new JsonAnalysis();
		}
		return jsonAnalysis;
	}

	/**
	 * Reads resCode as a string from a top-level JSON object. Empty input, input that is not an
	 * object, or a missing key all leave the empty default, because the exception is caught here.
	 */
	public String getCodeString(String jsonString) {
		String code = "";
		try {
			if (!TextUtil.isEmpty(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				code = jsonObject.getString("resCode");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Integer form of getCodeString. A missing key, a non-numeric value or bad JSON yields 0,
	 * which a caller cannot tell apart from a real code of 0.
	 */
	public int getCodeInt(String jsonString) {
		int code = 0;
		try {
			if (!TextUtil.isEmpty(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				code = jsonObject.getInt("resCode");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 国家信息解析，结果写入 SurfingConstant;
	 * 
	 * @param jsonData
	 */
	public void parseCountryInFoJson(String jsonData) {
		// Expects an array whose first element holds a countryInfo object. All eight keys are read
		// before any SurfingConstant field is written, so one missing key throws and leaves every
		// field unchanged. An empty array or a missing countryInfo yields a null object; the
		// NullPointerException that follows is caught the same way.
		try {
			if (!TextUtil.isEmpty(jsonData)) {
				JSONArray jsonArray = new JSONArray(jsonData);

				ULog.e("JsonAnalysis", "jsonArray:" + jsonArray.toString());

				JSONObject jsonObject = (JSONObject) jsonArray.opt(0);
				JSONObject jsonObject2 = jsonObject.optJSONObject("countryInfo");

				// 获取数据
				String countryId = jsonObject2.getString("countryId");
				String countryCode = jsonObject2.getString("countryCode");
				String networkModelDef = jsonObject2.getString("networkModelDef");
				String networkModel = jsonObject2.getString("networkModel");
				String frequencyRange = jsonObject2.getString("frequencyRange");
				String accessCode = jsonObject2.getString("accessCode");
				String embConsPhone = jsonObject2.getString("embConsPhone");
				String cardType = jsonObject2.getString("cardType");

				ULog.e("JsonAnaly", "countryId;" + countryId + " countryCode:" + countryCode + " networkModelDef:"
						+ networkModelDef + " networkModel:" + networkModel + " frequencyRange:" + frequencyRange
						+ " accessCode:" + accessCode + " embConsPhone:" + embConsPhone);
				SurfingConstant.COUNTRYCODE = new StringBuilder(String.valueOf(countryCode)).toString();
				SurfingConstant.ACCESSCODE = new StringBuilder(String.valueOf(accessCode)).toString();
				SurfingConstant.networkModel = new StringBuilder(String.valueOf(networkModel)).toString();
				SurfingConstant.networkModelDef = new StringBuilder(String.valueOf(networkModelDef)).toString();
				SurfingConstant.frequencyRange = new StringBuilder(String.valueOf(frequencyRange)).toString();
				SurfingConstant.embConsPhone = new StringBuilder(String.valueOf(embConsPhone)).toString();

				// 多个卡类型时只取第一个
				if (cardType.contains(",")) {
					cardType = cardType.split("\\,")[0];
				} else if (cardType.contains("，")) {
					cardType = cardType.split("\\，")[0];
				}
				SurfingConstant.cardType = new StringBuilder(String.valueOf(cardType)).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * cardType 解析;
	 * 
	 * @param jsonData
	 * @return
	 */
	public ArrayList<Tariff> parseCardTypeJson(String jsonData) {
		// Reads resInfo.items from a top-level object and maps each item's 23 string fields one to
		// one onto a Tariff. A missing key in any item throws and ends the loop, so the list keeps
		// the items parsed before it. The list is never null.
		ArrayList<Tariff> cardTypeList = new ArrayList<Tariff>();
		try {
			if (!TextUtil.isEmpty(jsonData)) {
				JSONObject jsonObject = new JSONObject(jsonData);
				JSONObject jsonObject1 = jsonObject.getJSONObject("resInfo");

				JSONArray jsonArray = jsonObject1.getJSONArray("items");
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(j);

					// 获取数据
					String operatorName = jsonObject2.getString("operatorName");
					String call = jsonObject2.getString("call");
					String callUnit = jsonObject2.getString("callUnit");
					String callBack = jsonObject2.getString("callBack");
					String callBackUnit = jsonObject2.getString("callBackUnit");
					String callOther = jsonObject2.getString("callOther");
					String callOtherUnit = jsonObject2.getString("callOtherUnit");
					String called = jsonObject2.getString("called");
					String calledUnit = jsonObject2.getString("calledUnit");
					String smsSendBack = jsonObject2.getString("smsSendBack");
					String smsSendBackUnit = jsonObject2.getString("smsSendBackUnit");
					String smsSendOther = jsonObject2.getString("smsSendOther");
					String smsSendOtherUnit = jsonObject2.getString("smsSendOtherUnit");
					String smsReceive = jsonObject2.getString("smsReceive");
					String smsReceiveUnit = jsonObject2.getString("smsReceiveUnit");
					String announceId = jsonObject2.getString("announceId");
					String mifiExpenses = jsonObject2.getString("mifiExpenses");

					String mifiExpensesUnit = jsonObject2.getString("mifiExpensesUnit");
					String GPRS = jsonObject2.getString("GPRS");
					String GPRSUnit = jsonObject2.getString("GPRSUnit");
					String Is4area = jsonObject2.getString("Is4area");
					String memo = jsonObject2.getString("memo");
					String memoTitle = jsonObject2.getString("memoTitle");
					Tariff temp = new Tariff();
					temp.setGPRS(GPRS);
					temp.setGPRSUnit(GPRSUnit);
					temp.setOperatorName(operatorName);
					temp.setCall(call);
					temp.setCallUnit(callUnit);
					temp.setCallBack(callBack);
					temp.setCallBackUnit(callBackUnit);
					temp.setCallOther(callOther);
					temp.setCallOtherUnit(callOtherUnit);
					temp.setCalled(called);
					temp.setCalledUnit(calledUnit);
					temp.setSmsSendBack(smsSendBack);
					temp.setSmsSendBackUnit(smsSendBackUnit);
					temp.setSmsSendOther(smsSendOther);
					temp.setSmsSendOtherUnit(smsSendOtherUnit);
					temp.setSmsReceive(smsReceive);
					temp.setSmsReceiveUnit(smsReceiveUnit);
					temp.setAnnounceId(announceId);
					temp.setIs4area(Is4area);
					temp.setMifiExpenses(mifiExpenses);
					temp.setMifiExpensesUnit(mifiExpensesUnit);
					temp.setMemo(memo);
					temp.setMemoTitle(memoTitle);
					cardTypeList.add(temp);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cardTypeList;
	}

	/**
	 * 获取手机型号、网络制式
	 * 
	 * @param PhoneType
	 * @return
	 */
	public ArrayList<Phone> parsePhoneInfoJson(String PhoneType) {
		// Returns a one-element list only when the first array element has resCode "200". Empty
		// input, any other code and a JSON failure all return null, so callers must check for null
		// rather than for an empty list. isFindPhone is left unchanged on empty input or a JSON
		// failure.
		ArrayList<Phone> phoneList = new ArrayList<Phone>();
		try {
			if (!TextUtil.isEmpty(PhoneType)) {
				JSONArray jsonArray = new JSONArray(PhoneType);
				ULog.e("JsonAnalysis", "jsonArray:" + jsonArray.toString());

				JSONObject jsonObject = (JSONObject) jsonArray.opt(0);
				String code = jsonObject.getString("resCode");
				// success
				if ("200".equals(code)) {
					JSONObject jsonObject2 = jsonObject.getJSONObject("phoneInfo");
					String networkModel = jsonObject2.getString("networkModel");
					String frequencyRange = jsonObject2.getString("frequencyRange");
					String standbyType = jsonObject2.getString("standbyType");

					ULog.e("JsonAnalysis", "networkModel:" + networkModel + " frequencyRange:" + frequencyRange);
					Phone phone = new Phone();
					phone.setFrequencyRange(new StringBuilder(String.valueOf(frequencyRange)).toString());
					phone.setNetworkModel(new StringBuilder(String.valueOf(networkModel)).toString());
					// The product model stored is the whole JSON text passed to this method, not a
					// field read from it.
					phone.setProductModel(PhoneType);
					phone.setStandbyType(standbyType);
					phoneList.add(phone);
					SurfingConstant.isFindPhone = true;
					return phoneList;
				} else {
					SurfingConstant.isFindPhone = false;
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		return null;
	}

	/**
	 * 
	 * @param UIMString
	 */
	public void parseUIMInfoJson(String UIMString) {
		try {
			// With resCode 200, isNewUIMCard is set from whether the first five characters of
			// attrValue contain the fixed digit string. An empty attrValue leaves isNewUIMCard
			// unchanged but still marks the load as done and succeeded.
			JSONObject object = new JSONObject(UIMString);
			int resCode = object.getInt("resCode");
			if (resCode == 200) {
				// The value is discarded; the read only makes a missing attrName throw before any
				// flag is set.
				object.getString("attrName");
				String attrValue = object.getString("attrValue");
				if (!TextUtil.isEmpty(attrValue)) {
					if (attrValue.substring(0, 5).contains("20404")) {
						SurfingConstant.isNewUIMCard = true;
					} else {
						SurfingConstant.isNewUIMCard = false;
					}
				}
				SurfingConstant.isLoadUIMInFo = true;
				SurfingConstant.LOADUIMINFOSUCCEED = true;
			} else {
				SurfingConstant.LOADUIMINFOSUCCEED = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parseUIMInfoJsonNew(UIMCardInfo uimCardInfo) {
		try {
			// Works from a bean instead of JSON text. A null bean, or any resDesc other than
			// "SUCCESS", marks the load as failed. Unlike parseUIMInfoJson, this method never
			// touches isLoadUIMInFo and never sets isNewUIMCard to false.
			if (uimCardInfo != null) {
				if ("SUCCESS".equals(uimCardInfo.getResDesc())) {
					SurfingConstant.UIMCardType = uimCardInfo.getCardType();
					String mCardType = uimCardInfo.getCardType();
					// Card type "2" also sets isNewUIMCard. Every successful type sets
					// LOADUIMINFOSUCCEED to true.
					if ("2".equals(mCardType)) {
						SurfingConstant.isNewUIMCard = true;
						SurfingConstant.LOADUIMINFOSUCCEED = true;
					} else {
						SurfingConstant.LOADUIMINFOSUCCEED = true;
					}
				} else {
					SurfingConstant.LOADUIMINFOSUCCEED = false;
				}
			} else {
				SurfingConstant.LOADUIMINFOSUCCEED = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 短信内容字段解析;
	 * 
	 * @param jsonData
	 * @return
	 */
	public String parseMsgHtmlJson(String jsonData) {
		// Returns the content string of a top-level object, or null on bad JSON or a missing key.
		String messageCon = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			messageCon = jsonObject.getString("content");

		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		return messageCon;

	}

	/**
	 * 热线列表解析
	 * 
	 * @param jsonStr
	 * @return
	 */
	public ArrayList<HotLineInfo> parseHotlineInfoListJson(String jsonStr) {
		// Reads the first object of the array. For hotlineIndex 0 and 1 it takes lineList and maps
		// each element whole onto HotLineInfo through JSONUtil. For 2 it takes items and fills
		// only the id and name, from the keys id and typeName.
		ArrayList<HotLineInfo> hotLineInfoList = new ArrayList<HotLineInfo>();
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			JSONObject _jsonObject = jsonArray.getJSONObject(0);
			JSONArray jsonArrayH = null;
			if (GlobalVar.hotlineIndex == 0) {
				jsonArrayH = _jsonObject.getJSONArray("lineList");
				ULog.e("yyf", "hotlineIndex0--->" + GlobalVar.hotlineIndex);
			} else if (GlobalVar.hotlineIndex == 1) {
				jsonArrayH = _jsonObject.getJSONArray("lineList");
				ULog.e("yyf", "hotlineIndex1--->" + GlobalVar.hotlineIndex);

			} else if (GlobalVar.hotlineIndex == 2) {
				jsonArrayH = _jsonObject.getJSONArray("items");
				ULog.e("yyf", "hotlineIndex2--->" + GlobalVar.hotlineIndex);

			}
			for (int j = 0; j < jsonArrayH.length(); j++) {
				JSONObject jsonObject = jsonArrayH.getJSONObject(j);
				HotLineInfo mHotLineInfo = new HotLineInfo();
				if (GlobalVar.hotlineIndex == 0 || GlobalVar.hotlineIndex == 1) {
					JSONUtil jsonUtil = new JSONUtil<HotLineInfo>();
					mHotLineInfo = (HotLineInfo) jsonUtil.JsonStrToObject(jsonObject.toString(), HotLineInfo.class);
				} else if (GlobalVar.hotlineIndex == 2) {
					mHotLineInfo.setHotlineId(jsonObject.getString("id"));
					mHotLineInfo.setHotlineName(jsonObject.getString("typeName"));
				}
				hotLineInfoList.add(mHotLineInfo);
			}

			return hotLineInfoList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached after a JSON failure; the list holds the entries added before the failure,
		// possibly none.
		return hotLineInfoList;
	}

	public ArrayList<HotlineLifeSubInfo> parseLineInfoListJson(String jsonStr) {
		// The items value is read as text and parsed again as its own array; each element is then
		// mapped whole onto HotlineLifeSubInfo through JSONUtil.
		ArrayList<HotlineLifeSubInfo> list = new ArrayList<HotlineLifeSubInfo>();
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			JSONObject _jsonObject = jsonArray.getJSONObject(0);
			JSONArray jsonArrayH = new JSONArray(_jsonObject.getString("items"));
			for (int j = 0; j < jsonArrayH.length(); j++) {
				JSONObject jsonObject = jsonArrayH.getJSONObject(j);
				HotlineLifeSubInfo hotlineLifeSubInfo = new HotlineLifeSubInfo();
				JSONUtil jsonUtil = new JSONUtil<HotlineLifeSubInfo>();
				hotlineLifeSubInfo = (HotlineLifeSubInfo) jsonUtil.JsonStrToObject(jsonObject.toString(),
						HotlineLifeSubInfo.class);
				list.add(hotlineLifeSubInfo);
			}

			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public int parseTotalCountJson(String jsonStr) {
		// totalCount is read as a string from the first array element and converted with
		// Integer.parseInt. A JSON failure yields 0, while a non-numeric value raises
		// NumberFormatException, which this catch does not handle.
		int totalCount = 0;
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			JSONObject _jsonObject = jsonArray.getJSONObject(0);
			totalCount = Integer.parseInt(_jsonObject.getString("totalCount"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return totalCount;

	}

	public HotLineDetailInfo parseHotLineDetailInfoJson(String jsonStr) {
		// The resInfo text is wrapped in brackets and parsed as an array so that its single object
		// can be taken at index 0. If any step throws, the empty bean created here is returned.
		HotLineDetailInfo mHotLineDetailInfo = new HotLineDetailInfo();
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			JSONObject _jsonObject = jsonArray.getJSONObject(0);
			JSONArray jsonArray2 = new JSONArray("[" + _jsonObject.getString("resInfo") + "]");
			JSONObject jsonObject = jsonArray2.getJSONObject(0);
			JSONUtil jsonUtil = new JSONUtil<HotLineDetailInfo>();
			mHotLineDetailInfo = (HotLineDetailInfo) jsonUtil.JsonStrToObject(jsonObject.toString(),
					HotLineDetailInfo.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mHotLineDetailInfo;
	}

	
}
