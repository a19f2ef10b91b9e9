/*
 * Two-column picker: the left list shows the summaries array, and the right list shows the names
 * of the entries that details maps to the selected summary. Selecting a left row rebuilds the
 * right list, and selecting a right row opens ClassificationActivity with that entry's id and
 * name. Nothing is inflated or shown until initialize is called with both values ready.
 */
package com.jalvania.exam.ui.main;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privara.wisdom.R;
import com.jalvania.exam.model.TotalMenu;
import com.jalvania.exam.ui.me.ClassificationActivity;

import java.util.List;
import java.util.Map;

public class ValuePicker extends LinearLayout {
    private ListView lvLeft, lvRight;
    private LayoutInflater mInflater;
    private Context mContext;
    private String mCurLeft, mCurRight;
    /**
     * mPosLeft holds the selected left row; the right-click handler reads it to find which
     * summary's entries the clicked right row belongs to.
     */
    private int mPosLeft = -1, mPosRight = -1;
    /**
     * sonMenu holds the names currently shown on the right and is rebuilt on each left click.
     */
    private String[] summaries,sonMenu; //存放目录 总目录名称 数组
    private Map<String, List<TotalMenu.MenuDataEntity.TopicinfoEntity>> details;  //目录类型
    public ValuePicker(Context context) {
        super(context);
        init(context);
    }

    public ValuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * 初始化数据
     *
     * @param summaries 用于显示在左边ListView的汇总信息
     * @param details   用于显示在右边ListView的详细信息
     */
    public void initialize(String[] summaries,
                           Map<String, List<TotalMenu.MenuDataEntity.TopicinfoEntity>> details) {
        this.summaries = summaries;
        this.details = details;
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mInflater = LayoutInflater.from(mContext);
        // Inflating with this as root attaches the layout's two lists to the picker itself.
        View parent = mInflater.inflate(R.layout.custom_twofold_listview,
                this);
        lvLeft = (ListView) parent.findViewById(R.id.lvLeft);
        lvRight = (ListView) parent.findViewById(R.id.lvRight);

        final SingleCheckedListAdapter lAdapter = new SingleCheckedListAdapter(mContext,
                summaries);

        lvLeft.setAdapter(lAdapter);
        final SingleCheckedListAdapter rAdapter=new SingleCheckedListAdapter(mContext,true);
        lvRight.setAdapter(rAdapter);

        // Row 0 starts selected, so its entries fill the right list. If details has no key for
        // summaries[0], get returns null and the NullPointerException is swallowed, leaving
        // sonMenu as it was (null on first use) for the right adapter.
        try {
            int sonmsize= details.get(summaries[0]).size();
            sonMenu=new String[sonmsize];
            if(sonmsize!=0){
                for(int i=0;i<sonmsize;i++){
                    sonMenu[i]= details.get(summaries[0]).get(i).getName();
                }
            }
        } catch (NullPointerException e){
        }
        rAdapter.setData(sonMenu);
        lAdapter.setCheckedPosition(0);
        lvLeft.setSelection(0);
        mPosLeft = 0;

        // 左边的listView的事件
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos,
                                    long arg3) {
                mCurRight = null;
                // 重置右边的listView的数据
                lAdapter.setCheckedPosition(pos);
                lAdapter.setCheckedView(v);
                mPosLeft = pos;
                //得到下一级目录的标题和数量
                try{
                    // Example: with summaries {"A","B"} and details mapping "B" to two topics,
                    // clicking row 1 builds a two-name array. A summary with no map entry sets
                    // sonMenu to null, and finally passes either result to the right adapter.
                    int sonmsize= details.get(summaries[mPosLeft]).size();
                    sonMenu=new String[sonmsize];
                    if(sonmsize!=0){
                        for(int i=0;i<sonmsize;i++){
                            sonMenu[i]= details.get(summaries[mPosLeft]).get(i).getName();
                        }
                    }
                }catch (NullPointerException e){
                    sonMenu=null;
                }finally {
                    rAdapter.setData(sonMenu);
                }
            }
        });
        // 右边的listView的事件
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos,
                                    long arg3) {
                rAdapter.setCheckedPosition(pos);
                rAdapter.setCheckedView(v);

               // 跳转到分类页面
                    Intent intent = new Intent(mContext, ClassificationActivity.class);
                    // pos indexes the same list that built the right rows, so the id and name sent
                    // match the clicked row; in the example, right row 1 sends the second topic
                    // under "B".
                    intent.putExtra("topicTypeId", details.get(summaries[mPosLeft]).get(pos).getId());
                    intent.putExtra("totalName",details.get(summaries[mPosLeft]).get(pos).getName());
                    mContext.startActivity(intent);
            }
        });
    }
}
