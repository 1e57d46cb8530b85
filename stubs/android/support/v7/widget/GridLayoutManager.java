// Replacement for the support library's GridLayoutManager: its span count becomes the grid's
// column count. The framework grid gives every cell one column, so a span lookup is taken but not
// applied.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    /**
     * Orientation and reverseLayout are ignored here.
     */
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context);
        this.spanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
