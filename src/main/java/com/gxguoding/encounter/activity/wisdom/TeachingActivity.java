/*
 * Course screen: onCreate parses the course JSON, binds the layout and attaches a shared
 * TeachingPresenter; setPlayingSection records the playing section and redraws every directory
 * list; onStop stops playback.
 */
package com.gxguoding.encounter.activity.wisdom;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.gxguoding.encounter.bean.love.CourseBean;
import com.gxguoding.encounter.databinding.ActivityTeachingBinding;
import com.gxguoding.encounter.fragment.wisdom.DirectoryFragment;

import app.teaching.TeachingPresenter;

/**
 * 课程学习页: Intent 中的 COURSE 为课程的 JSON
 */
public class TeachingActivity extends FragmentActivity {

    public static final String COURSE = "course";

    public ActivityTeachingBinding binding;
    public AnimationDrawable playAnimation;
    public CourseBean courseDetail;
    /**
     * 正在播放的一节,目录据此标出
     */
    public int playingSectionId = -1;
    private TeachingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AboutFragment and DirectoryFragment read courseDetail through their host, so it is set
        // here in onCreate.
        courseDetail = JSON.parseObject(getIntent().getStringExtra(COURSE), CourseBean.class);
        binding = ActivityTeachingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The layout's ivAnim drawable must be an AnimationDrawable, or this cast throws.
        playAnimation = (AnimationDrawable) binding.ivAnim.getDrawable();
        binding.textRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs only on a click, after onCreate has assigned presenter below.
                binding.textContent.setText(presenter.imageText);
            }
        });
        // ViewModelProvider gives back the same presenter for this screen across recreation, and
        // setActivity points it at the current instance.
        presenter = new ViewModelProvider(this).get(TeachingPresenter.class);
        presenter.setActivity(this);
    }

    public void setPlayingSection(int id) {
        // Set before notifying, since DirectoryFragment colors its rows by reading
        // playingSectionId during rebinding.
        playingSectionId = id;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DirectoryFragment) {
                ((DirectoryFragment) fragment).showPlayingSection();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stopPlayback();
    }
}
