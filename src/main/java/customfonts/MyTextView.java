package customfonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text label and text button, used in layouts.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
