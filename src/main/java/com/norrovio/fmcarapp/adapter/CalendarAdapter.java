/*
 * Builds a 42-cell month grid in which each cell holds a day number and a lunar date, and shows
 * per-day counts taken from a fastjson array. The main constructor turns an offset and a month
 * into the year and month to show. loadMonth then asks CalendarUtil for the leap year, month
 * length and leading offset, and fillDays writes the cells. getView rewrites the shared month,
 * dayText and fullDate fields for each cell, and CalendarItemClickListener rewrites them again on
 * a tap. Static helpers shift yyyy-MM-dd dates and list a date's neighbours within its
 * Sunday-to-Saturday week.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.util.CalendarUtil;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.LunarUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarAdapter extends BaseAdapter {
    private static final String TAG = "CalendarAdapter";
    private boolean leapYear = false;
    private int daysInMonth = 0;
    /**
     * Count of leading cells before day 1, from CalendarUtil.getWeekdayOfMonth; cells below it
     * show the previous month's last days.
     */
    private int firstDayOffset = 0;
    private int daysInPrevMonth = 0;
    /**
     * One entry per grid cell in the form day number, dot, lunar text; getView and the click
     * listener take the part before the first dot.
     */
    String[] days = new String[42];
    private String[] weekHeaders = new String[7];
    private CalendarUtil calendarUtil = null;
    private LunarUtil lunarUtil = null;
    private Resources resources = null;
    private Drawable drawable = null;
    /**
     * Package-visible so CalendarItemClickListener can rebuild a cell's date. month is overwritten
     * per cell by updateMonthForPosition, so it holds the month of the last cell handled.
     */
    String year = "";
    String month = "";
    private String day = "";
    /**
     * No zero padding, so the today parts split from it compare equal to String.valueOf(month) and
     * to the unpadded day numbers in fillDays.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
    /**
     * Set by fillDays when today falls in the loaded month; it stays -1 otherwise, and then no
     * cell gets the highlight.
     */
    private int todayIndex = -1;
    private int[] dayCounts = null;
    private String displayYear = "";
    private String displayMonth = "";
    private String ganzhiYear = "";
    private String lunarMonth = "";
    private String zodiac = "";
    private String todayDate = "";
    private String todayYear = "";
    private String todayMonth = "";
    private String todayDay = "";
    private ArrayList<String> dates = new ArrayList();
    Context context;
    private Handler handler;
    /**
     * Records keyed by "date" and "count", read by getView for each cell's count label and by the
     * click listener.
     */
    JSONArray data;
    private JSONArray extraData;
    private int displayYearValue;
    private int displayMonthValue;
    private TextView dayView;
    private View itemLayout;
    String dayText;
    String fullDate;
    private TextView discountView;

    /**
     * Calendar field 7 is DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, so the result runs
     * from 0 for Sunday to 6 for Saturday.
     */
    public static int getWeekIndex(Date date) {
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTime(date);
        int i = -1 + localCalendar.get(7);
        if (i < 0)
            i = 0;
        return i;
    }

    /**
     * Copies the three arrays back to back into a new array; for lengths 2, 3 and 1 the result has
     * 6 slots, with third landing in slot 5.
     */
    public String[] concatArrays(String[] first, String[] second, String[] third) {
        String[] arrayOfString = new String[first.length + (second.length + third.length)];
        int i = 0;
        if (first.length != 0) {
            for (int n = 0; n < first.length; n++) {
                arrayOfString[n] = first[n];
            }
        }
        if (second.length != 0) {
            for (int i1 = 0; i1 < second.length; i1++) {
                arrayOfString[(i1 + first.length)] = second[i1];
            }
        }
        if (third.length != 0) {
            for (int i2 = i; i2 < third.length; i2++) {
                arrayOfString[(i2 + first.length + second.length)] = third[i2];
            }
        }
        return arrayOfString;
    }

    /**
     * Takes a "yyyy-MM-dd" date. With earlier true it returns the earlier days back to
     * Sunday, in ascending order; otherwise it returns the later days up to Saturday. For a
     * Wednesday, true gives Sunday to Tuesday and false gives Thursday to Saturday. A Sunday
     * yields null and a Saturday with false yields an empty array.
     */
    public static String[] getRelatedDates(String date, boolean earlier) {
        String[] arrayOfString = null;
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // A date that fails to parse leaves index 0, so it returns null just as a Sunday does.
        int i = 0;
        try {
            Date localDate = localSimpleDateFormat.parse(date);
            i = getWeekIndex(localDate);
        } catch (ParseException localParseException) {
            localParseException.printStackTrace();
            i = 0;
        }
        if (i == 0)
            arrayOfString = null;
        else if (i == 1) {
            if (!earlier) {
                arrayOfString = new String[5];
                for (int k = 1; k <= arrayOfString.length; k++)
                    arrayOfString[(k - 1)] = addDays(date, k);
            } else {
                arrayOfString = new String[1];
                for (int j = 1; j <= arrayOfString.length; j++)
                    arrayOfString[(j - 1)] = addDays(date, -1);
            }
        }
        else if(i == 2){
            if (earlier) {
                arrayOfString = new String[2];
                // Filling from the end keeps ascending order: for a Tuesday, m = 1 puts Monday in
                // slot 1 and m = 2 puts Sunday in slot 0.
                for (int m = 1; m <= arrayOfString.length; m++)
                    arrayOfString[(-m + arrayOfString.length)] = addDays(date, -m);
            } else {
                arrayOfString = new String[4];
                for (int n = 1; n <= arrayOfString.length; n++)
                    arrayOfString[(n - 1)] = addDays(date, n);
            }
        }else if (i == 3) {
            if (earlier) {
                arrayOfString = new String[3];
                for (int i1 = 1; i1 <= arrayOfString.length; i1++)
                    arrayOfString[(-i1 + arrayOfString.length)] = addDays(date, -i1);
            }else {
                arrayOfString = new String[3];
                for (int i2 = 1; i2 <= arrayOfString.length; i2++)
                    arrayOfString[(i2 - 1)] = addDays(date, i2);
            }

        } else if (i == 4) {
            if (earlier) {
                arrayOfString = new String[4];
                for (int i3 = 1; i3 <= arrayOfString.length; i3++)
                    arrayOfString[(-i3 + arrayOfString.length)] = addDays(date, -i3);
            } else {
                arrayOfString = new String[2];
                for (int i4 = 1; i4 <= arrayOfString.length; i4++)
                    arrayOfString[(i4 - 1)] = addDays(date, i4);
            }
        }else if (i == 5) {
            if (earlier) {
                arrayOfString = new String[5];
                for (int i5 = 1; i5 <= arrayOfString.length; i5++)
                    arrayOfString[(-i5 + arrayOfString.length)] = addDays(date, -i5);
            } else {
                arrayOfString = new String[1];
                for (int i6 = 1; i6 <= arrayOfString.length; i6++)
                    arrayOfString[(-i6 + arrayOfString.length)] = addDays(date, i6);
            }
        }  else if (i == 6) {
            if (earlier) {
                arrayOfString = new String[6];
                for (int i7 = 1; i7 <= arrayOfString.length; i7++)
                    arrayOfString[(-i7 + arrayOfString.length)] = addDays(date, -i7);
            } else {
                arrayOfString = new String[0];
            }
        }

        return arrayOfString;
    }

    public static String addDays(String date, int daysToAdd) {
        // Reads year, month and day from fixed offsets, so the input must be zero-padded
        // yyyy-MM-dd. The month is shifted to Calendar's 0-based months, and adding to field 5
        // (DAY_OF_MONTH) rolls over into later months and years, so the 30th of a 30-day month
        // plus 2 gives the 2nd of the next month.
        GregorianCalendar localGregorianCalendar = new GregorianCalendar(Integer.parseInt(date.substring(0, 4)), -1 + Integer.parseInt(date.substring(5, 7)), Integer.parseInt(date.substring(8)));
        localGregorianCalendar.add(5, daysToAdd);
        Date localDate = localGregorianCalendar.getTime();
        return new SimpleDateFormat("yyyy-MM-dd").format(localDate);
    }

    public CalendarAdapter() {
        // Records today's date as unpadded year, month and day strings, which fillDays compares
        // against to find todayIndex.
        this.todayDate = this.dateFormat.format(new Date());
        this.todayYear = this.todayDate.split("-")[0];
        this.todayMonth = this.todayDate.split("-")[1];
        this.todayDay = this.todayDate.split("-")[2];
    }

    public CalendarAdapter(Context context, Resources resources, int n, int year, int minMonth, int curMonth, int day, JSONArray data, JSONArray extraData, Handler handler) {
        this();
        this.context = context;
        this.handler = handler;
        this.data = data;
        this.extraData = extraData;
        this.calendarUtil = new CalendarUtil();
        this.lunarUtil = new LunarUtil();
        this.resources = resources;
        // The value passed as minMonth acts as the base year, and this sum is replaced in both
        // branches below. With n + curMonth equal to 13 the result is month 1 of minMonth + 1;
        // with 12 it is month 12 of minMonth.
        this.displayYearValue = (year + minMonth);
        this.displayMonthValue = (n + curMonth);
        if (this.displayMonthValue > 0) {
            if (this.displayMonthValue % 12 == 0) {
                this.displayYearValue = ((minMonth + this.displayMonthValue / 12) - 1);
                this.displayMonthValue = 12;
            } else {
                this.displayYearValue = (minMonth + this.displayMonthValue / 12);
                this.displayMonthValue = (this.displayMonthValue % 12);
            }

        } else {
            // Zero or negative sums count back from December of the year before minMonth: 0 gives
            // month 12 of minMonth - 1, -1 gives month 11 of that year, and -13 gives month 11 of
            // minMonth - 2.
            this.displayYearValue = (-1+ minMonth+this.displayMonthValue / 12);
            this.displayMonthValue = (12 + this.displayMonthValue % 12);
            int wrappedMonth = this.displayMonthValue % 12;
        }
        this.year =String.valueOf(this.displayYearValue);
        this.month = String.valueOf(this.displayMonthValue);
        this.day = String.valueOf(day);
        // Builds the cells for the chosen month right away, so days is filled before the
        // constructor returns.
        loadMonth(Integer.parseInt(this.year),  Integer.parseInt(this.month));
    }

    public int getCount() {
        return this.days.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
    	 if (convertView == null) {
             convertView = LayoutInflater.from(this.context).inflate(R.layout.new_calendar_item, null);
             // The cell's original background is kept in the tag once. Cells that are not today
             // restore it after a recycled view has shown the today highlight.
             convertView.setTag(convertView.findViewById(R.id.ll_calendaritem).getBackground());
         }
    	 
    	  this.itemLayout = convertView.findViewById(R.id.ll_calendaritem);
    	  this.dayView = ((TextView)convertView.findViewById(R.id.tv_calendaritem));
    	  this.discountView=(TextView) convertView.findViewById(R.id.calendardiscount);
    	 
          this.dayText = this.days[position].split("\\.")[0];
          SpannableString localSpannableString = new SpannableString(this.dayText ) ;
          localSpannableString.setSpan(new RelativeSizeSpan(1.0F), 0, this.dayText.length(), 33);
          this.dayView.setText(localSpannableString);
          
          this.dayView.setTextColor(Color.GRAY);
          this.dayView.setBackgroundColor(Color.parseColor("#00ffffff"));
        
          // updateMonthForPosition sets month to the previous, current or next month for this
          // cell, while year stays the loaded year. fullDate is then built from these fields
          // without zero padding.
          this.position = position;
          updateMonthForPosition(this.position);
          this.fullDate = (year+"-"+month+"-"+this.dayText);
          final String dateStr2 = DateUtil.formatDate(DateUtil.toTimestamp(this.fullDate));
          // Cleared first so a recycled view does not keep another day's count. The date from
          // DateUtil is compared verbatim with each record's "date"; if several match, the last
          // one's count is shown.
          this.discountView.setText("");
          if(data != null && data.size() > 0){
        	  for(int i=0;i<data.size();i++){
        		  JSONObject item2 = data.getJSONObject(i);
        		  final String dateStr = item2.getString("date");
        		  if(dateStr2.equals(dateStr)){
        			  this.discountView.setText(item2.getString("count"));
        		  }
        	  }
          }
          // A new listener is bound to this position each time, because the shared adapter fields
          // will have moved on by the time of the tap.
          this.itemLayout.setOnClickListener(new CalendarItemClickListener(this,position));
          if (this.todayIndex == this.position)
              this.itemLayout.setBackgroundResource(R.drawable.blue_rect_box);
          else
              this.itemLayout.setBackgroundDrawable((Drawable) convertView.getTag());
        return convertView;
    }

	private int position;
  
  public void updateMonthForPosition(int position) {
      // With firstDayOffset 3 and daysInMonth 30, positions 0 to 2 get displayMonthValue - 1, 3 to
      // 32 get displayMonthValue and 33 to 41 get displayMonthValue + 1.
      if ((position < (this.firstDayOffset + this.daysInMonth)) && (position >= this.firstDayOffset)) {
          this.month = (displayMonthValue + "");
      }
      if ((position >= (this.firstDayOffset + this.daysInMonth))) {
          this.month = (this.displayMonthValue + 1 + "");
      }
      if ((position < this.firstDayOffset)) {
          this.month = (this.displayMonthValue - 1 + "");
      }
  }
  public void loadMonth(int year, int month) {
      // The leap flag, month length and offset must be set before fillDays, which reads all of
      // them. The previous month's length reuses this year's leap flag.
      this.leapYear = this.calendarUtil.isLeapYear(year);
      this.daysInMonth = this.calendarUtil.getDaysOfMonth(this.leapYear, month);
      this.firstDayOffset = this.calendarUtil.getWeekdayOfMonth(year, month);
      this.daysInPrevMonth = this.calendarUtil.getDaysOfMonth(this.leapYear, -1 + month);
      fillDays(year, month);
  }

    private void fillDays(int year, int month) {
        int j = 1;
        int  day;
        String str1;
        for (int i = 0; i < this.days.length; i++) {
            if (i < this.firstDayOffset) {
                // Leading cells count up to the previous month's last day: with daysInPrevMonth 31
                // and firstDayOffset 3, cells 0 to 2 get 29, 30 and 31.
                day = 1 + (this.daysInPrevMonth - this.firstDayOffset);
                str1 = this.lunarUtil.getLunarDate(year, -1 + month, day + i, false);
                this.days[i] = (day + i + "." + str1);
            } else if (i < this.daysInMonth + this.firstDayOffset) {
                String str3 = String.valueOf(i - this.firstDayOffset + 1);
                String str4 = this.lunarUtil.getLunarDate(year, month, 1 + (i - this.firstDayOffset), false);
                this.days[i] = (i - this.firstDayOffset + 1 + "." + str4);
                // Matches today only when the year, the month and the unpadded day all equal the
                // strings taken in the default constructor.
                if ((this.todayYear.equals(String.valueOf(year)))
                        && (this.todayMonth.equals(String.valueOf(month)))
                        && (this.todayDay.equals(str3)))
                    this.todayIndex = i;
                // These run for every in-month cell, so the kept values are those of the month's
                // last day. lunarMonth is the lunarUtil field as it stands after the getLunarDate
                // call above, with 0 mapped to an empty string.
                setDisplayYear(year + "");
                setDisplayMonth(month + "");
                setGanzhiYear(this.lunarUtil.getGanzhiYear(year));
                if (this.lunarUtil.lunarMonth == 0) {
                    setLunarMonth("");
                } else {
                    setLunarMonth(this.lunarUtil.lunarMonth + "");
                }
                setZodiac(this.lunarUtil.getZodiac(year));
            } else {
                // Trailing cells restart at 1 through j and count up to fill the rest of the 42
                // slots.
                String str2 = this.lunarUtil.getLunarDate(year, 1 + month, j, false);
                this.days[i] = (j + "." + str2);
                j++;
            }
        }
    
    }   
   
    public void onDateSelected(int paramInt1, int paramInt2, int paramInt3) {
      
    }

    public String getDayText(int position) {
        return this.days[position];
    }

    public int getFirstDayOffset() {
        return this.firstDayOffset;
    }

    public int getLastDayIndex() {
        // Grid index of the month's last day: with firstDayOffset 3 and 30 days it returns 32.
        return -1 + (this.firstDayOffset + this.daysInMonth);
    }

    public String getDisplayYear() {
        return this.displayYear;
    }

    public void setDisplayYear(String displayYear) {
        this.displayYear = displayYear;
    }

    public String getDisplayMonth() {
        return this.displayMonth;
    }

    public void setDisplayMonth(String displayMonth) {
        this.displayMonth = displayMonth;
    }

    public String getGanzhiYear() {
        return this.ganzhiYear;
    }

    public void setGanzhiYear(String ganzhiYear) {
        this.ganzhiYear = ganzhiYear;
    }

    public String getLunarMonth() {
        return this.lunarMonth;
    }

    public void setLunarMonth(String lunarMonth) {
        this.lunarMonth = lunarMonth;
    }

    public String getZodiac() {
        return this.zodiac;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }
    
   
}
