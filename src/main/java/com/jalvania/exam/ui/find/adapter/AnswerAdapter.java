/*
 * Shows one multiple-choice question as a list of three to five options taken from a ChoiceModel.
 * Each row pairs a letter marker with the option text, and the marker whose position equals select
 * is checked. setSelect and setChoiceModel only swap fields, so the caller must refresh the list
 * afterwards for the rows to change.
 */
package com.jalvania.exam.ui.find.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.model.ChoiceModel;

public class AnswerAdapter extends BaseAdapter {
    /**
     * Letters for positions 0 to 4; getCount never exceeds five, so arr[position] stays in range.
     */
    String[] arr = new String[]{"A", "B", "C", "D", "E"};
    private ChoiceModel choiceModel;
    private Context context;
    /**
     * Position of the checked option; a value outside 0 to getCount()-1 leaves every row
     * unchecked.
     */
    private int select;

    public AnswerAdapter(ChoiceModel choiceModel, Context context, int select) {
        this.choiceModel = choiceModel;
        this.context = context;
        this.select = select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setChoiceModel(ChoiceModel choiceModel) {
        this.choiceModel = choiceModel;
    }

    @Override
    public int getCount() {
        // Option E decides first: if E has text there are 5 rows even when D is empty; otherwise
        // there are 4 if D has text, else 3. Options A to C are always counted.
        return TextUtils.isEmpty(choiceModel.getE()) ? TextUtils.isEmpty(choiceModel.getD()) ? 3 : 4 : 5;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.answer_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Positions match options A to E in order.
        switch (position) {
            case 0:
                viewHolder.answerTv.setText(choiceModel.getA());
                break;
            case 1:
                viewHolder.answerTv.setText(choiceModel.getB());
                break;
            case 2:
                viewHolder.answerTv.setText(choiceModel.getC());
                break;
            case 3:
                viewHolder.answerTv.setText(choiceModel.getD());
                break;
            case 4:
                viewHolder.answerTv.setText(choiceModel.getE());
                break;
        }
        viewHolder.checkText.setText(arr[position]);
        viewHolder.checkText.setChecked(this.select == position);
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.check_text)
        RadioButton checkText;
        @Bind(R.id.answer_tv)
        TextView answerTv;
        @Bind(R.id.iv)
        ImageView iv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
