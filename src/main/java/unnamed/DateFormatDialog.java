/*
 * Dialog that lets the user pick a date format from a DateFormatAdapter list. Row clicks only move
 * the adapter's selection. The Done button writes that index to the package-named private
 * preferences and then dismisses. If the dialog is closed any other way, the stored preference
 * stays as it was.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import topup.applock.lockscreen.R;

public class DateFormatDialog extends Dialog implements DateFormatAdapter.DateFormatClickListener {
    Context context;

    RecyclerView recyclerView;
    DateFormatAdapter adapter;

    RelativeLayout doneButton;
    TextView doneText;

    Typeface typeface;

    /**
     * Static and reassigned by every constructor, so all instances share the preferences of the
     * last one created.
     */
    static SharedPreferences prefs;
    SharedPreferences.Editor editor;

    class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // save preferences here!
            editor.putInt(context.getString(R.string.DATE_FORMAT_PREF_KEY), adapter.getSelectedFormat());
            // commit writes synchronously before dismiss, so code that reads the preference after
            // the dialog closes sees the new value.
            editor.commit();

            dismiss();
        }
    }

    public DateFormatDialog(Context context, Typeface typeface) {
        super(context);
        this.context = context;

        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();

        this.typeface = typeface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because the window features are fixed once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_format);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        doneButton = (RelativeLayout) findViewById(R.id.date_format_done_btn);
        doneButton.setOnClickListener(new DoneClickListener());

        doneText = (TextView) findViewById(R.id.date_format_done_text);
        doneText.setTypeface(typeface);

        recyclerView = (RecyclerView) findViewById(R.id.date_format_recycler);

        // The adapter reads its starting selection from the same preferences that Done writes to.
        adapter = new DateFormatAdapter(context, this, prefs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Brings the saved format into view when the dialog opens.
        recyclerView.scrollToPosition(adapter.getSelectedFormat());
    }

    @Override
    public void onItemClick(View v, int pos) {
        adapter.setSelectedFormat(pos);
    }
}
