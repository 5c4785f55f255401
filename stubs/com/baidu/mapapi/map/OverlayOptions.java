/*
 * Stand-in for the Baidu map SDK (a renderer): what describes an overlay to add to the map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
