/*
 * Shows the course introduction in a padded TextView built in code, taken from the host
 * TeachingActivity.
 */
package com.gxguoding.encounter.fragment.wisdom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gxguoding.encounter.activity.wisdom.TeachingActivity;

import util.DisplayUtil;

/**
 * 简介: 课程的介绍
 */
public class AboutFragment extends Fragment {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView introduction = new TextView(requireContext());
        // 12dp converted with rounding; at density 2 this is 24 pixels.
        int padding = DisplayUtil.dpToPx(requireContext(), 12);
        introduction.setPadding(padding, padding, padding, padding);
        // Works only inside TeachingActivity, whose courseDetail must be parsed by then.
        introduction.setText(((TeachingActivity) requireActivity()).courseDetail.introduction);
        return introduction;
    }
}
