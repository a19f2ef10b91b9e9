package com.jalvania.exam.chart;

import android.content.Context;

import com.jalvania.exam.model.ReportHas;
import com.jalvania.exam.utils.MyUtil;

import java.util.List;

/**
 * Builds the chart of one weekly report item: its "has" points (title, value) as a line.
 */
public class AverageTemperatureChart {

    public GraphicalView createPagerChatView(Context context, List<ReportHas> has) {
        String[] titles = new String[has.size()];
        float[] values = new float[has.size()];
        for (int i = 0; i < has.size(); i++) {
            titles[i] = has.get(i).getTitle();
            values[i] = MyUtil.getFloatFromString(has.get(i).getiValue());
        }
        return new GraphicalView(context, titles, values);
    }
}
