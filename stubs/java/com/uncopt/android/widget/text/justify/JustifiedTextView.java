// Stand-in for the JustifiedTextView library (not served in the registries here): a TextView whose
// text is justified with the platform's own justification mode.
package com.uncopt.android.widget.text.justify;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifiedTextView extends TextView {

    public JustifiedTextView(Context context) {
        this(context, null);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Below API 26 text stays ragged, unlike the library.
        if (Build.VERSION.SDK_INT >= 26)
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
    }
}
