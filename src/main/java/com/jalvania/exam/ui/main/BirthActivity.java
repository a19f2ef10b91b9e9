/*
 * Lets the user pick a birth date on three wheels and returns it, with an age, through the intent
 * that started the activity. onCreate parses a stored birthday or falls back to January 1 twenty
 * years back, and initDate fills the wheels and moves each to that value. onChanged keeps year and
 * month in fields and rebuilds the day wheel through updateDay, which also replaces the shared
 * days array that next indexes into. next formats the choice and finishes.
 */
package com.jalvania.exam.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.wheel.OnWheelChangedListener;
import com.jalvania.exam.wheel.WheelView;
import com.jalvania.exam.ArrayWheelAdapter;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.sharep.SharpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BirthActivity extends BaseActivity implements OnWheelChangedListener {
    @Bind(R.id.year_wheel)
    WheelView yearWheel;
    @Bind(R.id.month_wheel)
    WheelView monthWheel;
    @Bind(R.id.day_wheel)
    WheelView dayWheel;
    /**
     * Current calendar year. Both the year wheel's range and the returned age derive from it.
     */
    private int curyear;
    private int year;
    private int month;
    private int day;
    private String[] years;
    private String[] months;
    private String[] days;
    private String date;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birth);
        ButterKnife.bind(this);
        intent=getIntent();
        Calendar c = Calendar.getInstance();
        curyear=c.get(Calendar.YEAR);
        // The first stored birthday takes precedence; the second is read only when the first is
        // empty.
        String birthday = SharpUtils.getUserBirthday1(getApplicationContext());
        String y,m,d;
        if(TextUtils.isEmpty(birthday)){
            birthday = SharpUtils.getUserBirthday(getApplicationContext());
        }
        if(TextUtils.isEmpty(birthday)){
            birthday="";
        }
        // An empty string or one in a different format throws ParseException and takes the default
        // branch.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            Date date = simpleDateFormat.parse(birthday);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            y=String.valueOf(calendar.get(Calendar.YEAR));
            m=String.valueOf(calendar.get(Calendar.MONTH)+1);
            d=String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            e.printStackTrace();
            m=String.valueOf(1);
            d=String.valueOf(1);
            // The default year, curyear - 20, is the first entry of the year wheel.
            y=String.valueOf(curyear-20);
        }

        year=Integer.parseInt(y);
        month=Integer.parseInt(m);
        day=Integer.parseInt(d);
        initDate();
    }

    private void initDate() {
        yearWheel.addChangingListener(this);
        monthWheel.addChangingListener(this);
        dayWheel.addChangingListener(this);
        // Holds 18 years from curyear - 20 to curyear - 3: with curyear C, index 0 is C-20 and
        // index 17 is C-3. A stored year outside this range leaves the year wheel where it is.
        years = new String[18];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(curyear-20 + i);
        }
        months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = String.valueOf(i + 1);
        }
        ArrayWheelAdapter yearadapter= new ArrayWheelAdapter(
                getApplicationContext(), years);
        yearadapter.setItemResource(R.layout.wheel_item);
        yearadapter.setItemTextResource(R.id.item_tv);
        yearWheel.setViewAdapter(yearadapter);
        yearWheel.setVisibleItems(7);
        getPosition(yearWheel,years,year);


        ArrayWheelAdapter monthadapter = new ArrayWheelAdapter(
                getApplicationContext(), months);
        monthadapter.setItemResource(R.layout.wheel_item);
        monthadapter.setItemTextResource(R.id.item_tv);
        monthWheel.setViewAdapter(monthadapter);
        monthWheel.setVisibleItems(7);
        getPosition(monthWheel,months,month);

        // updateDay must run before getPosition below, because it fills the days field that the
        // lookup searches.
        ArrayWheelAdapter dayadapter = new ArrayWheelAdapter(
                getApplicationContext(), updateDay(year, month));
        dayadapter.setItemResource(R.layout.wheel_item);
        dayadapter.setItemTextResource(R.id.item_tv);
        dayWheel.setViewAdapter(dayadapter);
        dayWheel.setVisibleItems(7);
        getPosition(dayWheel,days,day);

    }

    /**
     * Linear search on the numeric value of each entry. When no entry matches, the wheel's current
     * item is left unchanged.
     */
    private void getPosition(WheelView wheelView, String[] dates, int date) {
        for (int i = 0; i <dates.length ; i++) {
            if(date==Integer.parseInt(dates[i])){
                wheelView.setCurrentItem(i,false);
            }
        }
    }

    public void next(View view) {
        int y=Integer.parseInt(years[yearWheel.getCurrentItem()]);
        int m=Integer.parseInt(months[monthWheel.getCurrentItem()]);
        int d=Integer.parseInt(days[dayWheel.getCurrentItem()]);
        // Pads month and day to two digits: year Y, month 3 and day 7 give Y年03月07日, the same
        // pattern that onCreate parses.
        date=y+"年"+(m<10?"0":"")+m+"月"+(d<10?"0":"")+d+"日";
        intent.putExtra("date",date);
        // Age is a plain difference of years using the year field, which onChanged keeps in step
        // with the year wheel; month and day are ignored.
        intent.putExtra("age",curyear-year);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request code 600 is forwarded. Its school and grade fields
        // are copied onto the original intent together with the last date and age.
        int GRADE_CODE = 600;
        if(requestCode==GRADE_CODE&&resultCode==Activity.RESULT_OK){
            intent.putExtra("school",data.getStringExtra("school"));
            intent.putExtra("cid",data.getStringExtra("cid"));
            intent.putExtra("pid",data.getStringExtra("pid"));
            intent.putExtra("sid",data.getStringExtra("sid"));
            intent.putExtra("max",data.getIntExtra("max",0));
            intent.putExtra("min",data.getIntExtra("min",0));
            intent.putExtra("area",data.getStringExtra("area"));
            intent.putExtra("level",data.getStringExtra("level"));
            intent.putExtra("levelname",data.getStringExtra("levelname"));
            intent.putExtra("date",date);
            intent.putExtra("age",curyear-year);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    public void back(View view) {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A year change can alter February's length and a month change any month's length, so both
        // rebuild the day adapter from a fresh array.
        if (wheel == yearWheel) {
            year = Integer.parseInt(years[yearWheel.getCurrentItem()]);
            ArrayWheelAdapter dayadapter = new ArrayWheelAdapter(
                    getApplicationContext(), updateDay(year, month));
            dayadapter.setItemResource(R.layout.wheel_item);
            dayadapter.setItemTextResource(R.id.item_tv);
            dayWheel.setViewAdapter(dayadapter);
        } else if (wheel == monthWheel) {
            month = Integer.parseInt(months[monthWheel.getCurrentItem()]);
            ArrayWheelAdapter dayadapter = new ArrayWheelAdapter(
                    getApplicationContext(), updateDay(year, month));
            dayadapter.setItemResource(R.layout.wheel_item);
            dayadapter.setItemTextResource(R.id.item_tv);
            dayWheel.setViewAdapter(dayadapter);
        } else if (wheel == dayWheel) {
            day = Integer.parseInt(days[dayWheel.getCurrentItem()]);
        }
    }

    /**
     * Returns "1" up to daysize as strings and stores the same array in days. Month 2 in a leap
     * year gives 29 entries, month 4 gives 30, and a month outside 1..12 gives an empty array.
     */
    public String[] updateDay(int year, int month) {
        int daysize=0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysize = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysize = 30;
                break;
            case 2:
                if (isRunnian(year)) {
                    daysize = 29;
                } else {
                    daysize = 28;
                }
                break;
            default:
                break;
        }
        days = null;
        days = new String[daysize];
        for (int i = 0; i < daysize; i++) {
            days[i] = String.valueOf(i + 1);
        }
        return days;
    }

    public boolean isRunnian(int year) {
        // A year is leap when divisible by 400, or by 4 but not by 100, so a century year is leap
        // only when divisible by 400.
        return (year % 400 == 0) || (year % 4 == 0 && year % 100 != 0);
    }
}
