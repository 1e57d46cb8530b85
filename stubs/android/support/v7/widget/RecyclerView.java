// Replacement for the support library's RecyclerView (not served by Maven Central): the
// framework's GridView does the rows, columns, view recycling and taps. The layout manager gives
// the column count; the app's adapter is wrapped in a framework ListAdapter.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class RecyclerView extends GridView {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        setNumColumns(layoutManager.spanCount);
    }

    public void setAdapter(Adapter adapter) {
        setAdapter(adapter.listAdapter);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setItemAnimator(ItemAnimator animator) {
    }

    public void scrollToPosition(int position) {
        setSelection(position);
    }

    public abstract static class LayoutManager {
        int spanCount = 1;
    }

    public abstract static class ItemAnimator {
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getPosition() {
            return position;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final BaseAdapter listAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused whatever its view type, because the wrapper reports one
                // view type to the grid; the support library only reuses holders of the matching
                // type.
                VH holder = convertView == null
                        ? onCreateViewHolder(parent, getItemViewType(position))
                        : (VH) convertView.getTag();
                holder.itemView.setTag(holder);
                holder.position = position;
                onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyItemChanged(int position) {
            // Refreshes every row in this stub, unlike the support library, which rebinds only the
            // changed item.
            listAdapter.notifyDataSetChanged();
        }
    }
}
