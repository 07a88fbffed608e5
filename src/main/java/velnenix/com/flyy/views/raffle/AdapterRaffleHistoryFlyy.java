/*
 * Shows raffle history rows in a RecyclerView. Each row shows a title, a month and year, a day,
 * and either a live badge or an arrow. Tapping a row that is not live opens a detail screen with
 * the raffle id, the title and the currency label. A live row only shows a toast. Dates are
 * strings in "yyyy-MM-dd" form that are read and printed in UTC by the two helper converters.
 */
package velnenix.com.flyy.views.raffle;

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
import velnenix.com.flyy.model.raffle.FlyyRaffleHistoryListData;

public class AdapterRaffleHistoryFlyy extends RecyclerView.Adapter<AdapterRaffleHistoryFlyy.Holder> {
    Context context;
    String currencyLabel;
    /**
     * A null list is allowed; getItemCount then reports zero rows.
     */
    List<FlyyRaffleHistoryListData.HistoryData> historyDataList;

    public AdapterRaffleHistoryFlyy(Context context, List<FlyyRaffleHistoryListData.HistoryData> historyDataList,String currencyLabel){
        this.context=context;
        this.historyDataList=historyDataList;
        this.currencyLabel=currencyLabel;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated with the adapter's context and attachToRoot set to false,
        // because RecyclerView attaches the view itself.
        View convertView = LayoutInflater.from(context).inflate(R.layout.content_flyy_history_list,parent,false);
        return new Holder(convertView);
    }


    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FlyyRaffleHistoryListData.HistoryData historyData = historyDataList.get(position);
        holder.tvTitle.setText(String.valueOf(historyData.getTitle()));


        try {
            // tvMonth gets "MMM yyyy" and tvDate gets the day; a
            // missing or bad date empties both, so a recycled holder drops the previous row's date.
            holder.tvMonth.setText(convertToMonthYear(historyData.getLdDate()));
            holder.tvDate.setText(convertToDay(historyData.getLdDate()));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            holder.tvMonth.setText("");
            holder.tvDate.setText("");
        }

        // Both branches set both views, because a recycled holder may still show the live badge or
        // the arrow from an earlier row.
        if (historyData.isLive()) {
            holder.llLive.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.GONE);
        }
        else {
            holder.llLive.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);

        }

        // The row's data object is stored on the view. The click handler then reads the item bound
        // to that view instead of relying on a position captured earlier.
        holder.llHistory.setTag(historyData);
        holder.llHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlyyRaffleHistoryListData.HistoryData tag=(FlyyRaffleHistoryListData.HistoryData)v.getTag();
                if (tag.isLive()) {
                    FlyyUtility.showToast(context,"Result yet to be announced");
                }
                else {
                    // These extras are the whole input the detail screen gets: the raffle id, the
                    // title and the currency label the adapter was built with.
                    Intent intent =new Intent(context, FlyyRaffleHistoryDetailActivity.class);
                    intent.putExtra("raffle_id",tag.getId());
                    intent.putExtra("raffle_title",tag.getTitle());
                    intent.putExtra("currency_label",currencyLabel);
                    context.startActivity(intent);
                }
            }
        });

        // The date-time text is hidden on every row. The date appears only through tvMonth and
        // tvDate.
        holder.tvDateTime.setVisibility(View.GONE);



    }



    /**
     * Input is parsed as "yyyy-MM-dd" and printed in UTC, so "2021-03-01" shows as "Mar 2021" in
     * every zone.
     */
    public String convertToMonthYear(String dateStr) throws ParseException {
        TimeZone utcZone = TimeZone.getTimeZone("UTC");

        // Input is parsed with Locale.ENGLISH, but output uses the device locale, so the month
        // name follows the user's language. For example, "2021-03-01" could show as "mars 2021" in
        // French.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat sdf2 = new SimpleDateFormat("MMM yyyy", Locale.getDefault());

        sdf.setTimeZone(utcZone);
        sdf2.setTimeZone(utcZone);

        // A string that does not match the pattern throws ParseException, which the bind code
        // catches.
        Date date = sdf.parse(dateStr);
        return sdf2.format(date);
    }

    /**
     * Same parsing as convertToMonthYear but yields only the two-digit day, e.g. "2021-03-05"
     * gives "05".
     */
    public String convertToDay(String dateStr) throws ParseException {
        TimeZone utcZone = TimeZone.getTimeZone("UTC");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd", Locale.getDefault());
        sdf.setTimeZone(utcZone);
        sdf2.setTimeZone(utcZone);

        Date date = sdf.parse(dateStr);
        return sdf2.format(date);
    }



    /**
     * Non-static inner class, so each holder keeps a reference to its adapter. It looks up its
     * views once and sets their fonts when it is created.
     */
    public class Holder extends RecyclerView.ViewHolder{
        LinearLayout llHistory,llLive;
        TextView tvMonth,tvDate,tvTitle,tvDateTime;
        View divider;
        ImageView arrow;


        public Holder(View itemView) {
            super(itemView);
            llHistory=itemView.findViewById(R.id.llHistory);
            tvMonth=itemView.findViewById(R.id.tvMonth);
            tvDate=itemView.findViewById(R.id.tvDate);
            tvTitle=itemView.findViewById(R.id.tvTitle);
            divider =itemView.findViewById(R.id.divider);
            tvDateTime=itemView.findViewById(R.id.tv_date_time);
            llLive=itemView.findViewById(R.id.ll_live);
            arrow=itemView.findViewById(R.id.arrow);


            tvMonth.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tvDate.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tvTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tvDateTime.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            ((TextView)itemView.findViewById(R.id.tv_live_label)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);


            // Only tvMonth gets the theme background colour; the other views keep their layout
            // defaults.
            FlyyUtility.changeBackgroundThemeColor(tvMonth);


        }
    }

    @Override
    public int getItemCount() {
        return historyDataList!=null?historyDataList.size():0;
    }


}
