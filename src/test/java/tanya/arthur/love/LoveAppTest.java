/*
 * Drives the app end to end under Robolectric. It resolves the launcher intent, taps the start
 * screen's heart, and then starts the pager activity from the intent that tap recorded. The
 * helpers build on each other in that order, because openPager uses tapHeart. Each test then
 * checks the nine-page pager: the greeting page, eight image pages loaded from assets, and the
 * pager's swipe and stepping controls. Image checks must pump the main looper while the loader's
 * background threads decode, and the loader singleton is torn down after every test.
 */
package tanya.arthur.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLegacyTypeface;

import tanya.arthur.love.widgets.SmartViewPager;

@RunWith(RobolectricTestRunner.class)
public class LoveAppTest {

    @After
    public void releaseImageLoader() {
        // The loader is a singleton that would outlive this test's application.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /** Starts the app from its launcher and taps the heart; returns what that starts. */
    private static Intent tapHeart() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("tanya.arthur.love");
        // Fails early if the launcher entry is not the generated start activity, so later failures
        // point at the tap rather than the launch.
        assertEquals(StartActivity_.class.getName(), launch.getComponent().getClassName());
        StartActivity start = Robolectric.buildActivity(StartActivity_.class, launch).setup().get();
        start.findViewById(R.id.heart_img).performClick();
        // The tap does not run the next activity; Robolectric only records its intent, which
        // callers start themselves.
        return shadowOf(start).getNextStartedActivity();
    }

    private static ImagesPagerActivity openPager() {
        return Robolectric.buildActivity(ImagesPagerActivity_.class, tapHeart()).setup().get();
    }

    /** Drags from the right edge to past the left one, as a finger swipes to the next page. */
    private static void swipeLeft(View view) {
        int width = view.getWidth();
        int y = view.getHeight() / 2;
        long time = SystemClock.uptimeMillis();
        // With a width of 100, the finger goes down at x=99 and moves through 87, 75 and so on to
        // -21 in ten 20 ms steps.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, width - 1, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * step, MotionEvent.ACTION_MOVE,
                    width - 1 - step * width * 0.12f, y, 0));
        }
        // Lifting at 220 ms, a fifth of the width past the left edge, gives the pager enough
        // distance and speed to settle on the next page.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, -width * 0.2f, y, 0));
    }

    /** Lets the loader's threads decode until the view shows a bitmap that isn't the stand-in. */
    private static Bitmap loadedBitmap(ImageView image) throws InterruptedException {
        // At 500 tries with 10 ms sleeps, the wait gives up after roughly five seconds plus looper
        // time.
        for (int tries = 0; tries < 500; tries++) {
            // The loader posts its finished bitmaps to the main thread, so they only reach the
            // view when the paused looper runs.
            shadowOf(Looper.getMainLooper()).idle();
            Drawable drawable = image.getDrawable();
            if (drawable instanceof BitmapDrawable
                    && shadowOf(drawable).getCreatedFromResId() != R.drawable.heart_greeting) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no image loaded");
    }

    @Test
    public void heartOnStartScreenOpensPager() {
        assertEquals(ImagesPagerActivity_.class.getName(), tapHeart().getComponent().getClassName());
    }

    @Test
    public void pagerFadesInWithNinePagesThatSwipe() {
        ImagesPagerActivity activity = openPager();
        // The pager must be entered with the platform fade-in and must cache images in the app's
        // cache directory.
        assertEquals(android.R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(activity.getCacheDir(), ImageLoader.getInstance().getDiskCache().getDirectory());
        assertEquals(9, activity.pager.getAdapter().getCount());
        assertTrue(activity.pager.getAdapter().instantiateItem(activity.pager, 0) instanceof GreetingFragment);
        swipeLeft(activity.pager);
        assertEquals(1, activity.pager.getCurrentItem());
    }

    @Test
    public void greetingShowsInNautilusAndTapOpensFirstImage() {
        ImagesPagerActivity activity = openPager();
        TextView greeting = (TextView) activity.findViewById(R.id.greeting_textview);
        assertTrue(greeting.getText().toString().startsWith("Верочка"));
        ShadowLegacyTypeface typeface = (ShadowLegacyTypeface) shadowOf(greeting.getTypeface());
        assertEquals("nautilus.otf", typeface.getFontDescription().getFamilyName());
        greeting.performClick();
        assertEquals(1, activity.pager.getCurrentItem());
    }

    @Test
    public void imagePagesShowTheirAssetsOrHeartAndTapsWrapToFirstImage() throws Exception {
        ImagesPagerActivity activity = openPager();
        // The loop starts on the first image page, because page 0 is the greeting.
        activity.pager.setCurrentItem(1);
        for (int page = 1; page <= 8; page++) {
            assertEquals(page, activity.pager.getCurrentItem());
            ImageFragment fragment = (ImageFragment) activity.pager.getAdapter().instantiateItem(activity.pager, page);
            // Page n is expected to show asset img_0n.jpg, so pages 1 to 8 map to img_01 through
            // img_08.
            Bitmap expected = BitmapFactory.decodeStream(activity.getAssets().open("img_0" + page + ".jpg"));
            assertTrue(expected.sameAs(loadedBitmap(fragment.image)));
            // Each tap advances one page, and the tap on page 8 must wrap back to page 1, as
            // checked after the loop.
            fragment.image.performClick();
        }
        assertEquals(1, activity.pager.getCurrentItem());

        // An empty image URI must leave the heart drawable in place instead of loading anything.
        ImageFragment empty = ImageFragment_.builder().imgUri("").build();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, empty).commitNow();
        assertEquals(R.drawable.heart_greeting, shadowOf(empty.image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void swipeableFlagComesFromXmlAndStopsOnlySwipes() {
        ImagesPagerActivity activity = openPager();
        SmartViewPager pager = activity.pager;
        assertTrue(pager.isSwipeable());
        // A pager built from attributes carrying swipeable=false must start with swiping off.
        assertFalse(new SmartViewPager(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.swipeable, "false").build()).isSwipeable());
        pager.setSwipeable(false);
        swipeLeft(pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, pager.getScrollX());
        // The disabled pager refuses even the initial touch, so no drag can begin.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // Turning swipes off must not block moving pages from code.
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void nextAndPreviousMoveOnePageWithinTheEnds() {
        SmartViewPager pager = openPager().pager;
        assertFalse(pager.hasPreviousItem());
        pager.setNextItem(false);
        pager.setNextItem(false);
        pager.setPreviousItem(false);
        // From page 0, two forward steps and one back land on page 1.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.hasPreviousItem());
        pager.setCurrentItem(8);
        // Page 8 is the last of the nine pages, so there is no next page there.
        assertFalse(pager.hasNextItem());
    }
}
