package com.jalvania.exam.ui.main.fragment;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.privara.wisdom.R;

/**
 * Base of the list fragments: supplies the "no content" view they hand to their lists.
 */
public class BaseFragment extends Fragment {

	/**
	 * Inflated with a null parent, as in BaseActivity, so the caller attaches it and its layout
	 * params come from wherever it is added.
	 */
	public View getEmptyView() {
		return LayoutInflater.from(getActivity()).inflate(R.layout.nocontent_layout, null);
	}
}
