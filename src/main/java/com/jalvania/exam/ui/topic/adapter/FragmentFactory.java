/*
 * Static helpers that build fragments for a position: CharacterFragment for an article-type list
 * and SettingTopicFragment for a list of strings.
 */
package com.jalvania.exam.ui.topic.adapter;

import android.support.v4.app.Fragment;

import com.jalvania.exam.model.ArticleTypeListEntity;

import java.util.List;

public class FragmentFactory
{
     
    public static Fragment create(int position, List<ArticleTypeListEntity> models)
    {
        return new CharacterFragment(position, models);
    }

    public static Fragment createTopic(int position, List<String> listDatas) {
        return new SettingTopicFragment(position,listDatas);
    }
}
