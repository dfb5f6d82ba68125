package com.huawei.softclient.common.widget;

/**
 * PullDownRefreshLayout下拉刷新动作监听
 * 
 */
public interface PullActionListener
{
    /** 正在下拉 */
    void onPull(PullDownRefreshLayout layout);

    /** 下拉超过刷新距离后松开，开始刷新 */
    void onRefresh(PullDownRefreshLayout layout);

    /** 手指松开 */
    void onRelease(PullDownRefreshLayout layout);

    /** 下拉未达到刷新距离，取消 */
    void onCancel(PullDownRefreshLayout layout);

    /** 刷新完成 */
    void onRefreshComplete(PullDownRefreshLayout layout);
}
