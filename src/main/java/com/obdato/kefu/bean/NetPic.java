/*
 * Holds only the photo-wall list, where each NetPicItem carries one picture address.
 */
package com.obdato.kefu.bean;

import java.util.List;

/**
 * 照片墙 (listNetPic) 的应答
 */
public class NetPic {
	private List<NetPicItem> listNetPic;

	public List<NetPicItem> getListNetPic() {
		return listNetPic;
	}
}
