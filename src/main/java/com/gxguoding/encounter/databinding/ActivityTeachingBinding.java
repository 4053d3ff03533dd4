/*
 * Holds typed references to the views of activity_teaching: inflate builds the layout, bind wraps
 * an existing root, and getRoot returns the view to pass to setContentView.
 */
package com.gxguoding.encounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gxguoding.encounter.R;

import video.VideoPlayerView;

/**
 * View binding of activity_teaching.xml, written as the view-binding generator would make it.
 */
public final class ActivityTeachingBinding {

    /**
     * Returned by getRoot; every other field sits somewhere beneath it.
     */
    private final LinearLayout rootView;
    public final RelativeLayout rlImg;
    public final TextView textContent;
    public final TextView textRead;
    public final TextView textPay;
    public final VideoPlayerView qsVideo;
    public final ImageView ivPlay;
    public final RelativeLayout rlAdio;
    public final ImageView ivAnim;
    public final ImageView imgPlay;
    public final TextView textStart;
    public final ProgressBar progressBarHorizontal;
    public final TextView textEnd;
    public final TabLayout tabs;
    public final ViewPager viewpager;

    /**
     * Each field is looked up once by id under the root; an id missing from the layout leaves that
     * field null.
     */
    private ActivityTeachingBinding(LinearLayout rootView) {
        this.rootView = rootView;
        rlImg = rootView.findViewById(R.id.rl_img);
        textContent = rootView.findViewById(R.id.text_content);
        textRead = rootView.findViewById(R.id.text_read);
        textPay = rootView.findViewById(R.id.text_pay);
        qsVideo = rootView.findViewById(R.id.qs_video);
        ivPlay = rootView.findViewById(R.id.iv_play);
        rlAdio = rootView.findViewById(R.id.rl_adio);
        ivAnim = rootView.findViewById(R.id.iv_anim);
        imgPlay = rootView.findViewById(R.id.img_play);
        textStart = rootView.findViewById(R.id.text_start);
        progressBarHorizontal = rootView.findViewById(R.id.progress_bar_horizontal);
        textEnd = rootView.findViewById(R.id.text_end);
        tabs = rootView.findViewById(R.id.tabs);
        viewpager = rootView.findViewById(R.id.viewpager);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityTeachingBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the bare root without layout params from a
        // parent; the activity then attaches it with setContentView.
        return bind(inflater.inflate(R.layout.activity_teaching, null, false));
    }

    public static ActivityTeachingBinding bind(View rootView) {
        // The layout's root must be a LinearLayout, otherwise this cast throws ClassCastException.
        return new ActivityTeachingBinding((LinearLayout) rootView);
    }
}
