/*
 * Shows the start layout and, when the start fragment reports a heart tap through its callback,
 * launches the image pager screen.
 */
package tanya.arthur.love;

import android.support.v7.app.ActionBarActivity;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_start)
public class StartActivity extends ActionBarActivity implements StartFragment.Callback {

    @Override
    public void onClickHeart() {
        // Tapping the heart opens the photos.
        ImagesPagerActivity_.intent(this).start();
    }
}
