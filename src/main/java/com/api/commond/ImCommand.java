/*
 * Turns XML command messages into requests to an IM server and back into XML replies, with user
 * config and server data kept through ImAppDataFactory. init fetches or creates local data, checks
 * with the server over HTTPS, stores the changed data and sends a route request. send, cache,
 * close, pullmsg and test all require a server record with an id, else they answer with an error
 * XML. Each one parses XML with DomXmlTool, builds JSON with JsonUtils, posts it with HttpsUtils
 * and wraps the response as XML. upload posts a file and returns XML or an "ERROR:"-prefixed
 * string.
 */
package com.api.commond;

import android.util.Log;

import com.api.dao.ImAppDataFactory;
import com.api.model.Appserver;
import com.api.model.ImMsgContextData;
import com.api.model.ImMsgPull;
import com.api.model.ImMsgView;
import com.api.utils.DomXmlTool;
import com.api.utils.HttpsUtils;
import com.api.utils.ImUtils;
import com.api.utils.JsonUtils;
import com.api.utils.RichUtils;
import com.api.view.ImapiDatas;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

public class ImCommand {
	/**
	 * Names accepted by changeImProperty and read from the config record by readImProperty.
	 */
	private final static String[] READCMD={"version","auth","city","cversion"};
	/**
	 * Names read from the server record by readImProperty; "city" is in both lists.
	 */
	private final static String[] WRITECMD={"clientid","state","city","manid"};
	
	private ImAppDataFactory imDataFactory = new ImAppDataFactory();
	private DomXmlTool domTool = new DomXmlTool();
	private JsonUtils jUtils = new JsonUtils();
	private HttpsUtils httpsUtils = new HttpsUtils();
	
	/**
	 * Recreated on each cache call from the current upload and download URLs.
	 */
	private RichUtils rich = null;
	
	/**
	 * 改变用户配置数据
	 * 类型为9
	 */
	private ImapiDatas changeDatas(String xml,Map<String, String> serverStateMap){
		
		// The config map is stored with type 0 and the server map with type 1, then both come back
		// together through readConf(9).
		ImapiDatas imdataDatas = domTool.getChangeDatas(xml, serverStateMap);
		
		imDataFactory.changeDatas(imdataDatas.getConfigMap(), 0);
		imDataFactory.changeDatas(imdataDatas.getServerMap(), 1);
		
		return readConf(9);
	}
	
	public void writeChangeData(ImapiDatas imData, int num) {
		
	}
	
	/**
	 * 端局变量修改: 修改API设置的属性变量;
	 */
	public int changeImProperty(String strName, String strValue) {
		// The result is 1 when the value is stored and 0 otherwise. An empty value is skipped
		// without storing.
		int returnInt = 1;
		List list = Arrays.asList(READCMD);
		
		if(list.contains(strName)){
			if(!"".equals(strValue)){
				imDataFactory.setImProperty(strName, strValue);
			}else{
				returnInt = 0;
			}
		}else{
			returnInt = 0;
		}
		
		return returnInt;
	}

	/**
	 * 端局变量读取: 查询API参数配置文件中的属性配置
	 */
	public String readImProperty(String strName,ImapiDatas imDatas) {
		String returnVal = "";
		imDatas = imDataFactory.getImProperty(imDatas);
		imDatas = imDataFactory.getImServer(imDatas);
		List readList = Arrays.asList(READCMD);
		List writeList = Arrays.asList(WRITECMD);
		// The read list is checked first, so "city" always returns the config city, never the
		// server city.
		if(readList.contains(strName)){
			if("version".equals(strName)){
				returnVal = imDatas.getConfig().getVersion();
			}else if("auth".equals(strName)){
				returnVal = imDatas.getConfig().getAuth();
			}else if("city".equals(strName)){
				returnVal = imDatas.getConfig().getCity();
			}else if("cversion".equals(strName)){
				returnVal = imDatas.getConfig().getCversion();
			}
		}else if(writeList.contains(strName)){
			if("clientid".equals(strName)){
				returnVal = imDatas.getServer().getClientid();
			}else if("state".equals(strName)){
				returnVal = imDatas.getServer().getState();
			}else if("city".equals(strName)){
				returnVal = imDatas.getServer().getCity();
			}else if("manid".equals(strName)){
				returnVal = imDatas.getServer().getManid();
			}
		}else{
			// Unknown names give this text rather than an empty string or null.
			returnVal = "ERROR:没有需要查询的属性";
		}
		return returnVal;
	}

