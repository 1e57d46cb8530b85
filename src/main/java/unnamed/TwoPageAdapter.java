/*
 * ViewPager adapter over exactly two views that already exist. Position 0 shows the view passed as
 * the second constructor argument and position 1 shows the first argument. instantiateItem
 * attaches the view to the pager and destroyItem removes it. Because the same view objects are
 * reused, each one must be detached before it is added again.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TwoPageAdapter extends PagerAdapter {
    public LayoutInflater inflater;
    View currentView;
    View secondView, firstView;

    public TwoPageAdapter(View second, View first) {
        secondView = second;
        firstView = first;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, since instantiateItem returns the view it adds.
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (position == 0) {
            currentView = firstView;
        } else {
            currentView = secondView;
        }
        ((ViewPager) container).addView(currentView);
        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
