// Replacement for the support library's LinearLayoutManager: a single column of rows.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Ignored; the support library honors it.
     */
    public void setOrientation(int orientation) {
    }
}
