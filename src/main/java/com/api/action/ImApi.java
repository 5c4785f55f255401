package com.api.action;

import android.content.Context;

import com.api.commond.MyApplication;
import com.api.service.IMopenService;
import com.api.service.impl.IMopenServiceImpl;

import java.io.File;

public class ImApi {
	private IMopenService imf = null;
	/**
	 * The context is stored in a static field on MyApplication, so each new ImApi replaces the
	 * context seen by every reader of that field.
	 */
	public ImApi(Context context){
		imf = new IMopenServiceImpl();
		MyApplication.context = context.getApplicationContext();
	}


	/**
	 * 设置Im属性
	 * @param name
	 * @param value
	 * @return
	 */
	public int setImProperty(String name,String value){
		return imf.setImProperty(name, value);
		
	}
	
	/**
	 * 获取Im属性
	 * @param name
	 * @return
	 */
	public String getImProperty(String name){
		return imf.getImProperty(name);
	}
	
	/**
	 * 拼接表情图片请求
	 * @param strimg
	 * @return
	 */
	public String getImgFace(String strimg){
		System.out.println("====API===>"+strimg); 
		
		// The marker is appended to the input, so the input itself is returned unchanged with the
		// marker at its end.
		return strimg+"[B014]";
	}
	
	/**
	 * 命令解析
	 * @param xml
	 * @return
	 */
	public String command(String xml){
		
		String result = imf.resolverXml(xml);
		return result ;
	}
	
	/**
	 * 上传文件
	 * @param fileUrl
	 * @param timeOut
	 * @return
	 */
	public String upload(File fileUrl,String timeOut){
		
		String result = imf.upLoad(fileUrl, timeOut);
		
		return result;
	}
	
	
}
