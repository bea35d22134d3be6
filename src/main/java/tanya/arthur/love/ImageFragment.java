/*
 * Displays one image, whose URI is given as a fragment argument, through the shared image loader
 * and reports taps to the host activity along with that URI. ImageLoader must be initialised
 * before displayImage is called. Here ImagesPagerActivity does that before it sets the pager
 * adapter that creates these fragments.
 */
package tanya.arthur.love;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_image)
public class ImageFragment extends Fragment {

    /**
     * The generated builder stores this value in the fragment arguments, so it is restored when
     * the fragment is recreated.
     */
    @FragmentArg protected String imgUri;
    @ViewById(R.id.image) protected ImageView image;

    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;

    @AfterViews
    protected void initViews() {
        initImageLoaderPreferences();
        imageLoader.displayImage(imgUri, image, imageOptions);
    }

    private void initImageLoaderPreferences() {
        imageLoader = ImageLoader.getInstance();
        // One drawable serves three cases: while the image loads, for a null or empty URI, and
        // when loading fails.
        final int BLANK_IMAGE_ID = R.drawable.heart_greeting;
        // Decoded images are cached in memory and on disk, and EXIF orientation is not applied.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(BLANK_IMAGE_ID)     //during load
                .showImageForEmptyUri(BLANK_IMAGE_ID)   //if empty or bad
                .showImageOnFail(BLANK_IMAGE_ID)        //if error
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .build();
    }

    @Click(R.id.image)
    protected void onClickImage() {
        ((Callback)getActivity()).onClickImage(imgUri);
    }

    public interface Callback {
        void onClickImage(String imgUri);
    }
}
