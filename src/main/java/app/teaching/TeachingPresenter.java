/*
 * Runs a course-section screen as a ViewModel: it fills the bound TeachingActivity's pager with
 * two fragment tabs and, when a section is chosen, shows its image, video or audio panel.
 * showSection routes each section to one of three show methods. Each hides the other panels and,
 * for free sections only, starts playback and posts a PlayStateEvent with state 1, and later state
 * 2 when it ends. Audio plays on one lazily created MediaPlayer with a progress runnable that
 * repeats every second, while video is followed by polling the player's state every second. Both
 * loops share progressRunnable and the main-looper handler, so starting one clears the other, and
 * setActivity must come before everything else.
 */
package app.teaching;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModel;

import com.bumptech.glide.Glide;
import com.gxguoding.encounter.R;
import com.gxguoding.encounter.activity.wisdom.TeachingActivity;
import com.gxguoding.encounter.bean.love.OneBean;
import com.gxguoding.encounter.fragment.wisdom.AboutFragment;
import com.gxguoding.encounter.fragment.wisdom.DirectoryFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.AudioPlayerManager;
import util.TimeFormatter;
import util.Logger;

import bus.EventCenter;

import event.PlayStateEvent;

import listener.OnSectionSelectedListener;

public class TeachingPresenter extends ViewModel implements OnSectionSelectedListener {

    /**
     * Every method reads this without a null check except stopPlayback.
     */
    public TeachingActivity activity;
    /**
     * Pages of the view pager, in tab order. The adapter's getCount and getItem read this list
     * directly, so it is cleared and refilled rather than replaced.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * getPageTitle indexes this array by page position, so the title at index i labels
     * fragments.get(i), and the pager only asks for positions below fragments.size().
     */
    private String[] tabTitles = new String[]{"简介", "目录", "评价"};
    public int playState; // 1:播放中 2:播放结束
    /**
     * Id of the section last started, set only after its audio start or video play() call has gone
     * through without an exception.
     */
    public int currentSectionId;
    /**
     * Bound to the main looper, so the progress and polling runnables run on the UI thread and may
     * touch views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from a successful audio start until that audio completes; stopPlayback leaves it
     * unchanged.
     */
    public boolean playing = false;
    public String imageText;

    /**
     * Holds either the audio progress updater or the video state poller, whichever was built last;
     * resumePlayback posts it and stopPlayback removes it.
     */
    private Runnable progressRunnable;
    public MediaPlayer mediaPlayer;


    /**
     * Shows the image panel and hides the audio, video and play-button views. The read label
     * appears for free sections (sectionIsCharge 0) and the pay label otherwise, and
     * sectionImageText is kept in imageText.
     */
    private void showImageSection(OneBean data) {
        // 显示图片
        activity.binding.rlAdio.setVisibility(View.GONE);
        activity.binding.ivPlay.setVisibility(View.GONE);
        activity.binding.qsVideo.setVisibility(View.GONE);
        activity.binding.rlImg.setVisibility(View.VISIBLE);
        if (data.sectionIsCharge == 0) {
            activity.binding.textRead.setVisibility(View.VISIBLE);
            activity.binding.textPay.setVisibility(View.GONE);
        } else {
            activity.binding.textRead.setVisibility(View.GONE);
            activity.binding.textPay.setVisibility(View.VISIBLE);
        }
        imageText = data.sectionImageText;

    }


    /**
     * Call this for each new activity, before any other method, because every method reads
     * activity. initTabs starts the fragment list afresh.
     */
    public void setActivity(TeachingActivity activity) {
        this.activity = activity;
        initTabs();
    }

