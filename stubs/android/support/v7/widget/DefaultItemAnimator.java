// Replacement for the support library's DefaultItemAnimator: the framework grid does not animate.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
