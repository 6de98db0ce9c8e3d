package unnamed;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlanix.android.components.TvOpenSansRegular;

/**
 * The consent text of a terms block, added to its parent: its linked phrases (ClickableSpans) open
 * when tapped.
 */
public class SpanTextView {
    private final TextView textView;

    public SpanTextView(ViewGroup parent, Spannable text) {
        textView = new TvOpenSansRegular(parent.getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11F);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
        parent.addView(textView);
    }

    public void setText(Spannable text) {
        textView.setText(text);
    }
}
