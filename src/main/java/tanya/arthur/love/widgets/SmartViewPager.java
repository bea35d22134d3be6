/*
 * A ViewPager whose swiping can be turned off in code or with an XML attribute, plus helpers that
 * step one page forward or back within the adapter range. When swiping is off, both touch handling
 * and interception return false, so pages change only through setCurrentItem.
 */
package tanya.arthur.love.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import tanya.arthur.love.R;

public class SmartViewPager extends ViewPager {
    protected boolean isSwipeable = true;

    /**
     * Instances built in code skip attribute parsing and keep the default of swipeable.
     */
    public SmartViewPager(Context context) {
        super(context);
    }

    public SmartViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        final TypedArray attrsArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.SmartViewPager, 0, 0);
        try {
            // If the swipeable attribute is absent, the pager stays swipeable.
            setSwipeable(attrsArray.getBoolean(R.styleable.SmartViewPager_swipeable, true));
        } finally {
            // Recycling in finally releases the TypedArray even if reading the attribute throws.
            attrsArray.recycle();
        }
    }

    public boolean isSwipeable() {
        return isSwipeable;
    }

    public void setSwipeable(boolean swipeAllowed) {
        isSwipeable = swipeAllowed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When swiping is off, the && short-circuits, so the base pager never receives the event
        // and cannot be dragged.
        return isSwipeable() && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeable() && super.onInterceptTouchEvent(event);
    }

    public void setPreviousItem(boolean smoothScroll) {
        if (hasPreviousItem()) {
            setCurrentItem(getCurrentItem() - 1, smoothScroll);
        }
    }

    public void setNextItem(boolean smoothScroll) {
        if (hasNextItem()) {
            setCurrentItem(getCurrentItem() + 1, smoothScroll);
        }
    }

    public boolean hasNextItem() {
        // This needs a non-null adapter. With nine pages it is true for current pages 0 to 7 and
        // false at page 8.
        return getCurrentItem() < getAdapter().getCount() - 1;
    }

    public boolean hasPreviousItem() {
        // At page 0 this is false, so setPreviousItem does nothing.
        return getCurrentItem() > 0;
    }
}
