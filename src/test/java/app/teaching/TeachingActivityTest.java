/*
 * Drives TeachingActivity under Robolectric with a six-section course passed as JSON in the launch
 * intent. The course mixes sections shown as image and text, video or audio, some of them charged.
 * The shadow media player gets durations for the two free audio URLs, and the main looper is
 * advanced by hand so they play. The test subscribes to EventBus and records each PlayStateEvent.
 * Directory clicks are checked against the visible panels, the player controls and those events,
 * and the activity is checked again after rotation, stop and state restore.
 */
package app.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.gxguoding.encounter.R;
import com.gxguoding.encounter.activity.wisdom.TeachingActivity;
import com.gxguoding.encounter.bean.love.CourseBean;
import com.gxguoding.encounter.bean.love.OneBean;
import com.gxguoding.encounter.databinding.ActivityTeachingBinding;

import event.PlayStateEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TeachingActivityTest {

    private final List<String> events = new ArrayList<>();
    private ActivityController<TeachingActivity> controller;
    private ActivityTeachingBinding binding;

    /**
     * Builds section id with the given type and charge flag. Type 3 gets its own id.mp3 URL while
     * other types share one mp4 URL, and the duration equals the id.
     */
    private static OneBean section(int id, int type, int charge) {
        OneBean bean = new OneBean();
        bean.id = id;
        bean.sectionName = "第" + id + "节";
        bean.sectionType = type;
        bean.sectionIsCharge = charge;
        bean.sectionUrl = type == 3 ? "http://localhost/" + id + ".mp3" : "http://localhost/v.mp4";
        bean.sectionImageText = "图文" + id;
        bean.courseSectionDuration = id;
        return bean;
    }

    /**
     * Records events as sectionId:state, e.g. 3:1 when section 3 starts playing and 3:2 when it
     * completes.
     */
    @Subscribe
    public void onPlayState(PlayStateEvent event) {
        events.add(event.sectionId + ":" + event.state);
    }

    @Before
    public void start() {
        // Each created player emulates calls made in a wrong state instead of throwing. Only 3.mp3
        // and 5.mp3 get media info, of 3000 and 5000 ms.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/3.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/5.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        CourseBean course = new CourseBean();
        course.introduction = "课程简介";
        // Section 1 is type 1 and free, section 2 type 2 free, sections 3 and 5 free audio,
        // section 4 charged audio and section 6 type 1 charged; directory row n is section n + 1.
        course.sections = Arrays.asList(section(1, 1, 0), section(2, 2, 0), section(3, 3, 0), section(4, 3, 1),
                section(5, 3, 0), section(6, 1, 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeachingActivity.class)
                .putExtra(TeachingActivity.COURSE, JSON.toJSONString(course));
        controller = Robolectric.buildActivity(TeachingActivity.class, intent).setup();
        binding = controller.get().binding;
        // Registered only after setup, so events raised while the activity starts are not
        // recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Switches to the directory page, runs pending main-thread work, then measures and lays out
     * the list so its rows exist as children to return and click.
     */
    private TextView row(int position) {
        binding.viewpager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView directory = (RecyclerView) binding.viewpager.getChildAt(1);
        directory.measure(0, 0);
        directory.layout(0, 0, 1000, 1000);
        return (TextView) directory.getChildAt(position);
    }

    private void pick(int position) {
        row(position).performClick();
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tabsImageAndChargedSections() {
        assertEquals("简介", binding.tabs.getTabAt(0).getText().toString());
        assertEquals("目录", binding.tabs.getTabAt(1).getText().toString());

        // A free type 1 section shows the image panel and the read button; reading shows its image
        // text.
        pick(0);
        assertEquals(View.VISIBLE, binding.rlImg.getVisibility());
        assertEquals(View.VISIBLE, binding.textRead.getVisibility());
        binding.textRead.performClick();
        assertEquals("图文1", binding.textContent.getText().toString());

        // The charged audio section keeps the image panel, hides the audio panel and the read
        // button, and shows pay instead.
        pick(3);
        assertEquals(View.VISIBLE, binding.rlImg.getVisibility());
        assertEquals(View.GONE, binding.rlAdio.getVisibility());
        assertEquals(View.GONE, binding.textRead.getVisibility());
        assertEquals(View.VISIBLE, binding.textPay.getVisibility());

        // Passing through section 1 first shows that pay on section 6 comes from that section, not
        // from the state section 4 left.
        pick(0);
        pick(5);
        assertEquals(View.GONE, binding.textRead.getVisibility());
        assertEquals(View.VISIBLE, binding.textPay.getVisibility());
    }

    @Test
    public void audioPlaysProgressesAndCompletes() {
        pick(2);
        assertEquals(View.VISIBLE, binding.rlAdio.getVisibility());
        // The end label comes from the 3000 ms media duration, formatted as 00:03.
        assertEquals("00:03", binding.textEnd.getText().toString());
        assertEquals(R.drawable.ic_aduit_un, shadowOf(binding.imgPlay.getDrawable()).getCreatedFromResId());
        assertTrue(controller.get().playAnimation.isRunning());
        idle(1000);
        // After 1000 of 3000 ms the bar shows 1000 × 100 / 3000 = 33, and the playing row's text
        // color differs from row 0's.
        assertEquals(33, binding.progressBarHorizontal.getProgress());
        assertEquals("00:01", binding.textStart.getText().toString());
        assertEquals(0xFFFE2947, row(2).getCurrentTextColor());
        assertEquals(0xFF333333, row(0).getCurrentTextColor());

        // Another 2500 ms passes the 3000 ms end: completion posts 3:2, restores the idle icon and
        // resets the bar to 0.
        idle(2500);
        assertEquals(Arrays.asList("3:1", "3:2"), events);
        assertEquals(R.drawable.ic_aduit_bg, shadowOf(binding.imgPlay.getDrawable()).getCreatedFromResId());
        assertEquals(0, binding.progressBarHorizontal.getProgress());

        // Replaying section 3 posts 3:1, and switching straight to section 5 posts 5:1 with no 3:2
        // for the interrupted track.
        pick(2);
        pick(4);
        assertEquals(Arrays.asList("3:1", "3:2", "3:1", "5:1"), events);
        assertEquals("00:05", binding.textEnd.getText().toString());

        // Picking the video section posts 2:1; after switching to section 5, a second of idling
        // adds nothing more for section 2.
        pick(1);
        pick(4);
        idle(1000);
        assertEquals(Arrays.asList("3:1", "3:2", "3:1", "5:1", "2:1", "5:1"), events);
    }

    @Test
    public void rotatedRecreatedVideoPollsOnceUntilEndedStopPausesAudioAndRestoredTabsWork() {
        // After a landscape configuration change and a recreate, there must still be exactly two
        // tabs.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        controller.recreate();
        binding = controller.get().binding;
        assertEquals(2, binding.tabs.getTabCount());

        // Two picks of the video give two 2:1 events, and the next second adds exactly one more,
        // not one per pick; right after the picks the player state reads 5.
        pick(1);
        pick(1);
        assertEquals(View.VISIBLE, binding.qsVideo.getVisibility());
        assertEquals(5, binding.qsVideo.currentState);
        idle(1000);
        assertEquals(Arrays.asList("2:1", "2:1", "2:1"), events);
        // With the player state set to 7, the next three seconds add a single 2:2 and no further
        // 2:1.
        binding.qsVideo.currentState = 7;
        idle(3000);
        assertEquals(Arrays.asList("2:1", "2:1", "2:1", "2:2"), events);

        pick(2);
        // The presenter is fetched as the activity's ViewModel to reach the player now playing
        // section 3.
        TeachingPresenter presenter = new androidx.lifecycle.ViewModelProvider(controller.get()).get(TeachingPresenter.class);
        assertTrue(presenter.mediaPlayer.isPlaying());
        // Pausing and stopping the activity must pause the audio and stop the play animation.
        controller.pause().stop();
        assertFalse(presenter.mediaPlayer.isPlaying());
        assertFalse(controller.get().playAnimation.isRunning());

        // A new activity built from the saved bundle and the same intent still has two tabs, and
        // its directory still opens section 1.
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        binding = Robolectric.buildActivity(TeachingActivity.class, controller.getIntent()).setup(saved).get().binding;
        assertEquals(2, binding.tabs.getTabCount());
        pick(0);
        assertEquals(View.VISIBLE, binding.rlImg.getVisibility());
    }
}
