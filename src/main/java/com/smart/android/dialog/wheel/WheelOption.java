package com.smart.android.dialog.wheel;

/**
 * 滚轮体通用参数
 */
public interface WheelOption {

    /**
     * 获取展示文案
     *
     * @return 展示文案
     */
    String getName();

    /**
     * 获取value取值
     *
     * @return value取值
     */
    String getValue();


}
