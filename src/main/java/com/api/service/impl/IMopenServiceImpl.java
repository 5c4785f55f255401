/*
 * Routes each call to one shared ImCommand instance. resolverXml first loads both configuration
 * and session (stype 9), then reads the command name. It then hands that same snapshot to the
 * matching handler.
 */
package com.api.service.impl;

import com.api.commond.ImCommand;
import com.api.service.IMopenService;
import com.api.view.ImapiDatas;

import java.io.File;

/**
 * 按命令报文中的 command(init, send, pull, cache, close, test)交给 ImCommand 处理。
 */
public class IMopenServiceImpl implements IMopenService {
	private ImCommand imCommand = new ImCommand();

	@Override
	public int setImProperty(String name, String value) {
		return imCommand.changeImProperty(name, value);
	}

	@Override
	public String getImProperty(String name) {
		return imCommand.readImProperty(name, null);
	}

	@Override
	public String resolverXml(String xml) {
		ImapiDatas imDatas = imCommand.readConf(9);
		String command = imCommand.resolverXml(xml, imDatas);
		if ("init".equals(command)) {
			return imCommand.init(xml, imDatas);
		} else if ("send".equals(command)) {
			return imCommand.send(xml, imDatas);
		} else if ("pull".equals(command)) {
			return imCommand.pullmsg(xml, imDatas);
		} else if ("cache".equals(command)) {
			return imCommand.cache(xml, imDatas);
		} else if ("close".equals(command)) {
			return imCommand.close(xml, imDatas);
		} else if ("test".equals(command)) {
			return imCommand.test(xml, imDatas);
		}
		// A null or unrecognised command falls through to here. The reply is plain text, not XML,
		// for example "ERROR:未知命令null".
		return "ERROR:未知命令" + command;
	}

	@Override
	public String upLoad(File fileUrl, String timeOut) {
		// Upload takes its own fresh snapshot of configuration and session.
		return imCommand.upload(fileUrl, imCommand.readConf(9), timeOut);
	}
}
