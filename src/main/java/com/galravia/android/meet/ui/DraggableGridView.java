/*
 * Lays out child views as a vertically scrollable grid of cells that are 1.25 times as tall as
 * they are wide, below an optional top content view, and lets a long press enter edit mode and
 * drag an item to a new slot. Touches flow through onTouch. A press records the coordinates and
 * the pressed slot. A move either drags the picked item, with shiftItems animating the others and
 * recording their slots in positions, or scrolls by changing scrollOffset and re-running onLayout.
 * A release commits the new order through rebuildChildren. Grid slot n is child n + 1, since cells
 * start at firstIndex, which is why "- 1" and "+ 1" recur between slot and child indices.
 */
package com.galravia.android.meet.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.galravia.android.meet.R;
import com.galravia.android.meet.listener.StartEditListener;
import com.galravia.android.meet.listener.RearrangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 照片墙上编辑网格视图
 */
@SuppressLint("WrongCall")
public class DraggableGridView extends LibaFrameLayout implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener {

    /**
     * Notified from onClick with the slot under the last touch; the parent argument passed to it
     * is always null.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    protected int cellHeight; // 单元格高度
    protected int cellWidth; // 单元格宽度
    protected int columnCount; // 布局的列数
    protected OnClickListener clickListener; // 用于记录OnClickListener 监听器
    // 顶部边距
    protected int marginTop;
    /**
     * Vertical scroll in pixels. getCellOrigin subtracts it from every cell's y, and indexAt adds
     * it back when mapping a touch. It may go below 0 or above getMaxScroll by at most half the
     * view height while overscrolling.
     */
    protected int scrollOffset = 0;
    protected RearrangeListener rearrangeListener; // 用于记录OnRearrangeListener监听器
    // 最近一次触摸的X和Y坐标
    protected int touchDownX = -1, touchDownY = -1;
    protected int cellSpacing; // 单元格之间的间距，也可作为页边距或填充
    protected boolean interactive = true;
    protected boolean touching = false;
    /**
     * clampScroll zeroes it whenever a hard overscroll limit is hit.
     */
    protected float scrollVelocity = 0; // 最近一次移动的滚动距离
    protected Handler handler = new Handler(); // 创建一个Handler这样就可以触发Runnables
    /**
     * A child index, one more than the slot index, or -1 when nothing is dragged;
     * getChildDrawingOrder and onLayout both treat this child specially.
     */
    protected int dragIndex = -1; // 拖动中项目的索引
    /**
     * Stays -1 until a move resolves a slot; on ACTION_UP it decides between rebuildChildren and
     * snapping the item back.
     */
    protected int targetIndex = -1; // 拖动项目将被移到的索引
    // 记录各项目动画后的位置
    protected ArrayList<Integer> positions = new ArrayList<Integer>();
    // ID 与 contentViewId 相同的子视图
    private View contentView;
    /**
     * Slot recorded on ACTION_DOWN. onLongClick starts a drag only if the latest touch is still
     * over this slot, so a finger that wandered to another cell does nothing.
     */
    private int pressIndex = -1;
    private int topHeight; // 顶部区域高度
    private StartEditListener startEditListener;
    private int footerCount = 0; // 尾部项的数量
    /**
     * Child index of the first grid item; onLayout places child i in slot i - firstIndex, so child
     * 0 is never given a cell.
     */
    private int firstIndex = 1; //第一个项的索引
    private int placeholderIndex = -1;
    private boolean editing = false;
    public static float dragScale = 0.9f;
    // 动画时长（毫秒）
    public static int animationDuration = 150;

    protected int densityDpi; // 密度dpi

	/**
	 * Resolved from the PullActivateLayout styleable, defaulting to R.id.fragment_content;
	 * trackChild compares each incoming child's id with it.
	 */
	private int contentViewId;
	
	/**
	 * Posted by startScrollingAfterDelay and removed by stopScrolling, both through handler, which
	 * binds to the looper of the thread that built the view.
	 */
	protected Runnable scrollTask = new DragScrollRunnable(this);

    /**
     * The context must be an Activity, because the display metrics are read through a cast to
     * Activity.
     */
    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 注册监听器
        initListeners();
        // 允许重新定位项目
        this.setChildrenDrawingOrderEnabled(true);

        // dpi
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        densityDpi = metrics.densityDpi;
        
