/*
 * Passes taps on the heart image to the host activity, which must implement Callback.
 */
package tanya.arthur.love;

import android.support.v4.app.Fragment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_start)
public class StartFragment extends Fragment {

    @Click(R.id.heart_img)
    protected void onClickHeart() {
        ((Callback)getActivity()).onClickHeart();
    }

    public interface Callback {
        void onClickHeart();
    }
}
