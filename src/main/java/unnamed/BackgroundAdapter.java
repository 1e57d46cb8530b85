/*
 * Shows background thumbnails in a RecyclerView, checks the box on the active one, and reports
 * clicks to a listener while counting them toward an interstitial ad. Rows load drawables named
 * thumb_bg_N through the shared ImageLoader, with adapter positions above 2 mapped one lower.
 * onClick and setSelectedPosition translate between adapter positions and that index numbering in
 * the same way. Each created view holder calls loadInterstitial, and each click raises the shared
 * AdCounter.clickCount before showInterstitial decides whether to show the loaded ad.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import topup.applock.lockscreen.R;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Thumbnails are kept in neither the memory cache nor the disk cache, and EXIF orientation is
     * honoured when decoding.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false)
            .considerExifParams(true).build();
    Context context;

    /**
     * Index in thumbnail numbering, not an adapter position: values 0 and 1 sit at the same
     * adapter position, while 2 and up sit one position further down.
     */
    int selectedPosition;
    LayoutInflater inflater;
    ImageLoaderConfiguration loaderConfig;
    /**
     * Static, so the listener passed to the most recently constructed adapter receives clicks from
     * every instance.
     */
    private static BackgroundClickListener clickListener;
    private InterstitialAd interstitialAd;
    ImageLoader imageLoader;

    public interface BackgroundClickListener {
        void onItemClick(View view, int pos);
    }

    public BackgroundAdapter(Context context, BackgroundClickListener listener, int activeBg) {
        this.context = context;
        this.loaderConfig = new ImageLoaderConfiguration.Builder(this.context).build();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        clickListener = listener;
        this.selectedPosition = activeBg;
        ImageLoader.getInstance().init(this.loaderConfig);

        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Replaces any earlier ad object with a fresh one and starts loading it with a test-device
     * request; showInterstitial only shows it once isLoaded reports true.
     */
    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.full));

        AdRequest request = new AdRequest.Builder().addTestDevice(context.getResources().getString(R.string.test_device_id)).build();
        interstitialAd.loadAd(request);
    }

    /**
     * Shows the ad when the shared click count is 3 or more and an ad has finished loading;
     * otherwise nothing happens and a later click tries again.
     */
    void showInterstitial() {
        if (AdCounter.clickCount >= 3) {
            if (interstitialAd.isLoaded()) {
                // After the ad closes, a new ad is loaded and the count goes back to 1, so two
                // more clicks (1 to 2, then 3) are needed before the next ad can show.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadInterstitial();
                        AdCounter.clickCount = 1;

                    }
                });
                interstitialAd.show();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Always 1, so every row is bound as a BackgroundViewHolder.
        switch (position) {
            default:
                return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Clicks come only from holders built here, so interstitialAd is set before
        // showInterstitial reads it.
        loadInterstitial();

        switch (viewType) {
            default:
                return new BackgroundViewHolder(inflater.inflate(R.layout.bg_item_layout, parent, false));

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                break;
            case 1: {

                BackgroundViewHolder h = (BackgroundViewHolder) holder;

                //FIXME: hard coded value to ignore special item positions
                if (position > 2) {
                    //FIXME: hard coded value to ignore special item positions
                    position -= 1;
                }

                // The resource id is found by name at bind time. For example, position 1 loads
                // thumb_bg_1, and position 5 becomes 4 and loads thumb_bg_4.
                imageLoader.displayImage("drawable://" + context.getResources().getIdentifier("thumb_bg_" + position, "drawable", context.getPackageName()), h.thumbnail);

                if (position == selectedPosition) {
                    h.checkBox.setChecked(true);
                } else {
                    h.checkBox.setChecked(false);
                }

                break;
            }

        }
    }

    public void refreshSpecialItem() {
        notifyItemChanged(2);
    }

    /**
     * Refreshes the row of the old selection and then the row of the new one, each mapped to its
     * adapter position. For example, moving from 1 to 3 refreshes position 1 and then position 4.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition < 2) {
            notifyItemChanged(this.selectedPosition);

        } else {
            notifyItemChanged(this.selectedPosition + 1);
        }

        this.selectedPosition = selectedPosition;

        if (this.selectedPosition < 2) {
            notifyItemChanged(this.selectedPosition);

        } else {
            notifyItemChanged(this.selectedPosition + 1);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from a string resource parsed as an int, so a non-numeric value
        // throws NumberFormatException.
        return Integer.parseInt(context.getString(R.string.number_of_backgrounds));
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumbnail;
        CheckBox checkBox;

        public BackgroundViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.bg_item_image);
            checkBox = (CheckBox) itemView.findViewById(R.id.bg_item_check_box);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Log.w("sbg", "OOOO" + getAdapterPosition());
            AdCounter.clickCount++;
            showInterstitial();
            // Maps back to thumbnail numbering: positions 0 to 2 pass through unchanged, and
            // position 4 is reported as 3.
            if (getAdapterPosition() <= 2) {
                clickListener.onItemClick(v, getAdapterPosition());
            } else {
                clickListener.onItemClick(v, getAdapterPosition() - 1);
            }
        }


    }
}
