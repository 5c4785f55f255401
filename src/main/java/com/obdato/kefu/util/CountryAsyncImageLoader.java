/*
 * Declares an empty public class with no fields or methods.
 */
package com.obdato.kefu.util;

public class CountryAsyncImageLoader {

}
