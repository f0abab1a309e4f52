package com.galmedex.label.Interface;

/**
 * 序列号：逐张打印时依次取出的内容
 */
public interface NextSerialize {
    /**
     * 下一个内容
     */
    String nextSerialize();

    /**
     * 上一个内容
     */
    String lastSerialize();

    /**
     * 回到第一个内容
     */
    String restoreSerialize();
}
