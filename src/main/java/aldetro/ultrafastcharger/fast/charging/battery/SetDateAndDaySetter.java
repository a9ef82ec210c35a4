/*
 * Formats today's date from Calendar into two supplied TextViews: one gets the day of month with a
 * raised, shrunken ordinal suffix plus the month name and year, the other gets the weekday name.
 * Nothing is shown until setDateAndDay is called.
 */
package aldetro.ultrafastcharger.fast.charging.battery;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

import java.util.Calendar;

public class SetDateAndDaySetter {
    /**
     * Ordered to match Calendar.DAY_OF_WEEK, where Sunday is 1, hence the minus one below.
     */
    private String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    /**
     * Indexed directly by Calendar.MONTH, which is zero-based, so January is 0.
     */
    private String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    private TextView tvDate, tvDay;

    public SetDateAndDaySetter(Context context, TextView tvDate, TextView tvDay) {
        this.tvDate = tvDate;
        this.tvDay = tvDay;
    }

    public void setDateAndDay() {
        // With either view missing the method returns early, so neither view is updated.
        if (tvDay == null || tvDate == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int date = c.get(Calendar.DATE);
        SpannableStringBuilder spannableStringBuilder;
        // Picks the English suffix; 11, 12 and 13 fall through to "th", as do all dates not
        // listed.
        if (date == 1 || date == 21 || date == 31) {
            spannableStringBuilder = new SpannableStringBuilder(date + "st" + ", " +months[c.get(Calendar.MONTH)] + " " + year);
        } else if (date == 2 || date == 22) {
            spannableStringBuilder = new SpannableStringBuilder(date + "nd" + ", " +months[c.get(Calendar.MONTH)] + " " + year);
        } else if (date == 3 || date == 23) {
            spannableStringBuilder = new SpannableStringBuilder(date + "rd" + ", " +months[c.get(Calendar.MONTH)] + " " + year);
        } else {
            spannableStringBuilder = new SpannableStringBuilder(date + "th" + ", " +months[c.get(Calendar.MONTH)] + " " + year);
        }

        // Span covers the ordinal suffix, which starts after one or two digits
        int i = 1;
        int j = 3;
        // Example: date 5 gives "5th", suffix at indices 1 to 3; date 22 gives "22nd", suffix at 2
        // to 4, end exclusive.
        if (date > 9) {

            i = 2;
            j = 4;
        }
        spannableStringBuilder.setSpan(new SuperscriptSpan(), i, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.75f), i, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String day = days[c.get(Calendar.DAY_OF_WEEK) - 1];
        tvDate.setText(spannableStringBuilder);
        tvDay.setText(day);
    }
}
