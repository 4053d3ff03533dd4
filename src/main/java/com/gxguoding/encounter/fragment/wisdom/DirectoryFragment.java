/*
 * Lists the course's sections in a RecyclerView built in code; tapping a row passes its OneBean to
 * the listener, and the host's playingSectionId decides which row is drawn red.
 * TeachingActivity.setPlayingSection calls showPlayingSection to redraw after the playing section
 * changes.
 */
package com.gxguoding.encounter.fragment.wisdom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gxguoding.encounter.R;
import com.gxguoding.encounter.activity.wisdom.TeachingActivity;
import com.gxguoding.encounter.bean.love.OneBean;

import app.teaching.TeachingPresenter;
import encounter.adapter.BaseListAdapter;
import listener.OnSectionSelectedListener;

/**
 * 目录: 课程的各节,点击一节交给监听者,正在播放的一节标红
 */
public class DirectoryFragment extends Fragment {

    /**
     * Held only in a field, not in arguments or saved state, so it is gone when the system
     * recreates the fragment.
     */
    private OnSectionSelectedListener listener;
    private RecyclerView recyclerView;

    public static DirectoryFragment newInstance(OnSectionSelectedListener listener) {
        DirectoryFragment fragment = new DirectoryFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TeachingActivity activity = (TeachingActivity) requireActivity();
        if (listener == null) {
            // 由 FragmentManager 恢复时没有监听者,交给本页的 TeachingPresenter
            listener = new ViewModelProvider(activity).get(TeachingPresenter.class);
        }
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Rows come straight from courseDetail.sections, in list order.
        recyclerView.setAdapter(new BaseListAdapter<OneBean>(activity, R.layout.item_section, activity.courseDetail.sections) {
            @Override
            public void bindItem(CommonViewHolder holder, int position, final OneBean item) {
                TextView title = (TextView) holder.itemView;
                title.setText(item.sectionName);
                // The row whose id equals playingSectionId is red and every other row dark; with
                // the default -1, no row is red unless a section has id -1.
                int color = item.id == activity.playingSectionId ? R.color.red_fe2947 : R.color.black_333333;
                title.setTextColor(ContextCompat.getColor(activity, color));
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // item is final, so each row's listener keeps its own section.
                        listener.onSectionSelected(item);
                    }
                });
            }
        });
        return recyclerView;
    }

    public void showPlayingSection() {
        // Null before onCreateView has run; the next onCreateView colors the rows from the current
        // id anyway.
        if (recyclerView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