	/**
	 * 领域配置查询
	 */
	public ImapiDatas readConf(int stype) {
		return imDataFactory.loadConfig(stype);
	}

	/**------------------------------------------------------
	 *   业务逻辑层
	 * ------------------------------------------------------*/
	
	/**
	 * 初始化 检测服务器 
	 * 通过解析Init报文 发送Ai_Init 请求验证
	 */
	public String init(String xml, ImapiDatas imDatas) {
		// With no server id and no config id, default data is created and reloaded; with a server
		// id, stored data is cleared first.
		if(imDatas.getServer() == null || imDatas.getServer().getId() == null){
			if(imDatas.getConfig() != null && imDatas.getConfig().getId() != null){
			}else{
				//初始化默认数据到数据区中
				imDataFactory.createInitData();
				
				imDatas = readConf(9);
			}
		}else{
			//清除原来的数据
			imDataFactory.deleteImData();
		}
		// A config sequence of "0" creates default data again, even if it was just created above.
		if(imDatas.getConfig().getSequence().equals("0")){
			//直接添加
			imDataFactory.createInitData();
		}
		try {
			Map<String,String> serverStateMap = domTool.init(xml);
			xml = domTool.reqInitXml(imDatas,serverStateMap);
			xml = httpsUtils.sendHttpsReq(xml,imDatas.getConfig().getUrl());
			// Any response containing "ERROR" is treated like no response from the server.
			if(xml.indexOf("ERROR") == -1){
				Map<String, String> initCheckMap = domTool.checkXmlState(xml);
				// Only code "1" is an error; any other code, or none, goes on to store the
				// returned data.
				if(!"1".equals(initCheckMap.get("code"))){
					imDatas = changeDatas(xml,serverStateMap);
					// The reply XML is built before content is set, so content reaches only the
					// route request in initSend.
					xml = domTool.resInitXml(imDatas.getServer());
					if(serverStateMap.containsKey("content")){
						imDatas.getServer().setContent(serverStateMap.get("content"));
					}
					initSend(imDatas.getServer(),imDatas.getConfig().getCversion());
				}else{
					xml = domTool.rqsErrorXml(initCheckMap.get("reason"));
				}
			}else{
				xml = domTool.rqsErrorXml("验证服务器未响应");
			}
		} catch (XmlPullParserException e) {
			xml = domTool.rqsErrorXml("解析文件出错");
		} catch (IOException e) {
			xml = domTool.rqsErrorXml("验证服务器未响应");
		}
		// Parse and IO exceptions above are answered with error XML.
		return xml;
	}

	/**
	 * 在检测完以后 向服务器发送route请求
	 */
	private void initSend(Appserver server,String version) {
		String jstr = "";
		try {
			jstr = jUtils.route("req", "route", server,version);
		} catch (JSONException e) {
			e.printStackTrace();
		}//调用内部组装好的数据包
		// An empty string marks a JSON build that failed, so nothing is sent.
		if(!"".equals(jstr)){
			httpsUtils.sendHttpsReq(jstr,server.getUrl());
		}
	}