    public void initTabs() {
        // Clearing first stops a second setActivity call from adding another pair of fragments to
        // the same list.
        fragments.clear();
        fragments.add(AboutFragment.newInstance());
        // The directory page is handed this presenter, which implements OnSectionSelectedListener.
        fragments.add(DirectoryFragment.newInstance(this));

        activity.binding.viewpager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {

                return tabTitles[position];
            }
        });
        // Links the tab strip to the pager, so the tab labels come from getPageTitle.
        activity.binding.tabs.setupWithViewPager(activity.binding.viewpager);
    }

    /**
     * mediaPlayer must be non-null; it is reset before it gets the new source. An IOException or
     * IllegalStateException is only logged and nothing after it runs. prepare() blocks the calling
     * thread until the source is ready.
     */
    public void playAudio(OneBean audioItem) {

        // 播放音频
        try {
            Logger.log("sectionUrl==" + audioItem.sectionUrl);
            // reset puts the player back in its idle state, which setDataSource needs even when an
            // earlier section is still loaded or playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioItem.sectionUrl);
            mediaPlayer.prepare();
            // The bar is zeroed before start so it does not keep the previous section's percentage
            // until the first update a second later.
            activity.binding.progressBarHorizontal.setProgress(0);
            mediaPlayer.start();
            playing = true;
            // 启动动画
            resumePlayback();

            currentSectionId = audioItem.id;
            playState = 1;

            // The activity and event listeners learn of the new section only once start has
            // succeeded; an exception above skips these lines.
            activity.setPlayingSection(audioItem.id);
            EventCenter.getDefault().post(new PlayStateEvent(audioItem.id, 1));

            activity.binding.imgPlay.setImageResource(R.drawable.ic_aduit_un);
            activity.binding.textEnd.setText(TimeFormatter.formatDuration(audioItem.courseSectionDuration));
            // Replaces any listener set by an earlier call, so only the latest section's
            // completion is handled.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(@NonNull MediaPlayer player) {
                    playState = 2;
                    playing = false;

                    EventCenter.getDefault().post(new PlayStateEvent(audioItem.id, 2));
                    // The elapsed label is set to the section's full duration, the same value
                    // textEnd shows, rather than to the player's last position.
                    activity.binding.textStart.setText(TimeFormatter.formatDuration(audioItem.courseSectionDuration));
                    activity.binding.imgPlay.setImageResource(R.drawable.ic_aduit_bg);
                    activity.binding.progressBarHorizontal.setProgress(0);

                    // stopPlayback removes the progress updater and stops the timer, and its pause
                    // is skipped because isPlaying is already false. stop then ends the player, so
                    // the next playAudio depends on its reset.
                    stopPlayback();
                    mediaPlayer.stop();
                }

            });
        } catch (IOException e) {
            Logger.log("ioException=" + e.getMessage());
        } catch (IllegalStateException e) {
            Logger.log("illegalStateException=" + e.getMessage());
        }
    }


    /**
     * Polls the video player's currentState every second and reports it as PlayStateEvents for
     * data. States 1, 3 and 4 only keep polling, and 5 posts playing (1) and 6 posts ended (2)
     * every second while they last. State 7 posts ended once and stops, and any other state stops
     * without an event; for example, a video sitting in state 6 posts event 2 again every second
     * until its state changes.
     */
    public void trackProgress(OneBean data) {
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // 按视频播放器的状态上报播放状态并决定是否继续轮询
                switch (activity.binding.qsVideo.currentState) {
                    case 1:
                    case 3:
                    case 4:
                        handler.postDelayed(progressRunnable, 1000);
                        break;
                    case 5:
                        EventCenter.getDefault().post(new PlayStateEvent(data.id, 1));
                        handler.postDelayed(progressRunnable, 1000);
                        break;
                    case 6:
                        EventCenter.getDefault().post(new PlayStateEvent(data.id, 2));
                        handler.postDelayed(progressRunnable, 1000);
                        break;
                    case 7:
                        // Not reposting is what ends the loop; removeCallbacks also drops any
                        // other pending post of this runnable.
                        handler.removeCallbacks(progressRunnable);
                        EventCenter.getDefault().post(new PlayStateEvent(data.id, 2));
                        break;
                    default:
                        handler.removeCallbacks(progressRunnable);
                        break;
                }
            }
        };
        // Clears the audio updater and any earlier poller before the first post, so only this
        // video's poller runs.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(progressRunnable, 1000);
    }

    /**
     * Only free sections (sectionIsCharge == 0) play; charged ones show the image panel instead.
     * The same MediaPlayer is reset and given each section's source. Any exception is swallowed.
     */
    public void showAudioSection(OneBean item) {
        try {
            activity.binding.qsVideo.setVisibility(View.GONE);
            activity.binding.ivPlay.setVisibility(View.GONE);

            if (item.sectionIsCharge == 0) {
                activity.binding.rlAdio.setVisibility(View.VISIBLE);
                activity.binding.rlImg.setVisibility(View.GONE);

                // Marked as playing before playAudio runs, so the mark stays even if preparing the
                // source fails.
                activity.setPlayingSection(item.id);


                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }

                // Must come before playAudio, whose resumePlayback posts progressRunnable. Earlier
                // audio or video polling is removed first, so only this section's updater runs.
                handler.removeCallbacksAndMessages(null);
                createProgressUpdater();
                playAudio(item);


            } else {
                // A charged audio section shows the image panel with the pay label and does not
                // start the player or the progress updater.
                activity.binding.rlImg.setVisibility(View.VISIBLE);
                activity.binding.rlAdio.setVisibility(View.GONE);
                activity.binding.textRead.setVisibility(View.GONE);
                activity.binding.textPay.setVisibility(View.VISIBLE);
                // 收费

            }
        } catch (Exception e) {

        }

    }

    /**
     * Pauses audio and halts its progress updater, timer and animation. Each part is null-checked
     * and any exception is swallowed, so it can run before anything has played.
     */
    public void stopPlayback() {
        try {
            // 停止音频播放逻辑
            if (handler != null && progressRunnable != null) {
                handler.removeCallbacks(progressRunnable);
                // The timer is stopped only when a progress runnable exists, that is once some
                // section has built its updater or poller.
                AudioPlayerManager.getInstance().stopTimer();
            }

            // Pausing keeps the playback position, unlike the stop in the completion listener, and
            // the isPlaying check keeps pause away from an idle or stopped player.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            if (activity != null) {
                if (activity.playAnimation != null) {
                    activity.playAnimation.stop();
                }

            }
        } catch (Exception e) {

        }

    }


    /**
     * Loads the section URL and the course cover into the video view before checking the charge,
     * so a charged section gets its source and cover but stays hidden. Only a free section plays,
     * starts trackProgress and posts state 1.
     */
    public void showVideoSection(OneBean item) {
        try {
            activity.binding.rlAdio.setVisibility(View.GONE);
            activity.binding.qsVideo.setVideoSource(item.sectionUrl, "");

            activity.binding.ivPlay.setVisibility(View.GONE);

            // 使用Glide加载网络图片
            Glide.with(activity).load(activity.courseDetail.courseImg).into(activity.binding.qsVideo.coverImageView);

            if (item.sectionIsCharge == 0) {
                activity.binding.qsVideo.setVisibility(View.VISIBLE);
                activity.binding.rlImg.setVisibility(View.GONE);
                activity.binding.qsVideo.play();

                // Polling starts after play(), so its first check, one second later, sees the
                // player's new state.
                trackProgress(item);

                activity.setPlayingSection(item.id);
                currentSectionId = item.id;
                playState = 1;
                EventCenter.getDefault().post(new PlayStateEvent(item.id, 1));

            } else {
                activity.binding.qsVideo.setVisibility(View.GONE);
                activity.binding.rlImg.setVisibility(View.VISIBLE);
                activity.binding.textRead.setVisibility(View.GONE);
                activity.binding.textPay.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Routes by sectionType: 1 shows an image, 2 a video and 3 audio; any other value changes
     * nothing.
     */
    public void showSection(OneBean item) {
        switch (item.sectionType) {
            case 1:
                showImageSection(item);
                // 显示图片
                break;
            case 2:
                showVideoSection(item);
                // 显示视频

                break;
            case 3:
                showAudioSection(item);
        }
    }

    /**
     * Needs activity.playAnimation and progressRunnable to be set, which holds when playAudio is
     * reached through showAudioSection. It hands textStart to the shared AudioPlayerManager before
     * starting its timer.
     */
    public void resumePlayback() {
        // 启动播放动画、计时和进度更新
        activity.playAnimation.start();
        AudioPlayerManager.getInstance().setTimeTextView(activity.binding.textStart);
        AudioPlayerManager.getInstance().startTimer();
        handler.postDelayed(progressRunnable, 1000); // 每秒更新一次
    }

    @Override
    public void onSectionSelected(OneBean section) {
        // A null section is ignored.
        if (section != null) {
            showSection(section);
        }
    }

    /**
     * Builds, without posting, a runnable that sets the bar to the played percentage and reposts
     * itself every second until stopPlayback or a handler clear removes it. The percentage uses
     * integer math: 30,000 ms played of 120,000 ms gives 3,000,000 / 120,000 = 25, and 59,999 of
     * 120,000 gives 49 because the division truncates.
     */
    public void createProgressUpdater() {
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // 获取音频总时长
                int totalDuration = mediaPlayer.getDuration();
                // 获取当前播放位置
                int currentPosition = mediaPlayer.getCurrentPosition();
                // 更新进度条
                activity.binding.progressBarHorizontal.setProgress(currentPosition * 100 / totalDuration);
                // 每秒更新一次
                handler.postDelayed(progressRunnable, 1000);
            }
        };
    }
}
