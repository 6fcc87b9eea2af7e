package com.dratetia.nexplayplus.dragdrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dratetia.nexplayplus.R;

/**
 * A {@link ListView} whose rows can be dragged to a new place and swiped sideways to remove them.
 * A drag starts on a long press of a row (unless the long press starts a multi-select) or at once
 * on a touch of a row's view with the id {@code drag_handle}; the dragged row floats under the
 * finger, and the list scrolls as the finger nears its top or bottom edge. Positions given to the
 * listeners are adapter positions, header rows not counted.
 */
public class DragSortListView extends ListView {

    /** Told where a dragged row was let go. */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** Told of a row swiped away. */
    public interface RemoveListener {
        void remove(int which);
    }

    /** Gives the scroll speed while dragging near an edge. */
    public interface DragScrollProfile {
        /**
         * @param w How far into the edge region the finger is, 0 to 1
         * @param t Milliseconds since the last scroll step
         * @return Pixels per millisecond
         */
        float getSpeed(float w, long t);
    }

    private DropListener dropListener;

    private RemoveListener removeListener;

    private DragScrollProfile scrollProfile;

    private final int touchSlop;

    private final Paint floatPaint = new Paint();

    /** Adapter positions of the dragged row and of where it would land; -1 when not dragging. */
    int dragFrom = -1, dragTo = -1;

    private Bitmap floatBitmap;

    private int floatY, grabOffset, downX, downY, downPosition;

    private long lastMoveTime;

    /** Whether the list's own touch handling was already told to stop for this gesture. */
    private boolean superCancelled;

    private View swipeView;

    public DragSortListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        floatPaint.setAlpha(200);
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view,
                    final int position, final long id) {
                return startDrag(position, downY, false);
            }
        });
    }

    public void setDropListener(final DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(final RemoveListener listener) {
        removeListener = listener;
    }

    public void setDragScrollProfile(final DragScrollProfile profile) {
        scrollProfile = profile;
    }

    private int itemCount() {
        return getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    /** Starts dragging the row at list position, grabbed at y. */
    boolean startDrag(final int position, final int y, final boolean cancelled) {
        final int which = position - getHeaderViewsCount();
        final View row = getChildAt(position - getFirstVisiblePosition());
        if (dropListener == null || which < 0 || which >= itemCount() || row == null) {
            return false;
        }
        dragFrom = dragTo = which;
        superCancelled = cancelled;
        grabOffset = y - row.getTop();
        floatY = row.getTop();
        if (row.getWidth() > 0 && row.getHeight() > 0) {
            floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
            row.draw(new Canvas(floatBitmap));
        }
        lastMoveTime = SystemClock.uptimeMillis();
        invalidate();
        return true;
    }

    private void moveDrag(final int y) {
        floatY = y - grabOffset;
        // Scroll while the finger is in the top or bottom sixth of the list.
        final int region = getHeight() / 6;
        final long now = SystemClock.uptimeMillis();
        if (scrollProfile != null && region > 0 && (y < region || y > getHeight() - region)) {
            final float w = y < region ? (region - y) / (float)region
                    : (y - getHeight() + region) / (float)region;
            final float step = scrollProfile.getSpeed(Math.min(w, 1f), now - lastMoveTime)
                    * Math.max(now - lastMoveTime, 1);
            final int dy = (int)Math.min(step, getHeight());
            scrollListBy(y < region ? -dy : dy);
        }
        lastMoveTime = now;
        final int position = pointToPosition(getWidth() / 2, y);
        if (position != INVALID_POSITION) {
            dragTo = Math.max(0, Math.min(itemCount() - 1, position - getHeaderViewsCount()));
        }
        invalidate();
    }

    private void endDrag(final boolean drop) {
        final int from = dragFrom, to = dragTo;
        dragFrom = dragTo = -1;
        floatBitmap = null;
        invalidate();
        if (drop && from != to) {
            dropListener.drop(from, to);
        }
    }

    /** Ends the list's own handling of the current gesture (press, click, long press). */
    private void cancelSuper(final MotionEvent ev) {
        final MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        superCancelled = true;
    }

    private boolean onDragHandle(final int position, final int x) {
        final View row = getChildAt(position - getFirstVisiblePosition());
        final View handle = row == null ? null : row.findViewById(R.id.drag_handle);
        return handle != null && handle.isShown() && x >= handle.getLeft() && x < handle.getRight();
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        final int x = (int)ev.getX(), y = (int)ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                downPosition = pointToPosition(x, y);
                if (downPosition != INVALID_POSITION && onDragHandle(downPosition, x)
                        && startDrag(downPosition, y, true)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragFrom >= 0) {
                    if (!superCancelled) {
                        cancelSuper(ev);
                    }
                    moveDrag(y);
                    return true;
                }
                if (swipeView == null && removeListener != null && downPosition != INVALID_POSITION
                        && downPosition >= getHeaderViewsCount()
                        && downPosition - getHeaderViewsCount() < itemCount()
                        && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > 2 * Math.abs(y - downY)) {
                    swipeView = getChildAt(downPosition - getFirstVisiblePosition());
                    cancelSuper(ev);
                    // The swipe is the list's: a pager around it must not take it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (swipeView != null) {
                    swipeView.setTranslationX(x - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                final boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (dragFrom >= 0) {
                    if (!superCancelled) {
                        cancelSuper(ev);
                    }
                    endDrag(up);
                    return true;
                }
                if (swipeView != null) {
                    swipeView.setTranslationX(0);
                    swipeView = null;
                    // A swipe over a third of the width removes the row.
                    if (up && Math.abs(x - downX) > getWidth() / 3) {
                        removeListener.remove(downPosition - getHeaderViewsCount());
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragFrom >= 0 && floatBitmap != null) {
            canvas.drawBitmap(floatBitmap, 0, floatY, floatPaint);
        }
    }
}
