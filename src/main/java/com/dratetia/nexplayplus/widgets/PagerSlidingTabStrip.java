package com.dratetia.nexplayplus.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling strip of text tabs over a {@link ViewPager}: one tab per page, titled by the
 * adapter's page titles. A tap on a tab selects its page, and the indicator under the tabs follows
 * the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** While set, the tab text colours follow the selected page. */
    protected static boolean tabSwitch;

    final LinearLayout tabsContainer;

    ViewPager pager;

    ViewPager.OnPageChangeListener delegatePageListener;

    int selectedPosition;

    float selectionOffset;

    private int lastScrollX;

    private final int scrollOffset, indicatorHeight, dividerPadding, tabPadding;

    private final Paint rectPaint = new Paint(), dividerPaint = new Paint();

    private int indicatorColor = 0xFF33B5E5, dividerColor = 0x1A000000;

    private int activateTextColor = Color.WHITE, deactivateTextColor = 0xB3FFFFFF;

    public PagerSlidingTabStrip(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final float dp = getResources().getDisplayMetrics().density;
        scrollOffset = (int)(52 * dp);
        indicatorHeight = (int)(3 * dp);
        dividerPadding = (int)(12 * dp);
        tabPadding = (int)(20 * dp);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setStrokeWidth(Math.max(1, (int)dp));
    }

    /**
     * Binds the strip to a pager whose adapter is already set and builds its tabs.
     *
     * @param viewPager The {@link ViewPager} to follow
     */
    public void setViewPager(final ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new PagerPageChangeListener(this));
        notifyDataSetChanged();
    }

    /**
     * @param listener Receives the pager's page events after the strip has handled them
     */
    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter: one tab per page. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        final PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final TextView tab = new TextView(getContext());
            final CharSequence title = adapter.getPageTitle(i);
            tab.setText(title != null ? title.toString().toUpperCase() : null);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setFocusable(true);
            tab.setOnClickListener(new TabClickListener(this, i));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabStyles(pager.getCurrentItem());
        getViewTreeObserver().addOnGlobalLayoutListener(new PagerTabLayoutListener(this));
    }

    /**
     * Colours the tab at position with the active text colour and the others with the inactive
     * one.
     */
    void updateTabStyles(final int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            final TextView tab = (TextView)tabsContainer.getChildAt(i);
            tab.setTextColor(i == position ? activateTextColor : deactivateTextColor);
        }
    }

    /**
     * Scrolls so the tab at position, moved by offset pixels, sits scrollOffset from the left
     * edge (the first tab stays flush left).
     */
    void scrollToChild(final int position, final int offset) {
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int count = tabsContainer.getChildCount();
        if (isInEditMode() || count == 0) {
            return;
        }
        final int height = getHeight();
        // The indicator slides from the selected tab toward the next one by selectionOffset.
        final View current = tabsContainer.getChildAt(selectedPosition);
        float left = current.getLeft(), right = current.getRight();
        if (selectionOffset > 0f && selectedPosition < count - 1) {
            final View next = tabsContainer.getChildAt(selectedPosition + 1);
            left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
            right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
        dividerPaint.setColor(dividerColor);
        for (int i = 0; i < count - 1; i++) {
            final View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding,
                    dividerPaint);
        }
    }

    public void setIndicatorColor(final int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setDividerColor(final int color) {
        dividerColor = color;
        invalidate();
    }

    public void setActivateTextColor(final int color) {
        activateTextColor = color;
        updateTabStyles(selectedPosition);
    }

    public void setDeactivateTextColor(final int color) {
        deactivateTextColor = color;
        updateTabStyles(selectedPosition);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.currentPosition = selectedPosition;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        final SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        selectedPosition = savedState.currentPosition;
        requestLayout();
    }

    /** The selected tab, kept across re-creation. */
    static class SavedState extends BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        int currentPosition;

        SavedState(final Parcelable superState) {
            super(superState);
        }

        SavedState(final Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }
    }
}
