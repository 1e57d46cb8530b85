/*
 * Shows a list of promoted apps and an optional featured app, both loaded in the background from
 * PromoXmlParser. onCreate binds the views and hides the list, the empty-state text and the
 * featured block, then starts PromoLoadTask. The task shows a blocking spinner, calls loadPromos
 * on a worker thread, and on the UI thread either fills the featured block and the adapter or
 * shows the empty text. The parser is kept in the shared promoParser field, so the click handlers
 * read the store links from the same instance the task filled.
 */
package topup.applock.lockscreen.promotion;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.net.MalformedURLException;

import topup.applock.lockscreen.R;

import unnamed.BaseActivity;
import unnamed.PromoWallAdapter;
import unnamed.PromoXmlParser;

public class PromoWall extends BaseActivity implements View.OnClickListener, PromoWallAdapter.PromoClickListener {

    ImageView backButton;

    RelativeLayout bannerHolder;

    /**
     * Assigned on the task's worker thread and read later on the UI thread in onResult and the
     * click handlers; it is null until doInBackground runs.
     */
    PromoXmlParser promoParser;

    TextView emptyListText;

    Typeface typeface;

    DisplayImageOptions displayOptions;

    RecyclerView promoRecycler;

    PromoWallAdapter adapter;

    RelativeLayout oneAppPromoContainer;

    LinearLayout oneAppButton;

    View oneAppPromoLayer;

    ImageView oneAppFeature;

