/*
 * Base RecyclerView adapter for a promotion list, holding parallel title, icon, link and template
 * lists that are matched by index. Subclasses must supply onBindViewHolder, while this class
 * creates the promo_wall_item holders and forwards their clicks to a static listener. The
 * constructor also sets up the shared ImageLoader that subclasses use with loadingOptions.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import topup.applock.lockscreen.R;

public abstract class PromoWallAdapter  extends RecyclerView.Adapter {
    Context context;
    /**
     * The loading drawable is shown while loading, for an empty URI and on failure, and decoded
     * images are kept in memory.
     */
    protected DisplayImageOptions loadingOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading).showImageForEmptyUri(R.drawable.loading)
            .showImageOnFail(R.drawable.loading).cacheInMemory(true).build();
    int itemCount;


    ArrayList<String> templates;
    ArrayList<String> icons;
    ArrayList<String> links;
    ArrayList<String> titles;

    public interface PromoClickListener {
        void onItemClick(View v, int pos);
    }

    /**
     * Static, so the most recently constructed adapter's listener receives clicks from all
     * instances.
     */
    private static PromoClickListener clickListener;

    public PromoWallAdapter(Context context, PromoClickListener clickListener, ArrayList<String> titles, ArrayList<String> icons, ArrayList<String> links, ArrayList<String> templates) {
        this.context = context;

        // Limits the memory cache to 1,048,576 bytes (1 MiB) and names disk cache files by the
        // hash code of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCache(new LruMemoryCache(1048576)).diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).build();
        ImageLoader.getInstance().init(config);

        PromoWallAdapter.clickListener = clickListener;

        this.titles = titles;
        this.icons = icons;
        this.links = links;
        this.templates = templates;
        // A snapshot taken at construction. getItemCount reads links.size() instead, so changes to
        // the list show up there.
        itemCount = links.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public class PromoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;
        ImageView iconView;

        public PromoViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            titleView = (TextView) itemView.findViewById(R.id.latestAppTitle);
            iconView = (ImageView) itemView.findViewById(R.id.latestAppIcon);
        }

        @Override
        public void onClick(View v) {
            clickListener.onItemClick(v, getPosition());
        }
    }

    public PromoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new PromoViewHolder(inflater.inflate(R.layout.promo_wall_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // Counts rows from links only, so titles, icons and templates need at least as many
        // entries.
        return links.size();
    }
}
