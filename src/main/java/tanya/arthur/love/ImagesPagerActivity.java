/*
 * Hosts a nine-page pager with the greeting at position 0 and asset images at positions 1 to 8.
 * The image loader singleton is configured before the adapter is installed, so image fragments can
 * display as soon as they are created. Taps on pages come back through the two Callback interfaces
 * and move the pager forward. From the last page it wraps back to the first image, not to the
 * greeting.
 */
package tanya.arthur.love;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.ActionBarActivity;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import tanya.arthur.love.widgets.SmartViewPager;

@EActivity(R.layout.activity_pager)
public class ImagesPagerActivity extends ActionBarActivity
        implements GreetingFragment.Callback, ImageFragment.Callback {

    @ViewById(R.id.pager) protected SmartViewPager pager;

    @Override
    protected void onStart() {
        super.onStart();
        // The fade transition is applied each time the activity starts.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @AfterViews
    protected void initViews() {
        initImageLoader(this);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 9;
            }

            @Override
            public Fragment getItem(int position) {
                // Positions run from 0 to 8, so position 0 yields the greeting and positions 1 to
                // 8 yield image fragments.
                return (position == 0 || position == getCount()) ?
                        GreetingFragment_.builder().build() :
                        ImageFragment_.builder().imgUri(getImageUri(position)).build();
            }

            public String getImageUri(int position) {
                return "assets://" + "img_0" + position + ".jpg";
            }
        });
    }

    private void initImageLoader(Context context) {
        // The loader threads run at lowered priority, and only one size per image is kept in
        // memory. Disk cache files are named by an MD5 of the URI in an unbounded cache under the
        // app cache directory, and the newest requests are served first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCache(new UnlimitedDiscCache(StorageUtils.getCacheDirectory(context)))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onClickGreeting() {
        // Moves from the greeting to the first image page.
        pager.setCurrentItem(1);
    }

    @Override
    public void onClickImage(String imgUri) {
        // For example, with nine pages, current page 8 has no next item, so the pager jumps back
        // to page 1 and skips the greeting.
        if (pager.hasNextItem()) {
            pager.setNextItem(true);
        } else {
            //otherwise go to the first img fragment
            pager.setCurrentItem(1, true);
        }
    }
}
