package com.obdato.kefu.adpter;

/**
 * 滚轮的Adapter接口
 */
public interface WheelAdapter {
	
    /** 
     * 取得滚动列表的长度
     * 
     * @return 滚动列表的长度
     */
    public int getItemsCount();
    
    /**
     * 取得滚动列表所设定的项内容
     * 
     * @param index 项目的位置
     * @return 所设定的项目内容
     */
    public String getItem(int index);
    
    /**
     * 滚动列表的最大长度
     * 字符串的最大长度
     * 
     * @return the maximum length
     */
    public int getMaximumLength();
}
