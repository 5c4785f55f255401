package com.obdato.kefu.bean;

/**
 * 服务网点信息 (ServerWXAdapter.addNewsItem 的参数类型; 其内容未被读取)
 */
public class CSNetInfo {
}
