package com.gallavik.hbqxwn.pulltozoom;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {
    /**
     * 获取根视图
     *
     * @return ListView/ScrollView
     */
    public T getRootView();

    /**
     * 获取头部视图
     *
     * @return Header View
     */
    public View getHeaderView();

    /**
     * 获取图片放大视图
     *
     * @return Zoom View
     */
    public View getZoomView();

    /**
     * 获取可放大图片View是否视差滚动
     *
     * @return true if the zoom view is parallax
     */
    public boolean isParallax();

    /**
     * 获取是否效果为内容被懂
     *
     * @return true if pull action is hide header
     */
    public boolean isHideHeader();

    /**
     * 获取是否拉动效果被启用
     * <p/>
     * Whether Pull-to-Zoom is enabled
     *
     * @return true if we could do zoom action
     */
    public boolean isPullToZoomEnabled();

    /**
     * 获取是否现在正在缩放
     * <p/>
     * Whether Pull-to-Zoom is in progress
     *
     * @return true if it's Pull-to-Zoom is in progress (Zooming)
     */
    public boolean isZooming();

    /**
     * 需要在构造函数中被获取
     *
     * @param attrs attrs
     */
    public void handleStyledAttributes(TypedArray attrs);
}
