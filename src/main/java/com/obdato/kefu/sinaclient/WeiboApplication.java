/*
 * Empty Activity subclass with no members, adding no behavior to Activity.
 */
package com.obdato.kefu.sinaclient;

import android.app.Activity;

public class WeiboApplication extends Activity  
{
}
