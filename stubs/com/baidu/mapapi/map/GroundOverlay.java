/*
 * Stand-in for the Baidu map SDK (a renderer): a picture laid on the ground (only declared by the
 * project's code).
 */
package com.baidu.mapapi.map;

public class GroundOverlay {
}
