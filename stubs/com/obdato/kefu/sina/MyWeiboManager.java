/*
 * Stand-in for the Sina Weibo OAuth client's manager class: the project only declares a field of
 * this type (AllAndroidMethod) and calls nothing on it.
 */
package com.obdato.kefu.sina;

public class MyWeiboManager {
}
