package com.xh.ads.base;

import app.ad.AppHelper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 广告容器，此为广告的承载载体。
 * 广告容器类包含了布局属性
 */
public class AdContainer extends FrameLayout {
    /**
     * 该容器的容器视图，所有的广告元素都应该在这个容器里
     */
    private FrameLayout containerView = null;
    /** 关联的activity */
    private Activity activity;
    /** 布局属性 */
    FrameLayout.LayoutParams layoutParams = null;
    /** 初始的位置参数 */
    private int marginLeft;
    private int marginTop;
    private int width;
    private int height;

    /**
     * 构造函数
     */
    public AdContainer(Activity activity,int marginLeft,int marginTop,int width,int height) {
        // The container adds itself to the activity's content in this constructor, so creating an
        // instance is enough to put it on screen.
        super(activity);
        this.activity = activity;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.width=width;
        this.height=height;
        // 建立容器视图
        containerView = new FrameLayout(activity);
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fp.gravity = Gravity.CENTER;
        addView(containerView,fp);
         // 建立容器
         layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         // 未指定大小时默认底部居中
         if (this.width>0&&this.height>0) {
             layoutParams.leftMargin=this.marginLeft;
             layoutParams.topMargin=this.marginTop;
             layoutParams.width=this.width;
             layoutParams.height=this.height;
         }
         else {
             layoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
         }
         // This is the same layoutParams object that setBounds, setPosition and setSize mutate
         // later, so those calls work from the current values.
         activity.addContentView(this,layoutParams);
    }

    /**
     * 设置容器内容，替换容器视图里原有的内容
     * @param contentView 广告组件
     */
    public void setContent(View contentView) {
        containerView.removeAllViews();
        containerView.addView(contentView);
    }

    /**
     * 对齐到底部
     */
    public void alignToBottom(int bottom) {
        layoutParams.bottomMargin=bottom;
        // The top margin is counted from the screen top. For example, a screen of 1920 px, a view
        // 150 px high and bottom 30 give a top margin of 1740. getHeight() is 0 before the first
        // layout pass, so calling this too early places the view too low.
        layoutParams.topMargin=AppHelper.getScreenHeightPx(activity)-getHeight()-bottom;
        new StringBuilder().append("screen").append(AppHelper.getScreenHeightPx(activity)).append(" "+(getHeight())+" "+bottom);
        this.setLayoutParams(this.layoutParams);
    }

    /**
     * 手动布局广告，这个方法的四个参数为容器的显示区域，单位像素
     * @param left  距离左边
     * @param top   距离上方
     * @param width 宽度
     * @param height 高度
     */
    public void setBounds(int left,int top,int width,int height) {
        // The string built here is discarded; the line has no effect.
        new StringBuilder().append("移动到").append(left+ " "+top+" "+ width+" "+height);
        layoutParams.leftMargin=left;
        layoutParams.topMargin=top;
        layoutParams.width=width;
        layoutParams.height=height;
        this.setLayoutParams(layoutParams);
    }

    /**
     * 单独移动本广告
     * @param x 横坐标的像素位置
     * @param y 纵坐标的像素位置
     */
    public void setPosition(int x,int y) {
        layoutParams.leftMargin=x;
        layoutParams.topMargin=y;
        this.setLayoutParams(layoutParams);
    }
    /**
     * Only the size changes; margins and gravity are kept, so this can be combined with
     * setPosition.
     */
    public void setSize(int w,int h) {
        layoutParams.width=w;
        layoutParams.height=h;
        this.setLayoutParams(layoutParams);
    }

    /**
     * 获取当前的高度的像素大小
     */
    public int getHeightInPixels() {
        // A WRAP_CONTENT or MATCH_PARENT value is negative, so the size from the constructor is
        // returned instead.
        if (layoutParams.height>0) {
            return layoutParams.height;
        }
        return height;
    }

    /**
     * 获取当前的宽度的像素大小
     */
    public int getWidthInPixels() {
        if (layoutParams.width>0) {
            return layoutParams.width;
        }
        return width;
    }


    /**
     * 设置对齐方式
     * @param align 对齐方式根据Gravity里的定义来，横向对齐LEFT|RIGHT|CENTER_HORIZONTAL,纵向对齐TOP|BOTTOM|CENTER_VERTICAL
     *              详见Gravity里的定义
     */
    public void setAlign(int align) {
        // This aligns the inner container view inside this container; the outer placement set by
        // setBounds is not changed.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)containerView.getLayoutParams();
        lp.gravity = align;
        containerView.setLayoutParams(lp);
    }

    /**
     * 清理容器的内容
     */
    public void clearContent() {
        containerView.removeAllViews();
    }

    /**
     * 隐藏时不可见
     */
    public void hide() {
        // INVISIBLE keeps the space taken in the layout; the outer container itself stays visible
        // and attached.
        containerView.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取容器视图
     * @return  返回值为FrameLayout，这个视图的大小和位置由容器类管理，不能设置
     */
    public FrameLayout getContainerView() {
        return containerView;
    }

    /**
     * 设置本容器的背景颜色，参数不使用，背景固定为白色
     * @param color 背景的色彩
     */
    public void setAdBackgroundColor(int color) {
        // The color argument is ignored.
        containerView.setBackgroundColor(0xffffffff);
    }

    /**
     * 显示容器视图
     * @param activity
     */
    public void show(Activity activity){
        this.containerView.setVisibility(View.VISIBLE);
    }
}
