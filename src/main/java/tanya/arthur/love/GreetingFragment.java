/*
 * Shows a fixed multi-line greeting in a custom font and passes taps on it to the hosting
 * activity. The text view is injected before initViews runs, so it can be used there. The host
 * activity must implement Callback, or the cast in the click handler throws.
 */
package tanya.arthur.love;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_greeting)
public class GreetingFragment extends Fragment {

    @ViewById(R.id.greeting_textview)
    protected TextView greetingTextView;

    @AfterViews
    protected void initViews() {
        // The font is read from the app assets each time the views are created, and
        // createFromAsset throws if the file is missing.
        Typeface greetingTypeface = Typeface.createFromAsset(getActivity().getAssets(), "nautilus.otf");
        greetingTextView.setTypeface(greetingTypeface);
        String greetingText = "Верочка, любовь моя!\n"
                + "\uD83D\uDC96Спасибо тебе за нашего маленького и вкусненького Мишутку!?\n"
                + "\uD83C\uDF3BСпасибо за то что ты всегда оптимист и даришь надежду!☀\n"
                + "☔Ты моя поддержка и опора!⛄\n"
                + "❤Я очень сильно тебя люблю и всегда буду любить!\uD83D\uDC98";

        greetingTextView.setText(greetingText);
    }

    @Click(R.id.greeting_textview)
    protected void onClickGreeting() {
        ((Callback)getActivity()).onClickGreeting();
    }

    /**
     * The host activity implements this, and it is called once per tap on the greeting.
     */
    public interface Callback {
        void onClickGreeting();
    }
}
