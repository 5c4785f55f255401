/*
 * Thread whose public type field is set on start, -1 for the plain start(), so running threads can
 * be told apart.
 */
package com.obdato.kefu.util;

/**
 * 
 * 通过对Thread进行扩展：在原有类上扩展字段，表示该线程的类型 类型方便线程查找
 * 
 */
public class ThreadEx extends Thread {
	public int type = -1;
	/**
	 * 开启线程请求
	 */
	@Override
	public synchronized void start() {
		type = -1;
		super.start();
	}

	/**
	 * 开启线程请求
	 * 
	 * @param type
	 */
	public synchronized void start(int type) {
		this.type = type;
		super.start();
	}
}
