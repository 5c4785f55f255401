package com.obdato.kefu.view;

/**
 * 日期时间选择: AllAndroidMethod 只声明了这个类型的字段, 没有调用它的成员.
 */
public class MyDateTimePicker {
}
