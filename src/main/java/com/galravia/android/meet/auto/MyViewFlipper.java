/*
 * Extends ViewFlipper so a BaseSlideAdapter supplies the children and a FlipperHandler, not the
 * built-in timer, schedules each flip. setAdapter adds a black first child and up to two item
 * views, and each later flip adds the next item while loadedCount has not passed count.
 * switchDelay, from the speed level, spaces the messages, and setQuit makes later messages no-ops.
 */
package com.galravia.android.meet.auto;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ViewFlipper;
import com.galravia.android.meet.auto.slide.BaseSlideAdapter;

/**
 * 控制文字、照片显示的ViewFlipper
 */
public class MyViewFlipper extends ViewFlipper {

    /** 自动切换延时时长 */
    private static long switchDelay = 2000;
    /** 当前正在播放的起始页 */
    private int startItem;
    /**
     * Set only by setAdapter; isFinished, allItemsLoaded and showNext use it without a null check,
     * so they need setAdapter first.
     */
    BaseSlideAdapter adapter;
    /** 结束回复播放切换的标记 */
    boolean quit;
    /** 控制切换生命周期 */
    private Handler handler = new FlipperHandler(this);
    /** 结束自动播放回调 */
    FlipperCompleteListener autoPlayListener;
    /** 直接切换等待回调 */
    FlipperNextListener nextListener;

    /**
     * 构造方法
     * @param context context
     */
    public MyViewFlipper(Context context) {
        super(context);
    }
    /**
     * 构造方法
     * @param context context
     * @param attrs 属性
     */
    public MyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置适配器
     * @param adapter 切换内容适配器
     */
    public void setAdapter(BaseSlideAdapter adapter, int duration) {
        // 先加一个全黑背景
        ImageView blackView = new ImageView(getContext());
        // The black view becomes child 0 and is displayed first; the first flip moves on to the
        // item at startItem.
        blackView.setBackgroundColor(Color.rgb(0, 0, 0));
        addView(blackView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        adapter.setContainer(this);
        // setStartItem has to come before setAdapter, since startItem picks both the adapter's
        // current index and the first item view.
        adapter.setCurrentIndex(startItem);
        this.adapter = adapter;

        // 至多加2个进来
        addView(adapter.getItemView(startItem));
        if(!allItemsLoaded()) {
            addView(adapter.getItemView(startItem + 1));
        }
        // switchDelay is static, so the last setAdapter call sets the delay for every flipper.
        switchDelay = FlipTiming.getSwitchDuration(duration);
    }

    public void setStartItem(int startItem) {
        this.startItem = startItem;
    }

    /**
     * 自动切换到下一个
     */
    final void autoShowNext() {
        if (!isFinished()) {
            super.showNext();

            // 至多存2个view(正在显示和下一个)
            if(!allItemsLoaded()) {
                addView(adapter.getItemView(adapter.getLoadedCount()));
            }

            handler.sendEmptyMessageDelayed(5, switchDelay);
        }
    }

    /**
     * 判断是否需要停止切换
     * @return true如果切换完成，不能再继续加载下一个了，false表示还可以继续加载
     */
    public boolean isFinished() {
        // Finished only once the current index passes the count, e.g. with a count of 5 at index
        // 6; index 5 still flips.
        return adapter.getCurrentIndex() > adapter.getCount();
    }

    /**
     * 判断缓存是否已经存满了
     * @return 如果缓存足够了，不需要继续加载下一个，true表示不用继续加载，false表示还可以
     * 继续往源视图中添加加载好的Item
     */
    public boolean allItemsLoaded() {
        return adapter.getLoadedCount() > adapter.getCount();
    }

    /** 图片预加载时还没有适配器 */
    public void pause() {
        if (adapter != null) {
            adapter.pause();
        }
    }

    public void resume() {
        if (adapter != null) {
            adapter.resume();
        }
    }

    public int getCurrentItem() {
        return adapter == null ? startItem : adapter.getCurrentIndex();
    }
    @Override
    public Handler getHandler() {
        return handler;
    }
    public void setAutoPlayComplete(FlipperCompleteListener completeListener) {
        this.autoPlayListener = completeListener;
    }
    public void setAutoPlayNextComplete(FlipperNextListener nextListener) {
        this.nextListener = nextListener;
    }

    @Override
    public void setAutoStart(boolean autoStart) {
        super.setAutoStart(autoStart);

        // The built-in auto flip is turned on and then straight off, and code 4 is queued for one
        // second later instead.
        if(autoStart) {
            // 关闭自带的自动切换，改由handler控制
            super.setAutoStart(false);
            handler.sendEmptyMessageDelayed(4, 1000);
        }
    }
    public void setQuit(boolean quit) {
        this.quit = quit;
        // quit also clears the adapter's cache; a flipper without an adapter only records the
        // flag.
        if(quit && adapter != null) {
            adapter.clearCache();
        }
    }

    @Override
    public void showNext() {
        if(!isFinished()) {

            System.out.println("display item : " + getDisplayedChild());

            // With a recycled adapter the flip picks a child by position: the last child once the
            // current index reaches the count, otherwise the one before it.
            if(adapter.recycled) {
                // 显示最后一个view
                if(adapter.getCurrentIndex() >= adapter.getCount()) {
                    setDisplayedChild(getChildCount()-1);
                } else {
                    setDisplayedChild(getChildCount() - 2);
                }
            } else {
                super.showNext();
            }

            // 至多存2个view(正在显示和下一个)
            if(!allItemsLoaded()) {
                addView(adapter.getItemView(adapter.getLoadedCount()));
            }

            // Playing the current item is queued only while the index is under the count.
            if(adapter.getCurrentIndex() < adapter.getCount()) {
                handler.sendEmptyMessageDelayed(2, switchDelay);
            }
        }
    }
}
