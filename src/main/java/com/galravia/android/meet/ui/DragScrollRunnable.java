package com.galravia.android.meet.ui;

/**
 * Frame loop for a DraggableGridView that reposts itself after every run. While an item is dragged
 * it auto-scrolls near the edges; otherwise it applies and decays fling velocity. It then clamps
 * the scroll and lays the grid out again.
 */
class DragScrollRunnable implements Runnable {
    final DraggableGridView grid;

    DragScrollRunnable(DraggableGridView obj) {
        grid = obj;
    }

    @Override
    public void run() {
        if (grid.dragIndex != -1) {
            if (grid.touchDownY < grid.cellSpacing * 3 && grid.scrollOffset > 0) {
                // Dragging within three cell spacings of the top scrolls up 20 pixels per run.
                grid.scrollOffset -= 20;
            } else if (grid.touchDownY > (grid.getBottom() - grid.getTop()) - (grid.cellWidth * 0.50) - (grid.marginTop * 1.20)
                    && grid.scrollOffset < grid.getMaxScroll()) {
                grid.scrollOffset += 20;
            }
        } else if (grid.scrollVelocity != 0 && !grid.touching) {
            grid.scrollOffset = (int) (grid.scrollOffset + grid.scrollVelocity);
            // Velocity decays 10% per run; starting at 10 it falls below 0.25 and is zeroed after
            // 36 runs.
            grid.scrollVelocity *= 0.90;
            if (Math.abs(grid.scrollVelocity) < 0.25) {
                grid.scrollVelocity = 0;
            }
        }
        grid.clampScroll();
        grid.onLayout(true, grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        grid.handler.post(this);
    }
}
