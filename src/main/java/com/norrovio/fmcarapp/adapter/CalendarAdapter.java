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

/**
 * Month grid of 42 cells (6 rows of 7). Each cell holds "day.lunar" text. Leading cells come from
 * the previous month and trailing cells from the next.
 */
public class CalendarAdapter extends BaseAdapter {
    private static final String TAG = "CalendarAdapter";
    private boolean leapYear = false;
    private int daysInMonth = 0;
    private int firstDayOffset = 0;
    private int daysInPrevMonth = 0;
    String[] days = new String[42];
    private String[] weekHeaders = new String[7];
    private CalendarUtil calendarUtil = null;
    private LunarUtil lunarUtil = null;
    private Resources resources = null;
    private Drawable drawable = null;
    String year = "";
    String month = "";
    private String day = "";
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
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
     * Field 7 is DAY_OF_WEEK, which runs from Sunday=1 to Saturday=7, so this returns 0 for Sunday
     * through 6 for Saturday.
     */
    public static int getWeekIndex(Date paramDate) {
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTime(paramDate);
        int i = -1 + localCalendar.get(7);
        if (i < 0)
            i = 0;
        return i;
    }

    public String[] concatArrays(String[] paramArrayOfString1, String[] paramArrayOfString2, String[] paramArrayOfString3) {
        String[] arrayOfString = new String[paramArrayOfString1.length + (paramArrayOfString2.length + paramArrayOfString3.length)];
        int i = 0;
        if (paramArrayOfString1.length != 0) {
            for (int n = 0; n < paramArrayOfString1.length; n++) {
                arrayOfString[n] = paramArrayOfString1[n];
            }
        }
        if (paramArrayOfString2.length != 0) {
            for (int i1 = 0; i1 < paramArrayOfString2.length; i1++) {
                arrayOfString[(i1 + paramArrayOfString1.length)] = paramArrayOfString2[i1];
            }
        }
        if (paramArrayOfString3.length != 0) {
            for (int i2 = i; i2 < paramArrayOfString3.length; i2++) {
                arrayOfString[(i2 + paramArrayOfString1.length + paramArrayOfString2.length)] = paramArrayOfString3[i2];
            }
        }
        return arrayOfString;
    }

    /**
     * Takes a "yyyy-MM-dd" date. With paramBoolean true it returns the earlier days back to
     * Sunday, in ascending order; otherwise it returns the later days up to Saturday. For a
     * Wednesday, true gives Sunday to Tuesday and false gives Thursday to Saturday. A Sunday
     * yields null and a Saturday with false yields an empty array.
     */
    public static String[] getRelatedDates(String paramString, boolean paramBoolean) {
        String[] arrayOfString = null;
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        int i = 0;
        try {
            Date localDate = localSimpleDateFormat.parse(paramString);
            i = getWeekIndex(localDate);
        } catch (ParseException localParseException) {
            localParseException.printStackTrace();
            i = 0;
        }
        if (i == 0)
            arrayOfString = null;
        else if (i == 1) {
            if (!paramBoolean) {
                arrayOfString = new String[5];
                for (int k = 1; k <= arrayOfString.length; k++)
                    arrayOfString[(k - 1)] = addDays(paramString, k);
            } else {
                arrayOfString = new String[1];
                for (int j = 1; j <= arrayOfString.length; j++)
                    arrayOfString[(j - 1)] = addDays(paramString, -1);
            }
        }
        else if(i == 2){
            if (paramBoolean) {
                arrayOfString = new String[2];
                for (int m = 1; m <= arrayOfString.length; m++)
                    arrayOfString[(-m + arrayOfString.length)] = addDays(paramString, -m);
            } else {
                arrayOfString = new String[4];
                for (int n = 1; n <= arrayOfString.length; n++)
                    arrayOfString[(n - 1)] = addDays(paramString, n);
            }
        }else if (i == 3) {
            if (paramBoolean) {
                arrayOfString = new String[3];
                for (int i1 = 1; i1 <= arrayOfString.length; i1++)
                    arrayOfString[(-i1 + arrayOfString.length)] = addDays(paramString, -i1);
            }else {
                arrayOfString = new String[3];
                for (int i2 = 1; i2 <= arrayOfString.length; i2++)
                    arrayOfString[(i2 - 1)] = addDays(paramString, i2);
            }

        } else if (i == 4) {
            if (paramBoolean) {
                arrayOfString = new String[4];
                for (int i3 = 1; i3 <= arrayOfString.length; i3++)
                    arrayOfString[(-i3 + arrayOfString.length)] = addDays(paramString, -i3);
            } else {
                arrayOfString = new String[2];
                for (int i4 = 1; i4 <= arrayOfString.length; i4++)
                    arrayOfString[(i4 - 1)] = addDays(paramString, i4);
            }
        }else if (i == 5) {
            if (paramBoolean) {
                arrayOfString = new String[5];
                for (int i5 = 1; i5 <= arrayOfString.length; i5++)
                    arrayOfString[(-i5 + arrayOfString.length)] = addDays(paramString, -i5);
            } else {
                arrayOfString = new String[1];
                for (int i6 = 1; i6 <= arrayOfString.length; i6++)
                    arrayOfString[(-i6 + arrayOfString.length)] = addDays(paramString, i6);
            }
        }  else if (i == 6) {
            if (paramBoolean) {
                arrayOfString = new String[6];
                for (int i7 = 1; i7 <= arrayOfString.length; i7++)
                    arrayOfString[(-i7 + arrayOfString.length)] = addDays(paramString, -i7);
            } else {
                arrayOfString = new String[0];
            }
        }

        return arrayOfString;
    }

