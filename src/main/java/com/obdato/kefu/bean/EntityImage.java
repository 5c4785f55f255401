package com.obdato.kefu.bean;

/**
 * 列表图片缓存项: the list adapters (hotlines, service outlets) only keep a map of these by key and
 * hand it in and out (getmImageMap/setmImageMap); nothing reads its members, so it has none yet.
 */
public class EntityImage {
}
