/*
 * Binds a list of tournament history entries into rows that show the title, a month-year label, a
 * day number and a start–end time range in 12-hour form. Creation timestamps are parsed as
 * ISO-style strings with milliseconds and a numeric zone offset, and start and end times as
 * 24-hour HH:mm strings. When IS_RTL is set, the output formatters use the device locale instead
 * of English. Tapping a live entry only shows its message as a toast, while tapping any other
 * entry opens the history detail screen with that entry's id and title.
 */
package velnenix.com.flyy.adapters.quiz;

import static velnenix.com.flyy.helpers.FlyyUtility.FLYY_TEXT_FONT_MEDIUM;
import static velnenix.com.flyy.helpers.FlyyUtility.FLYY_TEXT_FONT_REGULAR;
import static velnenix.com.flyy.helpers.FlyyUtility.IS_RTL;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.quiz.FlyyHistoryListData;
import velnenix.com.flyy.views.quiz.FlyyHistroyDetailActivity;

public class AdapterQuizHistoryFlyy extends RecyclerView.Adapter<AdapterQuizHistoryFlyy.Holder> {

    /**
     * The context inflates rows, shows toasts and starts the detail activity. The list is kept by
     * reference, so callers that change it must notify the adapter themselves.
     */
    Context context;
    List<FlyyHistoryListData.TournamentData> gameInfoDataList;

    public AdapterQuizHistoryFlyy(Context context, List<FlyyHistoryListData.TournamentData> gameInfoDataList) {
        this.context = context;
        this.gameInfoDataList = gameInfoDataList;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.content_flyy_history_list, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FlyyHistoryListData.TournamentData infoData = gameInfoDataList.get(position);
        // String.valueOf turns a null title into the text "null" instead of throwing.
        holder.tvTitle.setText(String.valueOf(infoData.getTitle()));
        // Both labels come from the same created_at string. If it fails to parse, the exception is
        // printed and neither text is changed in this bind.
        try {
            holder.tvMonth.setText(convertToMonthYear(infoData.getCreated_at()));
            holder.tvDate.setText(convertToDay(infoData.getCreated_at()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both branches set both views, because a recycled row may still carry the other state:
        // live rows show the badge and hide the arrow, and the rest do the reverse.
        if (infoData.isLive()) {
            holder.llLive.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.GONE);
        } else {
            holder.llLive.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);
        }

        // The bound item is stored as the row's tag, and the click handler reads it back from the
        // clicked view.
        holder.llHistory.setTag(infoData);
        holder.llHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlyyHistoryListData.TournamentData infoData = (FlyyHistoryListData.TournamentData) v.getTag();
                // A live entry has no detail screen yet, so only its message is shown; otherwise
                // the id and title travel as the "game_id" and "game_title" extras.
                if (infoData.isLive()) {
                    FlyyUtility.showToast(context, infoData.getMessage());
                } else {
                    Intent intent = new Intent(context, FlyyHistroyDetailActivity.class);
                    intent.putExtra("game_id", infoData.getId());
                    intent.putExtra("game_title", infoData.getTitle());
                    context.startActivity(intent);
                }
            }
        });

        // Each half goes through convertTimeToAMPM, so "09:00" and "14:30" give "09:00 AM - 02:30
        // PM"; a time that fails to parse leaves its half blank.
        holder.tvDateTime.setText(String.format("%s - %s", convertTimeToAMPM(infoData.getStartTime()), convertTimeToAMPM(infoData.getEndTime())));
    }

    /**
     * Parses dateStr with the pattern yyyy-MM-dd'T'HH:mm:ss.SSSZ, which needs a numeric offset
     * such as +0000 right after the milliseconds, and renders the abbreviated month and four-digit
     * year. It throws ParseException when the text does not match. The parser's zone is set to
     * UTC, while the output formatter stays on the device default zone.
     */
    public String convertToMonthYear(String dateStr) throws ParseException {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        SimpleDateFormat sdf1;
        if (!IS_RTL) {
            sdf1 = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
        } else {
            sdf1 = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
        }
        sdf.setTimeZone(utc);
        Date convertedDate = sdf.parse(dateStr);
        return sdf1.format(convertedDate);
    }

    /**
     * Same parsing as convertToMonthYear but returns only the two-digit day, e.g. "05".
     */
    public String convertToDay(String dateStr) throws ParseException {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        SimpleDateFormat sdf1;
        // The English-versus-default-locale choice mirrors convertToMonthYear.
        if (!IS_RTL) {
            sdf1 = new SimpleDateFormat("dd", Locale.ENGLISH);
        } else {
            sdf1 = new SimpleDateFormat("dd", Locale.getDefault());
        }
        sdf.setTimeZone(utc);
        Date convertedDate = sdf.parse(dateStr);
        return sdf1.format(convertedDate);
    }

    /**
     * Reads a 24-hour "HH:mm" string and writes it as 12-hour "hh:mm a". For example, "14:30"
     * becomes "02:30 PM" and "00:15" becomes "12:15 AM". A parse error is printed and the initial
     * empty result is returned. In RTL mode both formatters use the default locale, so the AM/PM
     * marker follows that locale.
     */
    public String convertTimeToAMPM(String time) {
        String formattedTime = "";
        SimpleDateFormat timeFormat = null;
        try {
            if (!IS_RTL) {
                timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            } else {
                timeFormat = new SimpleDateFormat("HH:mm");
            }
            Date d = timeFormat.parse(time);
            if (!IS_RTL) {
                timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            } else {
                timeFormat = new SimpleDateFormat("hh:mm a");
            }
            formattedTime = timeFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedTime;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of throwing.
        return gameInfoDataList != null ? gameInfoDataList.size() : 0;
    }


    /**
     * The inner holder looks up each row view once, applies the shared fonts, and gives the month
     * label the theme background colour.
     */
    public class Holder extends RecyclerView.ViewHolder {

        LinearLayout llHistory;
        TextView tvMonth, tvDate, tvTitle;
        View divider;
        TextView tvDateTime;
        LinearLayout llLive;
        ImageView arrow;

        public Holder(View itemView) {
            super(itemView);
            llHistory = itemView.findViewById(R.id.llHistory);
            tvMonth = itemView.findViewById(R.id.tvMonth);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            divider = itemView.findViewById(R.id.divider);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);
            llLive = itemView.findViewById(R.id.ll_live);
            arrow = itemView.findViewById(R.id.arrow);

            tvMonth.setTypeface(FLYY_TEXT_FONT_MEDIUM);
            tvDate.setTypeface(FLYY_TEXT_FONT_MEDIUM);
            tvTitle.setTypeface(FLYY_TEXT_FONT_MEDIUM);
            tvDateTime.setTypeface(FLYY_TEXT_FONT_REGULAR);
            TextView tv_live_label = itemView.findViewById(R.id.tv_live_label);
            tv_live_label.setTypeface(FLYY_TEXT_FONT_REGULAR);

            FlyyUtility.changeBackgroundThemeColor(tvMonth);
        }
    }
}