    TextView oneAppTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_wall);
        // Views must be bound before the task starts, because onPreExecute changes emptyListText
        // and promoRecycler at once.
        this.initViews();
        new PromoLoadTask().execute();
    }

    void initViews() {
        bannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);
        backButton = (ImageView) findViewById(R.id.promo_back_button);
        backButton.setOnClickListener(this);
        // A single typeface, loaded from the asset named by a string resource, is shared by the
        // empty text and the featured title.
        typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));

        emptyListText = (TextView) findViewById(R.id.emptyListText);
        emptyListText.setTypeface(typeface);

        promoRecycler = (RecyclerView) findViewById(R.id.promo_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        promoRecycler.setHasFixedSize(true);
        promoRecycler.setLayoutManager(layoutManager);
        promoRecycler.setItemAnimator(new DefaultItemAnimator());
        // Both stay hidden until onPreExecute and onResult decide which one to show.
        promoRecycler.setVisibility(View.GONE);
        emptyListText.setVisibility(View.GONE);

        oneAppPromoContainer = (RelativeLayout) findViewById(R.id.promo_app);
        // Hidden until onResult finds oneAppVisibility equal to 1; on a failed load it never
        // appears.
        oneAppPromoContainer.setVisibility(View.GONE);
        oneAppPromoLayer = findViewById(R.id.one_app_promo_layer);
        oneAppFeature = (ImageView) oneAppPromoLayer.findViewById(R.id.one_app_promo_feature);
        oneAppTitle = (TextView) oneAppPromoLayer.findViewById(R.id.one_app_title);
        oneAppTitle.setTypeface(typeface);
        oneAppButton = (LinearLayout) oneAppPromoLayer.findViewById(R.id.one_app_button);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener here, so every other id falls through to
        // default.
        switch (v.getId()) {
            case R.id.promo_back_button: {
                onBackPressed();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * The Integer params are not read; the result is 1 for a successful load and -1 for a failed
     * one.
     */
    class PromoLoadTask extends AsyncTask<Integer, Void, Integer> {

        /**
         * Holds the text of the last caught exception, starting empty.
         */
        String errorMessage = "";

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            emptyListText.setVisibility(View.GONE);
            promoRecycler.setVisibility(View.VISIBLE);
            // The spinner cannot be cancelled, so it blocks the screen until onResult dismisses it
            // on either path.
            progressDialog = new ProgressDialog(PromoWall.this, ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Loading application list...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // The parser is built here, not in onCreate, so its construction also runs off the UI
            // thread.
            promoParser = new PromoXmlParser(PromoWall.this);
            try {
                promoParser.loadPromos();
            } catch (Exception e) {
                // Prefers the exception's own message; without one it falls back to a type name,
                // so an NPE with no message gives "NullPointerException".
                if (e.getMessage() != null)
                    errorMessage = e.getMessage();
                else if (e instanceof java.lang.NullPointerException)
                    errorMessage = "NullPointerException";
                else if (e instanceof IOException)
                    errorMessage = "IOException";
                else if (e instanceof MalformedURLException)
                    errorMessage = "MalformedURLException";
                else
                    errorMessage = "Exception";
                // Returning -1 makes onResult take the empty-list branch.
                return -1;
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            this.onResult(result);
        }

        protected void onResult(Integer result) {
            if (result == 1) {
                // Only a flag value of exactly 1 shows the featured block; any other value, or a
                // null parser, hides it.
                if (promoParser != null && promoParser.oneAppVisibility == 1) {
                    try {
                        // Sets up the shared ImageLoader singleton with an LRU memory cache of 1 *
                        // 1024 * 1024 = 1,048,576 bytes and disk-cache file names made from hash
                        // codes.
                        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(PromoWall.this)
                                .memoryCache(new LruMemoryCache(1 * 1024 * 1024))
                                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                                .build();
                        ImageLoader.getInstance().init(config);
                        // The same loading drawable stands in while the image loads, when it
                        // fails, and when the URI is empty.
                        displayOptions = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.loading).showImageOnFail(R.drawable.loading)
                                .showImageForEmptyUri(R.drawable.loading).cacheInMemory(true).build();
                        ImageLoader.getInstance().displayImage(promoParser.promoGraphic, oneAppFeature, displayOptions);
                        oneAppTitle.setText(promoParser.oneAppTitle);
                        oneAppButton.setOnClickListener(new StoreLinkClickListener());
                        oneAppPromoContainer.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        oneAppPromoContainer.setVisibility(View.GONE);
                    }
                } else {
                    oneAppPromoContainer.setVisibility(View.GONE);
                }
                // Only templates and titles are checked; gameIcons and googlePlayLinks go to the
                // adapter as they are.
                if (promoParser != null && promoParser.templates != null && promoParser.titles != null) {
                    try {
                        // Each row is bound by position from promoParser, so titles and gameIcons
                        // must be at least as long as the item count the adapter reports.
                        adapter = new PromoWallAdapter(getApplicationContext(), PromoWall.this, promoParser.titles, promoParser.gameIcons, promoParser.googlePlayLinks, promoParser.templates) {

                            @Override
                            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                                ((TextView) holder.itemView.findViewById(R.id.latestAppTitle)).setText(promoParser.titles.get(position));
                                ImageLoader.getInstance().displayImage(promoParser.gameIcons.get(position),
                                        (ImageView) holder.itemView.findViewById(R.id.latestAppIcon), loadingOptions);
                            }
                        };
                        promoRecycler.setAdapter(adapter);
                        emptyListText.setVisibility(View.GONE);
                        promoRecycler.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        // Uses the same message mapping as doInBackground; the list keeps the
                        // visibility that onPreExecute gave it.
                        if (e.getMessage() != null)
                            errorMessage = e.getMessage();
                        else if (e instanceof java.lang.NullPointerException)
                            errorMessage = "NullPointerException";
                        else if (e instanceof IOException)
                            errorMessage = "IOException";
                        else if (e instanceof MalformedURLException)
                            errorMessage = "MalformedURLException";
                        else
                            errorMessage = "Exception";
                    }
                }
            } else {
                // On the failure path the empty text replaces the list, and the featured block
                // stays hidden from initViews.
                Log.v("VISIBILITY_TEST", "don't show!");
                emptyListText.setVisibility(View.VISIBLE);
                promoRecycler.setVisibility(View.GONE);
            }
            // Runs after both branches, so the spinner always gets a chance to close. Setting the
            // field to null stops a second dismiss. If dismissing throws, the activity is
            // finished.
            try {
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                finish();
            }
        }

        /**
         * Reads oneAppGooglePlayLink when the button is tapped, not when the listener is attached.
         */
        class StoreLinkClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(promoParser.oneAppGooglePlayLink));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Error while starting Google Play Store, please try again later!", Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(promoParser.googlePlayLinks.get(position)));
        Log.v("LINK_TEST", promoParser.googlePlayLinks.get(position));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Error while starting Google Play Store, please try again later!", Toast.LENGTH_SHORT).show();
        }
    }

}
