/*
 * Stand-in for the Baidu map SDK's search (a map service): the address found for a point (the
 * stand-in makes no reverse searches; the type is its listener's).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
