/*
 * Reads the province's cities from the "city" extra, or uses an empty list when it is absent, and
 * lists them by cname. A tap records the chosen city. It then either returns the city at once or
 * starts SchoolActivity and returns only when that activity comes back with RESULT_OK. The chosen
 * city is saved as an index across recreation, because finishWith still needs it when the school
 * result arrives.
 */
package com.jalvania.exam.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.CityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择: the cities of the province picked in AreaActivity (extra "city"). With "goSchool" a
 * tap goes on to SchoolActivity for that city and grade ("level"); the result carries city, cid,
 * pid and, after the school step, school, sid and the school's grade range (max, min).
 */
public class CityActivity extends BaseActivity {
    /**
     * Request code that marks the result coming back from SchoolActivity.
     */
    private static final int SCHOOL_CODE = 1;

    private List<CityEntity> cities;
    /**
     * The last tapped city. It is null until a tap or a restore sets it.
     */
    private CityEntity city;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        // The extra is cast unchecked to a list of CityEntity.
        cities = (List<CityEntity>) getIntent().getSerializableExtra("city");
        if (cities == null) {
            cities = new ArrayList<>();
        }
        if (savedInstanceState != null) {
            // Restores the city tapped before recreation. The value -1, or any index outside the
            // list, leaves city null.
            int index = savedInstanceState.getInt("cityIndex", -1);
            if (index >= 0 && index < cities.size()) {
                city = cities.get(index);
            }
        }
        ListView cityLv = (ListView) findViewById(R.id.city_lv);
        // ArrayAdapter would show each item's toString, so getView overwrites the text with the
        // city's cname.
        cityLv.setAdapter(new ArrayAdapter<CityEntity>(this, R.layout.area_item, R.id.area_item_name, cities) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.area_item_name)).setText(cities.get(position).getCname());
                return row;
            }
        });
        cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                city = cities.get(position);
                // goSchool is read from the starting intent on each tap. When it is absent or
                // false, the city is returned alone.
                if (getIntent().getBooleanExtra("goSchool", false)) {
                    Intent intent = new Intent(CityActivity.this, SchoolActivity.class);
                    intent.putExtra("cid", city.getCid());
                    intent.putExtra("pid", city.getPid());
                    intent.putExtra("level", getIntent().getStringExtra("level"));
                    startActivityForResult(intent, SCHOOL_CODE);
                } else {
                    finishWith(null);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The index is mapped back against the same extra list in onCreate. -1 means nothing was
        // tapped.
        outState.putInt("cityIndex", city == null ? -1 : cities.indexOf(city));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled school pick, or one with no data, keeps this screen open so another city can
        // be chosen.
        if (requestCode == SCHOOL_CODE && resultCode == RESULT_OK && data != null) {
            finishWith(data);
        }
    }

    /** Returns the picked city, and the school picked for it when there is one. */
    private void finishWith(Intent school) {
        // Uses city as set by a tap or by the restore in onCreate.
        Intent result = new Intent();
        result.putExtra("city", city.getCname());
        result.putExtra("cid", city.getCid());
        result.putExtra("pid", city.getPid());
        if (school != null) {
            result.putExtra("school", school.getStringExtra("school"));
            result.putExtra("sid", school.getStringExtra("sid"));
            // max and min fall back to 0 when the school result lacks them.
            result.putExtra("max", school.getIntExtra("max", 0));
            result.putExtra("min", school.getIntExtra("min", 0));
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
