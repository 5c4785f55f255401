/*
 * Loads the pictures for the domestic roaming cards in one of two modes. In the immediate mode the
 * picture is fetched on request. In the other mode each ImageView and its address is parked in
 * waiting until all four section flags are set. loadWaiting then fetches the parked images: first
 * those whose address is in the priority list from setUrls, then the rest. initImgUrlsStatus
 * resets the flags and the queue, and must be called when the card switches to another city.
 */
package com.obdato.kefu.inland_roaming;

import android.content.Context;
import android.widget.ImageView;

import com.obdato.kefu.async.MyImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 国内漫游名片的图片加载. 立即加载的(构造时 loadAtOnce 为 true: 封面、省名片)请求时就下载; 城市名片的栏目图片
 * 则等景点、酒店、土特产、美食四个栏目都已答回(StandBy)再下载, 先下 setUrls 给的各栏目前几张, 再下其余的.
 */
public class InlandImageLoader extends MyImageLoader {
	private final boolean loadAtOnce;
	/**
	 * Held by reference, so addresses the caller adds to its list after setUrls still count in
	 * loadWaiting.
	 */
	private List<String> urls = new ArrayList<String>();
	/**
	 * One ready flag per section. Clearing a flag does not empty waiting; only initImgUrlsStatus
	 * does.
	 */
	private boolean spot, hotel, localGoods, cating;
	/** 等待中的图片: ImageView -> 地址 */
	private final Map<ImageView, String> waiting = new LinkedHashMap<ImageView, String>();

	public InlandImageLoader(Context context) {
		this(context, false);
	}

	public InlandImageLoader(Context context, boolean loadAtOnce) {
		super(context);
		this.loadAtOnce = loadAtOnce;
	}

	/** 各栏目先下载的图片地址 (调用者往里添加) */
	public void setUrls(List<String> urls) {
		this.urls = urls;
	}

	/** 换城市时: 四个栏目重新等待回答 */
	public void initImgUrlsStatus() {
		// Without clearing waiting, views queued for the previous city would be loaded once the
		// new city's sections are ready.
		spot = hotel = localGoods = cating = false;
		waiting.clear();
	}

	/**
	 * Each setter re-checks readiness, so whichever of the four answers arrives last releases the
	 * queue.
	 */
	public void setSpotImgUrlsStandBy(boolean standBy) {
		spot = standBy;
		loadWaiting();
	}

	public void setHotelImgUrlsStandBy(boolean standBy) {
		hotel = standBy;
		loadWaiting();
	}

	public void setLocalGoodsImgUrlsStandBy(boolean standBy) {
		localGoods = standBy;
		loadWaiting();
	}

	public void setCatingImgUrlsStandBy(boolean standBy) {
		cating = standBy;
		loadWaiting();
	}

	/** 显示一张网络图片: 已缓存的立即显示, 否则按上面的规则下载 */
	public void DisplayImage(String url, ImageView imageView) {
		// Once ready, new requests bypass waiting. Before that, the view is parked and the same
		// call is made with the third argument true.
		if (loadAtOnce || isReady()) {
			DisplayImage(url, imageView, false, true);
		} else {
			// Keyed by view, so a recycled view asked for a new address replaces its old one.
			// LinkedHashMap keeps the view's original queue position.
			waiting.put(imageView, url);
			DisplayImage(url, imageView, true, true);
		}
	}

	private boolean isReady() {
		return spot && hotel && localGoods && cating;
	}

	private void loadWaiting() {
		if (!isReady() || waiting.isEmpty()) {
			return;
		}
		// Two passes keep priority order. For example, with waiting {A:u1, B:u2, C:u3} and urls
		// [u3], C loads first, then A and B.
		List<Map.Entry<ImageView, String>> later = new ArrayList<Map.Entry<ImageView, String>>();
		for (Map.Entry<ImageView, String> e : waiting.entrySet()) {
			if (urls.contains(e.getValue())) {
				DisplayImage(e.getValue(), e.getKey(), false, true);
			} else {
				later.add(e);
			}
		}
		for (Map.Entry<ImageView, String> e : later) {
			DisplayImage(e.getValue(), e.getKey(), false, true);
		}
		waiting.clear();
	}
}