	/**
	 * 消息发送
	 */
	public String send(String xml, ImapiDatas imDatas) {
		// A null server id means no session is open, so a "log in again" error is returned.
		if(imDatas.getServer().getId() != null){
			Map<String, String> sendMap =null;
			try {
				sendMap = domTool.send(xml, imDatas.getServer());
			} catch (XmlPullParserException e) {
				return domTool.rqsErrorXml("解析文件出错");
			} catch (IOException e) {
				return domTool.rqsErrorXml("解析文件出错");
			}
			String jstr = "";
			try {
				jstr = jUtils.send("req", "pushmsg", sendMap.get("openid"), sendMap.get("cityid"),sendMap.get("msg"), imDatas.getServer().getKey(),imDatas.getConfig().getCversion());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If the JSON build failed, the input XML is passed on to reqSend unchanged.
			if(!"".equals(jstr)){
				xml = httpsUtils.sendHttpsReq(jstr,imDatas.getServer().getUrl());
			}
			xml = domTool.reqSend(xml, imDatas.getServer().getClientid());
		}else{
			xml = domTool.rqsErrorXml("客户端已关闭服务器端链接请重新登录系统");
		}
		return xml;
	}

	/**
	 * 缓存获取
	 */
	public String cache(String xml, ImapiDatas imDatas) {
		if(imDatas.getServer().getId() != null){
			Map<String, String> cacheMap = null;
			try {
				cacheMap = domTool.send(xml, imDatas.getServer());
			} catch (XmlPullParserException e) {
				return domTool.rqsErrorXml("解析文件出错");
			} catch (IOException e) {
				return domTool.rqsErrorXml("解析文件出错");
			}
			String jstr = "";
			try {
				jstr = jUtils.cache("req", "getmsg", cacheMap.get("openid"),imDatas.getConfig().getCversion());
			} catch (JSONException e) {
			}
			if(!"".equals(jstr)){
				xml = httpsUtils.sendHttpsReq(jstr,imDatas.getServer().getUrl());
			}
			
			// If parsing or rich-text conversion throws, xml stays as the raw HTTP response, or
			// the input XML if nothing was sent.
			try {
				rich = new RichUtils(imDatas.getConfig().getUploadurl(), imDatas.getConfig().getDownloadurl());
				ImMsgView imMsgView = jUtils.reqCache(xml, imDatas.getServer().getKey());
				if(imMsgView  !=  null && imMsgView.getMsglist() !=null){
					// Each message text is rewritten in place by RichUtils before the list becomes
					// XML.
					for (int i = 0; i < imMsgView.getMsglist().size(); i++) {
						((ImMsgContextData) imMsgView.getMsglist().get(i)).setMsg(rich.richText(((ImMsgContextData) imMsgView.getMsglist().get(i)).getMsg()));
					}
				}
				xml = domTool.reqCacheXml(imMsgView);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			xml = domTool.rqsErrorXml("客户端已关闭服务器端链接请重新登录系统");
		}
		return xml;
	}

	/**
	 * 用户链接关闭
	 */
	public String close(String xml, ImapiDatas imDatas) {
		if(imDatas.getServer().getId() != null){
			Map<String, String> closeMap = null;
			try {
				closeMap = domTool.close(xml, imDatas.getServer());
			} catch (XmlPullParserException e) {
				return domTool.rqsErrorXml("解析文件出错");
			} catch (IOException e) {
				return domTool.rqsErrorXml("解析文件出错");
			}
			String jstr = "";
			try {
				// An exit notice goes out as an ordinary pushmsg first, then a separate exit
				// request follows.
				jstr = jUtils.send("req", "pushmsg", closeMap.get("openid"), closeMap.get("cityid"),"<&Ai_Exit&>", imDatas.getServer().getKey(),imDatas.getConfig().getCversion());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(!"".equals(jstr)){
				xml = httpsUtils.sendHttpsReq(jstr,imDatas.getServer().getUrl());
			}
			
			try {
				jstr = jUtils.close("req", "exit", closeMap.get("openid"),imDatas.getConfig().getCversion());
			} catch (JSONException e) {
			}
			if(!"".equals(jstr)){
				// xml keeps the response of the last request that was sent; reqCloseXml builds on
				// it.
				xml = httpsUtils.sendHttpsReq(jstr,imDatas.getServer().getUrl());
			}
			
			// Local data is deleted whether or not either request was sent.
			imDataFactory.deleteImData();
			
			xml = domTool.reqCloseXml(xml,imDatas.getServer());
		}else{
			xml = domTool.rqsErrorXml("客户端已关闭服务器端链接请重新登录系统");
		}
		return xml;
	}

	/**
	 * 获取离线消息
	 */
	public String pullmsg(String xml, ImapiDatas imDatas) {
		if(imDatas.getServer().getId() != null){
			Map<String, String> pullmsgMap = null;
			try {
				pullmsgMap = domTool.pullmsg(xml, imDatas.getServer());
			} catch (XmlPullParserException e) {
				return domTool.rqsErrorXml("解析文件出错");
			} catch (IOException e) {
				return domTool.rqsErrorXml("解析文件出错");
			}
			String jstr = "";
			try {
				jstr = jUtils.pullmsg(pullmsgMap.get("uak"), pullmsgMap.get("openid"),pullmsgMap.get("stime"), pullmsgMap.get("pnum"));
			} catch (JSONException e) {
			}
			if(!"".equals(jstr)){
				// Offline messages go to the config's message URL, not the server URL.
				xml = httpsUtils.sendHttpsReq(jstr,imDatas.getConfig().getMsgurl());
			}
			
			ImMsgPull imMsgPull = null;  
			
			try {
				// If the response can't be parsed, imMsgPull stays null and is passed to
				// reqPullmsg that way.
				imMsgPull = jUtils.reqPullmsg(xml);
			} catch (JSONException e) {
				
			}
			
			
			xml = domTool.reqPullmsg(imMsgPull,imDatas.getServer());
		}else{
			xml = domTool.rqsErrorXml("客户端已关闭服务器端链接请重新登录系统");
		}
		return xml;
	}

	/**
	 * 命令解析
	 */
	public String resolverXml(String xml, ImapiDatas imDatas) {
		String res = "";
		try {
			// A parse or IO failure gives an empty string.
			res = domTool.resolverXml(xml);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Errors come back as plain strings starting with "ERROR:", not as error XML.
	 */
	public String upload(File fileUrl,ImapiDatas imDatas,String timeOut){
		String upxml = "";
		Map<String, String> upload;
		try {
			// The file goes up as form field "Fdata" to the config upload URL with the caller's
			// timeout.
			upxml = httpsUtils.postUpload("Fdata", fileUrl, imDatas.getConfig().getUploadurl().toString(), timeOut);
			if(upxml.indexOf("ERROR") != -1){
				upxml = "ERROR:请求上传服务器失败";
			}else{
				upload = domTool.upload(upxml);
				// A null or empty url in the upload reply counts as failure; the raw reply is
				// added to the error text.
				if(upload.get("url")!= null && !"".equals(upload.get("url"))){
					String size = upload.get("size");
					// The same URL is filtered twice, with flags 1 and 0, to give the two values
					// reqUploadXml takes.
					String img = ImUtils.imgfilter(upload.get("url"), 1);
					String imgstr = ImUtils.imgfilter(upload.get("url"), 0);
					upxml = domTool.reqUploadXml(img,size,imgstr,imDatas.getConfig().getDownloadurl());
					
				}else{
					upxml = "ERROR:上传失败,图片服务器返回内容:"+upxml;
				}

			}
		} catch (IOException e) {
			upxml = "ERROR:上传文件异常:"+e.toString();
			
		} catch (XmlPullParserException e) {
			upxml = "ERROR:解析文件出错";
		}
		
		return upxml;
	}

	/**
	 * 测试
	 */
	public String test(String xml, ImapiDatas imDatas) {
		// Runs the same steps as send, but posts to a fixed test URL.
		if(imDatas.getServer().getId() != null){
			Map<String, String> sendMap =null;
			try {
				sendMap = domTool.send(xml, imDatas.getServer());
			} catch (XmlPullParserException e) {
				return domTool.rqsErrorXml("解析文件出错");
			} catch (IOException e) {
				return domTool.rqsErrorXml("解析文件出错");
			}
			String jstr = "";
			try {
				jstr = jUtils.send("req", "pushmsg", sendMap.get("openid"), sendMap.get("cityid"),sendMap.get("msg"), imDatas.getServer().getKey(),imDatas.getConfig().getCversion());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(!"".equals(jstr)){
				Log.d("imtest", "====test=========url:"+imDatas.getServer().getUrl());
				// The server URL is only logged above; the request goes to this fixed address.
				xml = httpsUtils.sendHttpsReq(jstr,"http://203.0.113.10:8855/apijs-test/servlet/take");
			}
			xml = domTool.reqSend(xml, imDatas.getServer().getClientid());
		}else{
			xml = domTool.rqsErrorXml("客户端已关闭服务器端链接请重新登录系统");
		}
		return xml;
	}

}
