/*
 * Entry contract for the IM library: property access, dispatch of command messages that returns
 * reply XML, and file upload.
 */
package com.api.service;

import java.io.File;

/**
 * IM 接口服务: 属性读写、命令报文处理、文件上传。
 */
public interface IMopenService {
	int setImProperty(String name, String value);

	String getImProperty(String name);

	String resolverXml(String xml);

	String upLoad(File fileUrl, String timeOut);
}
