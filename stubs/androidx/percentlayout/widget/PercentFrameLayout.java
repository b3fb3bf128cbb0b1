// Stand-in for androidx.percentlayout's PercentFrameLayout, which the registry here does not serve.
// A plain FrameLayout: percentage sizes are not supported.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PercentFrameLayout extends FrameLayout {
    /**
     * Only the layout-inflation constructor is present, unlike the library class.
     */
    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
