/*
 * Lets the user pick a lock-screen background from a two-column grid, and saves the choice only
 * when the done button is pressed. initViews reads the stored index from the preferences file
 * named after the package, gives it to the adapter as the first selection and scrolls to it. Grid
 * clicks update the adapter and selectedIndex, and the done button writes selectedIndex back under
 * the same key. onResume enables the shared ToggleState and onUserLeaveHint disables it.
 */
package topup.applock.lockscreen;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.BackgroundAdapter;
import unnamed.BaseActivity;
import unnamed.ToggleState;

public class BackgroundSetActivity extends BaseActivity implements View.OnClickListener, BackgroundAdapter.BackgroundClickListener {

    /**
     * Static, so every instance shares one reference, which initViews reassigns each time the
     * screen is created.
     */
    static SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Typeface typeface;
    RelativeLayout bannerHolder;
    /**
     * The grid position now chosen; it starts at the stored value and is saved only by the done
     * button, so leaving by back discards changes.
     */
    int selectedIndex;
    ImageView backButton;
    View headerLayout;

    RelativeLayout doneButton;
    TextView doneText;

    RecyclerView recyclerView;
    BackgroundAdapter adapter;
    GridLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_set);
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        ToggleState.getInstance().setEnabled(true);
        // The adapter is built in initViews from onCreate, which runs before onResume; the check
        // keeps onResume from failing if it is still unset.
        if (adapter != null) {
            adapter.refreshSpecialItem();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        ToggleState.getInstance().setEnabled(false);
    }

    void initViews() {

        prefs = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        editor = prefs.edit();


        typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));


        bannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);

        headerLayout = findViewById(R.id.header_layout);
        backButton = (ImageView) headerLayout.findViewById(R.id.header_back_btn);
        backButton.setOnClickListener(this);

        // Defaults to 0 when nothing is stored. The battery and date screens read this same key to
        // load the drawable "lock_bg_" plus this index.
        selectedIndex = prefs.getInt(getString(R.string.BG_SELECTED_PREF_KEY),0);

        recyclerView = (RecyclerView) findViewById(R.id.bg_recycler_view);
        adapter = new BackgroundAdapter(this,this,selectedIndex);
        layoutManager = new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false);
        // Column spans come from the adapter's view types, through GridSpanSizeLookup below.
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Scrolls so the saved background is on screen when the grid first appears.
        recyclerView.scrollToPosition(selectedIndex);


        doneButton = (RelativeLayout)findViewById(R.id.bg_done_btn);
        doneButton.setOnClickListener(this);
        doneText = (TextView)findViewById(R.id.bg_done_text);
        doneText.setTypeface(typeface);
    }

    @Override
    public void onItemClick(View v, int position) {
        // The adapter is told first so it can redraw the highlight; the index is kept only in
        // memory until done is pressed.
        adapter.setSelectedPosition(position);
        selectedIndex = position;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bg_done_btn:
                // commit writes the index before finish runs, so the screens opened next read the
                // new background.
                editor.putInt(getString(R.string.BG_SELECTED_PREF_KEY),selectedIndex);
                editor.commit();
                onBackPressed();
                break;

            case R.id.header_back_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Both the done and back buttons route through here, so leaving the screen only finishes
        // it.
        finish();
    }





    /**
     * Maps each adapter position to the number of columns it fills.
     */
    class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            switch (adapter.getItemViewType(position)) {
                case 0:
                    // Spans are out of the 2 set on the layout manager in initViews, so a type-0
                    // item takes the full width and every other type takes one column, giving two
                    // per row.
                    return 2; // view type 0 fills the whole row
                default:
                    return 1;
            }
        }
    }

}