    /**
     * Expects fixed positions: year in chars 0-4, month in 5-7, day from 8. The month is made
     * zero-based for GregorianCalendar. Field 5 is DAY_OF_MONTH and rolls over months and years,
     * so "2020-02-28" plus 2 gives "2020-03-01".
     */
    public static String addDays(String paramString, int paramInt) {
        GregorianCalendar localGregorianCalendar = new GregorianCalendar(Integer.parseInt(paramString.substring(0, 4)), -1 + Integer.parseInt(paramString.substring(5, 7)), Integer.parseInt(paramString.substring(8)));
        localGregorianCalendar.add(5, paramInt);
        Date localDate = localGregorianCalendar.getTime();
        return new SimpleDateFormat("yyyy-MM-dd").format(localDate);
    }

    /**
     * Today is split from "yyyy-M-d" text, which has no leading zeros, so the parts compare equal
     * to String.valueOf of ints in fillDays.
     */
    public CalendarAdapter() {
        this.todayDate = this.dateFormat.format(new Date());
        this.todayYear = this.todayDate.split("-")[0];
        this.todayMonth = this.todayDate.split("-")[1];
        this.todayDay = this.todayDate.split("-")[2];
    }

    /**
     * The shown month is n + curMonth, normalised into 1..12 with the year counted from minMonth.
     */
    public CalendarAdapter(Context paramContext, Resources paramResources, int n, int year, int minMonth, int curMonth, int day, JSONArray paramJSONArray1, JSONArray paramJSONArray2, Handler paramHandler) {
        this();
        this.context = paramContext;
        this.handler = paramHandler;
        this.data = paramJSONArray1;
        this.extraData = paramJSONArray2;
        this.calendarUtil = new CalendarUtil();
        this.lunarUtil = new LunarUtil();
        this.resources = paramResources;
        // This sum is replaced in every branch below; only minMonth decides the year.
        this.displayYearValue = (year + minMonth);
        this.displayMonthValue = (n + curMonth);
        if (this.displayMonthValue > 0) {
            // A multiple of 12 maps to December of the year before. A total of 12 gives month 12
            // of minMonth, and 13 gives month 1 of minMonth+1.
            if (this.displayMonthValue % 12 == 0) {
                this.displayYearValue = ((minMonth + this.displayMonthValue / 12) - 1);
                this.displayMonthValue = 12;
            } else {
                this.displayYearValue = (minMonth + this.displayMonthValue / 12);
                this.displayMonthValue = (this.displayMonthValue % 12);
            }

        } else {
            // Zero or negative totals count back from minMonth-1. A total of 0 gives month 12 and
            // -1 gives month 11, both in year minMonth-1.
            this.displayYearValue = (-1+ minMonth+this.displayMonthValue / 12);
            this.displayMonthValue = (12 + this.displayMonthValue % 12);
            int wrappedMonth = this.displayMonthValue % 12;
        }
        this.year =String.valueOf(this.displayYearValue);
        this.month = String.valueOf(this.displayMonthValue);
        this.day = String.valueOf(day);
        loadMonth(Integer.parseInt(this.year),  Integer.parseInt(this.month));
    }

    public int getCount() {
        return this.days.length;
    }

    public Object getItem(int paramInt) {
        return paramInt;
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    /**
     * There is no view holder, so the children are looked up on every bind and stored in fields
     * shared by all cells.
     */
    public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup) {
    	 if (paramView == null) {
             paramView = LayoutInflater.from(this.context).inflate(R.layout.new_calendar_item, null);
             paramView.setTag(paramView.findViewById(R.id.ll_calendaritem).getBackground());
         }
    	 
    	  this.itemLayout = paramView.findViewById(R.id.ll_calendaritem);
    	  this.dayView = ((TextView)paramView.findViewById(R.id.tv_calendaritem));
    	  this.discountView=(TextView) paramView.findViewById(R.id.calendardiscount);
    	 
          // Only the part before the first dot is shown, which is the day number.
          this.dayText = this.days[paramInt].split("\\.")[0];
          SpannableString localSpannableString = new SpannableString(this.dayText ) ;
          localSpannableString.setSpan(new RelativeSizeSpan(1.0F), 0, this.dayText.length(), 33);
          this.dayView.setText(localSpannableString);
          
          this.dayView.setTextColor(Color.GRAY);
          // "#00ffffff" is fully transparent, which clears a colour left on a recycled cell.
          this.dayView.setBackgroundColor(Color.parseColor("#00ffffff"));
        
          this.position = paramInt;
          // Sets month to the previous, current or next month for this cell before the date string
          // is built from it.
          updateMonthForPosition(this.position);
          this.fullDate = (year+"-"+month+"-"+this.dayText);
          final String dateStr2 = DateUtil.formatDate(DateUtil.toTimestamp(this.fullDate));
          // The cell's count comes from the data entry whose "date" equals this cell's date as
          // formatted by DateUtil.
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
          this.itemLayout.setOnClickListener(new CalendarItemClickListener(this,paramInt));
          // Only the cell at todayIndex gets the box background.
          if (this.todayIndex == this.position)
              this.itemLayout.setBackgroundResource(R.drawable.blue_rect_box);
          else
              this.itemLayout.setBackgroundDrawable((Drawable) paramView.getTag());
        return paramView;
    }

