/*
 * Lists the date format patterns from an array resource, each rendered with the date captured at
 * construction, and highlights the selected one. The selected index starts from the stored date
 * format preference, defaulting to 0, and changes only through setSelectedFormat. Row clicks are
 * forwarded with their position to a static listener.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import topup.applock.lockscreen.HomeActivity;
import topup.applock.lockscreen.R;

public class DateFormatAdapter extends RecyclerView.Adapter {
    Context context;
    SharedPreferences prefs;
    LayoutInflater inflater;

    public interface DateFormatClickListener {
        void onItemClick(View v, int pos);
    }

    private static DateFormatClickListener clickListener;

    /**
     * Captured once, so the previews do not update while the list stays open.
     */
    Date currentDate = new Date(System.currentTimeMillis());

    int selectedFormat;
    String[] formats;

    public DateFormatAdapter(Context context, DateFormatClickListener listener, SharedPreferences prefs) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.prefs = prefs;

        selectedFormat = prefs.getInt(context.getString(R.string.DATE_FORMAT_PREF_KEY), 0);

        // Static, so the listener from the most recently constructed adapter handles clicks for
        // all instances.
        clickListener = listener;

        formats = context.getResources().getStringArray(R.array.date_formats);
    }

    /**
     * Refreshes the old row and then the new one, so only those two backgrounds change. Nothing is
     * saved here.
     */
    public void setSelectedFormat(int pos) {
        notifyItemChanged(selectedFormat);
        this.selectedFormat = pos;
        notifyItemChanged(selectedFormat);
    }

    public int getSelectedFormat() {
        return selectedFormat;
    }

    public class DateFormatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text;
        RelativeLayout background;

        public DateFormatViewHolder(View itemView) {
            super(itemView);

            text = (TextView) itemView.findViewById(R.id.date_format_item_text);
            text.setTypeface(HomeActivity.fontTypeface);

            background = (RelativeLayout) itemView.findViewById(R.id.date_format_item_bg);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            clickListener.onItemClick(v, getPosition());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((DateFormatViewHolder) holder, position);
    }

    public DateFormatViewHolder inflateViewHolder(ViewGroup parent, int viewType)  {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new DateFormatViewHolder(inflater.inflate(R.layout.date_format_item, parent, false));
    }

    public void bindViewHolder(DateFormatViewHolder h, int position) {
        // The position indexes straight into formats, which also sets the item count, so each row
        // has a pattern.
        h.text.setText(DateFormat.format(formats[position], currentDate));

        if (selectedFormat == position) {
            // The selected row gets btn_sel and every other row gets btn_normal; the else branch
            // resets recycled views.
            h.background.setBackgroundResource(R.drawable.btn_sel);
        } else {
            h.background.setBackgroundResource(R.drawable.btn_normal);
        }
    }

    @Override
    public int getItemCount() {
        return formats.length;
    }
}
