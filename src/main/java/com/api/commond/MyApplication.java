package com.api.commond;

import android.content.Context;

/**
 * IM接口库的全局上下文: ImApi 创建时写入, 数据区(ImAppDataFactory)用它读写本地配置。
 */
public class MyApplication {
	public static Context context;
}