        // 内容视图 ID.
        final TypedArray values = context.obtainStyledAttributes
        		(attrs, R.styleable.PullActivateLayout);
        // id
        contentViewId = values.getResourceId(R.styleable.PullActivateLayout_footViewId, R.id.fragment_content);
    }
    
    /**
     * 注册触摸、点击和长按监听器
     */
    protected void initListeners() {
        setOnTouchListener(this);
        // super.setOnClickListener is needed here because this class's own setOnClickListener only
        // stores an external listener; routing through it would make clickListener point back at
        // this view.
        super.setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // One positions entry per added child, where -1 means the child sits at its home slot.
        positions.add(-1);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        positions.add(-1);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The positions entry is appended at the end whatever index the child is inserted at.
		trackChild(child);
        positions.add(-1);
        super.addView(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params,
            boolean preventRequestLayout) {
        // Tracks the content view but adds no positions entry.
        trackChild(child);
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    @Override
    protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        trackChild(child);
        super.attachViewToParent(child, index, params);
    }

    /**
     * 记录 ID 为 contentViewId 的子视图
     * @param child
     */
    private void trackChild(View child) {
    	// Only the first child with a matching id is kept; later matches are ignored while one is
    	// tracked.
    	if (child != null && contentView == null 
    			&& child.getId() == contentViewId) {
        	contentView = child;
		}
	}

	/**
     * 将从父节点删除所有的视图。
     */
    protected void detachAllViewsFromParent() {
        // Every detach and remove path clears contentView when its view leaves, so onLayout never
        // repositions a view that is no longer a child.
        contentView = null;
        super.detachAllViewsFromParent();
    }

    /**
     * 索引位置 从父节点删除指定的视图 子.
     */
    protected void detachViewFromParent(int index) {
        // The view is fetched before detaching, because afterwards the index no longer refers to
        // it.
        View view = getChildAt(index);
        if (contentView == view) {
            contentView = null;
        }
        super.detachViewFromParent(index);
    }

    /**
     * 从父节点分离子视图.
     */
    protected void detachViewFromParent(View child) {
        if (contentView == child) {
            contentView = null;
        }
        super.detachViewFromParent(child);
    }

    /**
     * 把一组子视图从它们的父节点脱离.
     */
    protected void detachViewsFromParent(int start, int count) {
        // The range is scanned before super detaches it, while the indices still name the same
        // children.
        for (int i = start; i < start + count; i++) {
            View child = getChildAt(i);
            if (contentView == child) {
                contentView = null;
            }
        }
        super.detachViewsFromParent(start, count);
    }

    /**
     * 返回当前X坐标的列。
     */
    protected int columnAt(int x) {
        // Example with cellSpacing 10 and cellWidth 100: x=5 gives -5, so the loop never runs and
        // the result is -1 (left margin); x=50 gives 40, column 0; x=115 gives 105, then -5, so -1
        // (the gap); x=130 gives 120, then 10, column 1. There is no upper bound, and indexAt
        // clamps the column.
        x -= cellSpacing;
        for (int col = 0; x > 0; col++) {
            if (x < cellWidth) {
                return col;
            }
            x -= cellWidth + cellSpacing;
        }
        return -1;
    }

    /**
     * 返回当前Y坐标的行。
     */
    protected int rowAt(int y) {
        // 这相当与列的计算。
        y -= cellSpacing;
        // Same stepping as columnAt, using cellHeight: touches in the top margin or in a gap
        // between rows yield -1.
        for (int row = 0; y > 0; row++) {
            if (y < cellHeight) {
                return row;
            }
            y -= cellHeight + cellSpacing;
        }
        return -1;
    }

    /**
     * 返回索引值
     */
    public int indexAt(int x, int y) {
        // 所在列
        int col = columnAt(x);
        // 所在行
        int row = rowAt(scrollOffset + y - topHeight);
        // The row was computed in content coordinates: scrollOffset is added and topHeight
        // removed. For example, scrollOffset 100, y 50 and topHeight 0 map to content y 150.
        boolean colSpare = col != -1;
        boolean rowSpare = row != -1;
        if (colSpare && rowSpare) {
            // Columns past the last are clamped to it. With columnCount 3, row 1 and col 2, the
            // slot is 5.
            int index = row * columnCount + (col > columnCount - 1 ? columnCount - 1 : col);
            // Empty slots past the last child count as off-grid.
            if (index >= getChildCount()) {
                return -1;
            }
            return index;
        } else {
            return -1;
        }
    }

    /**
     * 只返回指定的XY坐标的索引。
     */
    protected int resolveIndex(int x, int y) {
        return columnAt(scrollOffset + y) == -1 ? -1 : indexAt(x, y);
    }

    /**
     * Starts the drag-scroll loop in 500 ms.
     */
    public void startScrollingAfterDelay() {
        // 删除现有的消息
        handler.removeCallbacks(scrollTask);
        // 500ms 后运行一次
        handler.postAtTime(scrollTask, SystemClock.uptimeMillis() + 500);
    }

    /**
     * 为指定的索引，返回单元的原点。
     */
    protected Point getCellOrigin(int index) {
        // Takes a slot index, not a child index. Example with 3 columns, spacing 10, cell 100x125
        // and slot 4: col 1 and row 1 give x=120 and y=145 - scrollOffset + topHeight.
        int col = index % columnCount;
        int row = index / columnCount;
        return new Point(cellSpacing + (cellWidth + cellSpacing) * col, cellSpacing
                + (cellHeight + cellSpacing) * row - this.scrollOffset + topHeight);
    }

    /**
     * Stops the drag-scroll loop.
     */
    public void stopScrolling() {
        handler.removeCallbacks(scrollTask);
    }

    /**
     * 启动编辑模式
     */
    public void beginEditing() {
        // setOnStartEditListener must have been called first, because the listener is used without
        // a null check.
        startEditListener.onStartEdit();
        editing = true;
        showOverlays();
    }

    /**
     * 移动其他项目的位置，为拖动中的项目腾出目标位置。
     */
    protected void shiftItems(int targetPosition) {
        // Only draggable children are visited, which excludes child 0 and the footerCount trailing
        // children. The dragged child itself is skipped because the touch positions it.
        for (int i = firstIndex; i < getChildCount() - footerCount; i++) {
            View child = getChildAt(i);
            if (i == dragIndex) {
                continue;
            }

            int newPosition = i;

            // 在拖动左侧的过程 该方向向右.
            if (dragIndex < targetPosition && i >= dragIndex + 1
                    && i <= targetPosition) {
                // Example: dragging child 2 to 5 moves children 3..5 back one slot. Dragging child
                // 5 to 2 moves children 2..4 forward one slot (next branch). All other children
                // return to their own index.
                newPosition--;
            }

            // 在拖动右侧的过程 方向向左.
            else if (targetPosition < dragIndex && i >= targetPosition
                    && i < dragIndex) {
                newPosition++;
            }

            // A child already moved by an earlier move event starts from its recorded slot, so its
            // animation continues from where it is drawn instead of jumping.
            int oldPosition = i;
            // 如果项目已经移动过，从记录的位置开始
            if (positions.get(i) != -1) {
                oldPosition = positions.get(i);
            }

            // 如果新位置是不同吗？
            if (oldPosition != newPosition) {
                // Positions are child indices, so subtract 1 to get slots. Offsets are taken
                // relative to the child's current layout bounds, because TranslateAnimation moves
                // the view relative to where it is laid out.
                Point oldXY = getCellOrigin(oldPosition - 1);
                Point newXY = getCellOrigin(newPosition - 1);
                Point oldOffset = new Point(oldXY.x - child.getLeft(), oldXY.y
                        - child.getTop());
                Point newOffset = new Point(newXY.x - child.getLeft(), newXY.y
                        - child.getTop());

                TranslateAnimation translate = new TranslateAnimation(
                        Animation.ABSOLUTE, oldOffset.x, Animation.ABSOLUTE,
                        newOffset.x, Animation.ABSOLUTE, oldOffset.y,
                        Animation.ABSOLUTE, newOffset.y);
                translate.setDuration(animationDuration);

                // Fill-after keeps the child drawn at its new slot while its real layout stays
                // unchanged until rebuildChildren.
                translate.setFillEnabled(true);
                translate.setFillAfter(true);
                child.startAnimation(translate);
                positions.set(i, newPosition);
            }
        }
    }

    /**
     * 交换的实际视图，改变他们的显示顺序。
     */
    protected void rebuildChildren() {
        // 禁用的任何进一步的交互，直到此运行已完成。
        interactive = false;
        // The listener receives the old and new child indices before the views are reordered.
        if (rearrangeListener != null) {
            rearrangeListener.onRearrange(dragIndex, targetIndex);
        }

        // 对于放在相应的顺序中的单元格
        List<View> kids = new ArrayList<View>();

        // 创建一个旧单元格的列表
        for (int i = 0; i < getChildCount(); ++i) {
            // 先消除了绑定
            if (i == 0) {
                // 不是每个孩子都会有拖动动画
                getChildAt(i).clearAnimation();
            } else {
                getChildAt(i).clearAnimation();
            }
            // Clearing animations drops the fill-after offsets from shiftItems and the pickup
            // scale, so re-added views draw at their laid-out bounds.
            kids.add(getChildAt(i));// 拖动前在kids对应的位置
        }

        // 从父视图中去掉所有的子项
        removeAllViews();
        // 现在，实际改变各项的显示顺序（以用于被重建的单元格）
        while (dragIndex != targetIndex) {
            // 以追加到数据结束的末尾
            if (targetIndex == kids.size()) {
                // A target equal to the list size means "append": the dragged view is moved
                // straight to the end.
                View dragged = kids.remove(dragIndex);
                kids.add(dragged);
                dragIndex = targetIndex;
            }
            // 在拖动右侧的过程，所有的项目右移。
            else if (dragIndex < targetIndex) {
                // Bubbles the dragged view one step at a time. Example, dragIndex 2 and target 4:
                // swapping (2,3) then (3,4) leaves it at 4, with the old 3 and 4 now at 2 and 3,
                // matching the shift shiftItems animated. The loop ends with dragIndex equal to
                // targetIndex.
                Collections.swap(kids, dragIndex, dragIndex + 1);
                dragIndex++;
            }
            // 在拖动左侧的过程，所有的项目左移。
            else if (dragIndex > targetIndex) {
                Collections.swap(kids, dragIndex, dragIndex - 1);
                dragIndex--;
            }
        }

        // 增加单元格返回父母在新的顺序中，和
        // 重置他们的初始位置
        for (int i = 0; i < kids.size(); i++) {
            // Every child is back at its home slot after the rebuild, so its entry resets to -1.
            positions.set(i, -1);
            // Re-adding runs the addView overrides, which re-track the content view that
            // removeAllViews cleared.
            addView(kids.get(i));
            // 使占位蒙板保持缩小状态
            if (i != 0 && i < kids.size() - footerCount) {
                // The placeholder is re-held at 0.8 scale with no visible animation for every grid
                // item after the rebuild, because clearing animations above reset it to full size.
                keepScaledDown(
                        getChildAt(i).findViewById(R.id.add_main_placeholder));
            }
        }

        // onLayout is called directly so the new order takes effect at once rather than on the
        // next layout pass.
        onLayout(true, getLeft(), getTop(), getRight(), getBottom());

        // 重新允许（使）用户交互
        interactive = true;
    }

    /**
     * 总的可滚动程度
     */
    protected int getMaxScroll() {
        // Example: 3 columns and 7 children give 6 items (child 0 is excluded), so rowCount 2.
        // With cells 125 tall and spacing 10 the grid is 250 + 30 = 280, plus footHeight and
        // topHeight, minus the view height. The result is negative when the content is shorter
        // than the view.
        int footHeight = getResources().getDimensionPixelOffset(
                R.dimen.detailfeed_pfb_height);
        int rowCount = (int) Math.ceil((double) (getChildCount() - 1)
                / (double) columnCount);
        int rowHeight = cellHeight * rowCount + cellSpacing * (rowCount + 1)
                + footHeight - getHeight() + topHeight;
        return rowHeight;
    }

    /**
     * 限制滚动范围 检查是否已经滚动超过了touch+ momentum,并重置
     */
    protected void clampScroll() {
        
        // stretch is both the snap tolerance and the divisor for spring-back steps; overreach caps
        // overscroll at half the view height.
        int stretch = 3;
        int overreach = getHeight() / 2;
        int max = getMaxScroll();

        // Short content can never scroll down; the lower bound of 0 still applies.
        max = Math.max(max, 0);

        // 拖动效果超出 top
        if (scrollOffset < -overreach) {
            // Past the hard limit the offset is pinned and momentum is dropped.
            scrollOffset = -overreach;
            scrollVelocity = 0;

        }
        // 拖动效果超出 bottom
        else if (scrollOffset > max + overreach) {
            scrollOffset = max + overreach;
            scrollVelocity = 0;

        }
        // 拉弹簧效果 top
        else if (scrollOffset < 0) {
            // Within 3 px of the edge it snaps to 0. Otherwise, while not touching, each call
            // recovers a third: -30 becomes -30 - (-10) = -20. While touching, overscroll past the
            // top snaps straight to 0.
            if (scrollOffset >= -stretch) {
                scrollOffset = 0;
            }
            else {
                if (!touching) {
                    scrollOffset -= scrollOffset / stretch;
                } else {
                    scrollOffset = 0;
                }
            }
        }
        // 拉弹簧 bottom
        else if (scrollOffset > max) {
            if (scrollOffset <= max + stretch) {
                scrollOffset = max;
            } else {
                if (!touching) {
                	// Example: max 200 and offset 260 give overflow 60, so the offset becomes 240.
                	// Unlike the top edge, overscroll at the bottom is left in place while the
                	// finger is down.
                	int overflow = scrollOffset -max;
                    scrollOffset -= overflow / stretch;
                }
            }
        }

    }
    
    /**
     * 退出编辑状态时将蒙板恢复并隐藏阴影。
     */
    private void resetChildren(boolean animate) {
        // Walks draggable items only, leaving child 0 and the footers untouched; each mask
        // animates from 0.8 back to 1.0 and each shadow is hidden.
        for (int buttonIndex = firstIndex; buttonIndex < getChildCount() - footerCount; buttonIndex++) {
            View button = getChildAt(buttonIndex);
            View mask = button.findViewById(R.id.add_main_placeholder);
            View shadow = button.findViewById(R.id.add_main_photo_shadow);
            if (button != null) {
                scaleUp(mask);
            }
            shadow.setVisibility(View.GONE);
        }
    }
    
    /**
     * 将蒙板以动画缩小
     */
    private void scaleDown(View view, View shadow) {
        // Shrinks to 0.8 about the view's centre. The shadow view is handed to the animation's
        // listener, and fill-after holds the reduced size.
        ScaleAnimation pop = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
                .5f);
        pop.setAnimationListener(new LoggingVisibilityListener(this, shadow));
        pop.setDuration(animationDuration);
        pop.setFillAfter(true);
        view.startAnimation(pop);
    }

    /**
     * 无动画地保持缩小状态
     */
    private void keepScaledDown(View view) {
        // clearAnimation first so the new zero-length animation replaces any running one;
        // fill-after then holds 0.8 at once.
        ScaleAnimation pop = new ScaleAnimation(0.8f, 0.8f, 0.8f, 0.8f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
                .5f);
        pop.setDuration(0);
        pop.setFillAfter(true);
        view.clearAnimation();
        view.startAnimation(pop);
    }
    
    /**
     * 将蒙板以动画恢复原大小
     */
    private void scaleUp(View view) {
        // Reverse of scaleDown, from 0.8 to 1.0 about the centre, held at full size by fill-after.
        ScaleAnimation pop = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
                .5f);
        pop.setDuration(animationDuration);
        pop.setFillAfter(true);
        view.startAnimation(pop);

    }
    
    /**
     * 进入编辑时显示阴影并缩小蒙板
     */
    private void showOverlays() {
        // The shadow is made visible on each draggable item before its mask, if present, shrinks
        // to 0.8.
        for (int i = firstIndex; i < getChildCount() - footerCount; i++) {
            View button = getChildAt(i);
            View mask = button.findViewById(R.id.add_main_placeholder);
            View shadow = button.findViewById(R.id.add_main_photo_shadow);
            shadow.setVisibility(View.VISIBLE);
            shadow.invalidate();
            if (mask != null) {
                scaleDown(mask, shadow);
            }
        }
    }
    
    /**
     * 将项目放大动画
     */
    private Animation createPickupAnimation() {
        // Enlarges by 10% about the centre in 60 ms and holds it, so the item stays enlarged while
        // dragged until ACTION_UP clears its animation.
        ScaleAnimation scale = new ScaleAnimation(1.0f, 1.1f, 1.0f,
                1.1f, Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        scale.setDuration(60);
        scale.setFillAfter(true);
        scale.setFillEnabled(true);
        return scale;
    }
    
    /**
     * 将拖动的项目移到触摸位置并播放拾起动画
     */
    protected void settleDraggedView() {
        // Example with a 100x125 cell at origin (120,145): newLeft = 120 + 50 - 50 = 120, newTop =
        // 145 + 50 - 62 = 133. The view stays in its column, raised 12 px, because the top adds
        // half the width but subtracts half the height.
        View view = getChildAt(dragIndex);
        int newLeft = getCellOrigin(dragIndex - 1).x
                + cellWidth / 2;
        int newTop = getCellOrigin(dragIndex - 1).y + cellWidth
                / 2;

        newLeft -= 2 * cellWidth / 4;
        newTop -= 2 * cellHeight / 4;

        view.layout(newLeft, newTop, newLeft + cellWidth, newTop + cellHeight);

        AnimationSet scaleDown = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(0.667f, 1, 0.667f, 1, cellWidth * 3 / 4, cellHeight * 3 / 4);
        scale.setDuration(animationDuration);
        AlphaAnimation fade = new AlphaAnimation(1, .5f);
        fade.setDuration(animationDuration);
        scaleDown.addAnimation(scale);
        scaleDown.addAnimation(fade);
        scaleDown.setFillEnabled(true);
        scaleDown.setFillAfter(true);

        // Only the pickup scale is started. The shadow is shown first and passed to the listener.
        Animation scaleUp = createPickupAnimation();
        View shadow = view.findViewById(R.id.add_main_photo_shadow);
        shadow.setVisibility(View.VISIBLE);
        scaleUp.setAnimationListener(new VisibilityListener(this, shadow));
        view.startAnimation(scaleUp);
    }

    /**
     * 拖动中的项目最后绘制，使其位于最上层
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Draws the dragged child last so it sits above the others. Example with 5 children and
        // dragIndex 1: draw slots 0..4 map to children 0, 2, 3, 4, 1.
        if (dragIndex != -1) {
            if (i == childCount - 1) {
                i = dragIndex;
            } else if (i >= dragIndex) {
                i++;
            }
        }
        return i;
    }

    // Touch handling:
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new press re-enables interaction that a previous scroll may have disabled.
                interactive = true;
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                touching = true;
                pressIndex = indexAt(touchDownX, touchDownY);
                break;

            case MotionEvent.ACTION_UP:
                if (dragIndex != -1) {
                    View v = getChildAt(dragIndex);
                    // 我们只调用rebuildChildren这里如果这是一个有效的
                    // 我们实际上是改变它的顺序的位置。
                    // 否则，我们只是把它放回原来的位置。
                    if (targetIndex != -1) {
                        // Commit only when a move resolved a target; otherwise the item is laid
                        // back into its own slot.
                        rebuildChildren();
                    } else {
                        Point xy = getCellOrigin(dragIndex - 1);
                        v.layout(xy.x, xy.y, xy.x + cellWidth, xy.y + cellHeight);
                    }
                    // Removes the pickup scale so the dropped item returns to normal size.
                    v.clearAnimation();
                    targetIndex = -1;
                    dragIndex = -1;
                }
                touching = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: touchDownY 400 and a move to 380 give 20,
                // which scrolls the content up by 20.
                int dragDeltaY = touchDownY - (int) event.getY();
                // 正在拖动项目
                if (dragIndex != -1) {
                    int now_x = (int) event.getX();
                    int now_y = (int) event.getY();

                    // 算新的X和y的原点
                    int new_x = now_x;
                    int new_y = now_y;

                    // 使项目以触摸点为中心
                    new_x = new_x - 2 * cellWidth / 4;
                    // Subtracting half a cell centres the item under the finger.
                    new_y = new_y - 2 * cellHeight / 4;

                    // 设置新的布局。
                    View dragged = getChildAt(dragIndex);
                    // Laid out directly; onLayout skips dragIndex, so later layouts do not pull
                    // the item back to a cell.
                    dragged.layout(new_x, new_y, new_x + cellWidth, new_y + cellHeight);

                    // 计算目标索引的。（哪一个单元格，我们将它与交换？）
                    int newIndex = resolveIndex(now_x, now_y) + 1;
                    if (targetIndex != newIndex) {
                        // Targets beyond the draggable range clamp to the last draggable child.
                        // With 8 children and 0 footers, any value of 8 or more becomes 7.
                        if (newIndex >= getChildCount() - footerCount) {
                            newIndex = getChildCount() - 1 - footerCount;
                        }
                        if (newIndex != 0) {
                            shiftItems(newIndex);
                            targetIndex = newIndex;
                        }
                    }
                }
                // No, so must be trying to scroll.
                else {
                    scrollOffset += dragDeltaY;
                    clampScroll();
                    // A move of more than 5 px marks the gesture as a scroll, so the click and
                    // long press that follow are ignored until the next ACTION_DOWN.
                    if (Math.abs(dragDeltaY) > 5) {
                    	interactive = false;
					}
                    onLayout(true, getLeft(), getTop(), getRight(), getBottom());
                }
                // The reference point is updated on every move, so dragDeltaY is the per-event
                // delta, not the total since the press.
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                scrollVelocity = dragDeltaY;
                break;
        }
        // Consumes events only while an item is being dragged.
        return dragIndex != -1;
    }

    /**
     * 长按事件：进入编辑模式并开始拖动按下的项目
     */
    public boolean onLongClick(View view) {
	    // 互动检查是一个简单的网格视图的屏障
		if (!interactive) {
			return false;
		}
		// 计算单击的项目索引
        int index = getLastIndex();
        // Rejects the press if the finger ended over a different slot, over no slot, or over slot
        // childCount-1-footerCount.
        if (pressIndex != index || index == -1 || index == getChildCount() -1 - footerCount) {
            return false;// 不是有效的项目
        }
        // 如果在（现有的）编辑模式，启动拖动
        if (isEditing()) {
            // The slot index is converted to the child index that the drag code uses.
            dragIndex = index + 1;
            settleDraggedView();
            return true;
        }
        
        // 如果不是已经进入编辑模式
        // 启动编辑模式并标记项目并开始拖放
        beginEditing();
        dragIndex = index + 1;
        settleDraggedView();
        return false;
    }
    
    /**
     * 返回最近触摸位置的项目索引
     */
    public int getLastIndex() {
        // Uses coordinates refreshed on every move, so after a move this is the slot under the
        // latest event, not under the original press.
        return indexAt(touchDownX, touchDownY);
    }
    
    /**
     * 转发点击事件，并通知项目点击监听器
     */
    @Override
    public void onClick(View v) {
	    // Clicks that end a scroll gesture are dropped, because onTouch cleared interactive.
	    if (!interactive) {
			return;
		}
		// 去编辑点击事件处理
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        if(itemClickListener != null && getLastIndex() != -1){
            // The slot index is passed as the position and the row as the id. For example, slot 4
            // with 3 columns gives id 1.
            itemClickListener.onItemClick(null, getChildAt(getLastIndex()), getLastIndex(), getLastIndex() / columnCount);
        }
    }

    /**
     * 计算单元格尺寸并布局所有项目
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 先执行父类布局
    	super.onLayout(changed, l, t, r, b);
        float densityWidth = (r - l) / (densityDpi / 160f); // 密度宽度
        // The column count is re-read on every layout. Example: width 340, spacing 10 and 3
        // columns give cellWidth (340 - 40) / 3 = 100 and cellHeight round(125) = 125.
        columnCount = getContext().getResources().getInteger(R.integer.pictureeditlayoutcells); // 列数
        // 获取适合当前宽度的单元格宽度，根据容器中值。
        cellWidth = (r - l - cellSpacing * (columnCount + 1)) / (columnCount);
        // 高度为宽度的1.25倍
        cellHeight = Math.round(cellWidth * 1.25f);

        // 随滚动调整内容视图的位置
        if (contentView != null) {
            View view = contentView;
            int left = view.getLeft();
            int top = view.getTop() - scrollOffset;
            // The bottom is set to topHeight - scrollOffset, so the content view ends exactly
            // where the first cell row begins and scrolls with the grid.
            view.layout(left, top, view.getRight(), topHeight - scrollOffset);
        }

        // 在其位置的边框中定位一切动画项目。
        for (int i = firstIndex; i < getChildCount(); i++) {
            // The dragged child's bounds come from the touch, so layout leaves it where the finger
            // put it.
            if (i == dragIndex) {
				continue;
			}
            View child = getChildAt(i);
            // Children that are not VISIBLE keep their slot number but are not repositioned.
            if (child.getVisibility() == View.VISIBLE) {
                Point xy = getCellOrigin(i - firstIndex);
                child.layout(xy.x, xy.y, xy.x + cellWidth, xy.y + cellHeight);
            }
        }
    }
    
	/**
	 * 测量所有子视图
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 测量（适当的大小）并包裹的内容
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int index = 0; index < count; index++) {
			final View child = getChildAt(index);
			// Each child is measured with the grid's own specs, not the cell size; onLayout later
			// forces the cell bounds anyway.
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

    /**
     * 使用AdapterView:设置一个适配器
     */
    public void setAdapter(BaseAdapter adapter) {
    	// 逐个添加适配器生成的视图
        for (int buttonIndex = 0 ; buttonIndex < adapter.getCount(); buttonIndex++) {
            // Views are added once, in adapter order, with no convertView or parent. No data
            // observer is registered, so later adapter changes do not reach the grid.
            View view = adapter.getView(buttonIndex, null, null);
            addView(view);
        }
    }
    
    /**
     * 设置顶部高度偏移量
     */
	public void setTopHeight(int sum) {
		// Height reserved above the grid. It pushes cells down in getCellOrigin, offsets touch
		// rows in indexAt and adds to getMaxScroll; it takes effect at the next layout.
		topHeight = sum;
	}
    
    /**
     * 实现自定义的被点击事件监听器，从 OnClickListener的
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Stores the listener instead of registering it, because this view is already its own
        // click listener and forwards to this one from onClick.
        this.clickListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l){
        itemClickListener = l;
    }

    /**
     * 设置重新排列时的监听器
     */
    public void setOnRearrangeListener(RearrangeListener l) {
        this.rearrangeListener = l;
    }

    /**
     * 设置进入编辑模式时的监听器
     */
    public void setOnStartEditListener(StartEditListener l) {
        this.startEditListener = l;
    }

    /**
     * 设置项目填充
     */
	public void setPadding(int size) {
		// Sets only the spacing between and around cells, not the View padding; it takes effect at
		// the next onLayout.
		cellSpacing  = size;
	}

    /**
     * 退出编辑状态
     */
	public void endEditing() {
		// Leaves dragIndex and targetIndex untouched; only the masks grow back and the shadows
		// hide.
		editing = false;
		resetChildren(true);
	}

    /**
     * 返回编辑状态
     */
	public boolean isEditing() {
		return editing;
	}
	
    /**
     * 设置顶部偏移
     */
	public void setMarginTop(int top) {
		marginTop = top;
	}

    /**
     * 释放所有的子
     */
    @Override
    public void removeAllViews() {
        contentView = null;
        super.removeAllViews();
    }

    /**
     * 在布局过程中删除所有的子视图。
     */
    @Override
    public void removeAllViewsInLayout() {
        contentView = null;
        super.removeAllViewsInLayout();
    }

    /**
     * 删除视图，如果它是记录的内容视图则清除记录。
     */
    @Override
    public void removeView(View view) {
        if (contentView == view) {
            contentView = null;
        }
        super.removeView(view);
    }

    /**
     * 删除子视图位置的指定索引。
     */
    @Override
    public void removeViewAt(int index) {
        View view = getChildAt(index);
        if (contentView == view) {
            contentView = null;
        }
        // Drops the matching positions entry so the later entries stay aligned with their
        // children.
        positions.remove(index);
        super.removeViewAt(index);
    }

    /**
     * 删除一个视图，不请求布局
     */
    @Override
    public void removeViewInLayout(View view) {
        if (contentView == view) {
            contentView = null;
        }
        super.removeViewInLayout(view);
    }

    /**
     * 删除这组视图
     */
    @Override
    public void removeViews(int start, int count) {
        for (int i = start; i < start + count; i++) {
            // Children are looked up before super removes them, while the indices are still valid.
            View child = getChildAt(i);
            if (contentView == child) {
                contentView = null;
            }
        }
        super.removeViews(start, count);
    }

    /**
     * 删除一组视图，而不请求布局。
     */
    @Override
    public void removeViewsInLayout(int start, int count) {
        for (int i = start; i < start + count; i++) {
            View child = getChildAt(i);
            if (contentView == child) {
                contentView = null;
            }
        }
        super.removeViewsInLayout(start, count);
    }
    
}