	private int position;
  
  /**
   * Cells before firstDayOffset belong to the previous month. Cells from
   * firstDayOffset+daysInMonth onward belong to the next month.
   */
  public void updateMonthForPosition(int position) {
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
  /**
   * Month length, weekday offset of day 1 and the previous month's length must all be set before
   * fillDays runs, because it reads them.
   */
  public void loadMonth(int paramInt1, int paramInt2) {
      this.leapYear = this.calendarUtil.isLeapYear(paramInt1);
      this.daysInMonth = this.calendarUtil.getDaysOfMonth(this.leapYear, paramInt2);
      this.firstDayOffset = this.calendarUtil.getWeekdayOfMonth(paramInt1, paramInt2);
      this.daysInPrevMonth = this.calendarUtil.getDaysOfMonth(this.leapYear, -1 + paramInt2);
      fillDays(paramInt1, paramInt2);
  }

    private void fillDays(int paramInt1, int paramInt2) {
        int j = 1;
        int  day;
        String str1;
        for (int i = 0; i < this.days.length; i++) {
            if (i < this.firstDayOffset) {
                // The first leading cell shows daysInPrevMonth - firstDayOffset + 1. With an
                // offset of 3 after a 30-day month, the leading cells read 28, 29, 30.
                day = 1 + (this.daysInPrevMonth - this.firstDayOffset);
                str1 = this.lunarUtil.getLunarDate(paramInt1, -1 + paramInt2, day + i, false);
                this.days[i] = (day + i + "." + str1);
            } else if (i < this.daysInMonth + this.firstDayOffset) {
                String str3 = String.valueOf(i - this.firstDayOffset + 1);
                String str4 = this.lunarUtil.getLunarDate(paramInt1, paramInt2, 1 + (i - this.firstDayOffset), false);
                this.days[i] = (i - this.firstDayOffset + 1 + "." + str4);
                // todayIndex is set only when year, month and day all match today's parts.
                if ((this.todayYear.equals(String.valueOf(paramInt1)))
                        && (this.todayMonth.equals(String.valueOf(paramInt2)))
                        && (this.todayDay.equals(str3)))
                    this.todayIndex = i;
                setDisplayYear(paramInt1 + "");
                setDisplayMonth(paramInt2 + "");
                setGanzhiYear(this.lunarUtil.getGanzhiYear(paramInt1));
                // A lunarMonth of 0 is stored as an empty string.
                if (this.lunarUtil.lunarMonth == 0) {
                    setLunarMonth("");
                } else {
                    setLunarMonth(this.lunarUtil.lunarMonth + "");
                }
                setZodiac(this.lunarUtil.getZodiac(paramInt1));
            } else {
                // Trailing cells restart at 1 and count up through the next month.
                String str2 = this.lunarUtil.getLunarDate(paramInt1, 1 + paramInt2, j, false);
                this.days[i] = (j + "." + str2);
                j++;
            }
        }
    
    }   
   
    public void onDateSelected(int paramInt1, int paramInt2, int paramInt3) {
      
    }

    public String getDayText(int paramInt) {
        return this.days[paramInt];
    }

    public int getFirstDayOffset() {
        return this.firstDayOffset;
    }

    /**
     * Index of the last cell of the shown month. An offset of 3 and 31 days gives 33.
     */
    public int getLastDayIndex() {
        return -1 + (this.firstDayOffset + this.daysInMonth);
    }

    public String getDisplayYear() {
        return this.displayYear;
    }

    public void setDisplayYear(String paramString) {
        this.displayYear = paramString;
    }

    public String getDisplayMonth() {
        return this.displayMonth;
    }

    public void setDisplayMonth(String paramString) {
        this.displayMonth = paramString;
    }

    public String getGanzhiYear() {
        return this.ganzhiYear;
    }

    public void setGanzhiYear(String paramString) {
        this.ganzhiYear = paramString;
    }

    public String getLunarMonth() {
        return this.lunarMonth;
    }

    public void setLunarMonth(String paramString) {
        this.lunarMonth = paramString;
    }

    public String getZodiac() {
        return this.zodiac;
    }

    public void setZodiac(String paramString) {
        this.zodiac = paramString;
    }
    
   
}
