// Replacement for the loading-indicator library's view: the framework's indeterminate ProgressBar
// does the drawing; b() shows it and a() hides it, the two names the home screen calls.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void b() {
        setVisibility(VISIBLE);
    }

    public void a() {
        setVisibility(GONE);
    }
}
