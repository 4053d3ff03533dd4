/*
 * Binds the app's list adapters to a real InviteEnvelopeActivity and a RecyclerView parent,
 * reusing view holders to check that rebinding overwrites the previous row. Rows are judged by
 * their text, the resource ids their drawables came from, the Glide target tag a started image
 * load leaves, and the activity a click starts. The follow case sends a real request to a
 * MockWebServer and waits with NetTest.await, which idles the main looper, until the bean is
 * marked as followed.
 */
package encounter.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gxguoding.encounter.R;
import com.gxguoding.encounter.activity.InviteEnvelopeActivity;
import com.gxguoding.encounter.activity.PersonInfoActivity;
import com.gxguoding.encounter.bean.CallListBean;
import com.gxguoding.encounter.bean.CoverUrlBean;
import com.gxguoding.encounter.bean.FirstChargeRankBean;
import com.gxguoding.encounter.bean.FocusBean;
import com.gxguoding.encounter.bean.ReceiveBean;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.net.NetTest;
import config.ApiConstants;
import util.DisplayUtil;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    /**
     * The activity is the adapters' context; its shadow records the activities that clicks start.
     */
    private final InviteEnvelopeActivity activity = Robolectric.buildActivity(InviteEnvelopeActivity.class).setup().get();
    private final RecyclerView parent = new RecyclerView(activity);

    {
        // The parent gets a layout manager before any view holder is created from it.
        parent.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Binding the same holder to another position shows whether fields left by the previous item
     * are reset.
     */
    private View bind(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource id the ImageView's drawable was created from, as recorded by
     * its Robolectric shadow.
     */
    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads USER_ID from the next activity the test activity started, or -1 when the extra is
     * absent.
     */
    private int openedUserId() {
        return shadowOf(activity).getNextStartedActivity().getIntExtra(PersonInfoActivity.USER_ID, -1);
    }

    /**
     * A Glide load into a view leaves its target under this tag, so non-null means a load was
     * requested.
     */
    private static boolean glideRequested(View row, int id) {
        return row.findViewById(id).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null;
    }

    @Test
    public void callRowsShowDurationOrNotAnswered() {
        CallListBean answered = new CallListBean();
        answered.t_id = 7;
        answered.t_nickName = "A";
        answered.t_call_time = 3;
        // A callType of "1" shows t_call_time as a duration; a callType of "2" shows the
        // not-connected text.
        answered.callType = "1";
        CallListBean missed = new CallListBean();
        missed.t_handImg = "http://localhost:1/a.png";
        missed.callType = "2";
        CallListAdapter adapter = new CallListAdapter(activity);
        adapter.setCallList(Arrays.asList(answered, missed));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);

        View row = bind(adapter, holder, 0);
        assertEquals("通话时长3分钟", text(row, R.id.des_tv));
        assertEquals(0xFF868686, ((TextView) row.findViewById(R.id.des_tv)).getCurrentTextColor());
        assertEquals(R.drawable.call_out, icon(row, R.id.des_iv));
        // With no head image URL the default head drawable is set; clicking the head opens
        // PersonInfoActivity for t_id 7.
        assertEquals(R.drawable.default_head_img, icon(row, R.id.head_iv));
        row.findViewById(R.id.head_iv).performClick();
        assertEquals(7, openedUserId());

        row = bind(adapter, holder, 1);
        // A null nickname shows as empty text, and the second row gets a different text color and
        // the failed-call icon.
        assertEquals("", text(row, R.id.name_tv));
        assertEquals("未接通", text(row, R.id.des_tv));
        assertEquals(0xFFFE2947, ((TextView) row.findViewById(R.id.des_tv)).getCurrentTextColor());
        assertEquals(R.drawable.call_in_fail, icon(row, R.id.des_iv));
        assertTrue(glideRequested(row, R.id.head_iv));

        // A null list counts as zero items.
        adapter.setCallList(null);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void coverTilesSizeLabelAndClick() {
        CoverUrlBean first = new CoverUrlBean();
        CoverUrlBean second = new CoverUrlBean();
        // t_first 0 shows the set label and t_first 1 hides it.
        second.t_first = 1;
        second.t_img_url = "http://localhost:1/c.png";
        CoverAdapter adapter = new CoverAdapter(activity);
        adapter.setCoverList(Arrays.asList(first, second));
        Object[] clicked = new Object[2];
        adapter.setOnCoverClickListener((position, bean) -> {
            clicked[0] = position;
            clicked[1] = bean;
        });

        View row = bind(adapter, adapter.createViewHolder(parent, 0), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.set_tv).getVisibility());
        // Tile width is the screen width minus 40 dp, split into four.
        int width = (DisplayUtil.getScreenWidth(activity) - DisplayUtil.dpToPx(activity, 40)) / 4;
        assertEquals(width, row.findViewById(R.id.cover_iv).getLayoutParams().width);

        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        row = bind(adapter, holder, 1);
        assertEquals(View.GONE, row.findViewById(R.id.set_tv).getVisibility());
        // The click callback gets the adapter position and the bound bean itself.
        row.findViewById(R.id.content_fl).performClick();
        assertEquals(1, clicked[0]);
        assertSame(second, clicked[1]);
        assertTrue(glideRequested(row, R.id.cover_iv));
        // Rebinding that holder to the first cover, which has no URL, leaves no Glide target on
        // the image.
        assertFalse(glideRequested(bind(adapter, holder, 0), R.id.cover_iv));
    }

    @Test
    public void rankAndEnvelopeRows() {
        FirstChargeRankBean a = new FirstChargeRankBean();
        a.userCount = 5;
        FirstChargeRankBean b = new FirstChargeRankBean();
        b.t_nickName = "B";
        b.t_handImg = "http://localhost:1/b.png";
        FirstChargeRankAdapter rank = new FirstChargeRankAdapter(activity);
        rank.setRankList(Arrays.asList(a, b));
        View row = bind(rank, rank.createViewHolder(parent, 0), 0);
        // The rank number is position + 1, the gold text is userCount, and a missing image gives
        // the default head.
        assertEquals("1", text(row, R.id.number_tv));
        assertEquals("5", text(row, R.id.gold_tv));
        assertEquals(R.drawable.default_head_img, icon(row, R.id.head_iv));
        RecyclerView.ViewHolder holder = rank.createViewHolder(parent, 0);
        row = bind(rank, holder, 1);
        assertEquals("2 B", text(row, R.id.number_tv) + " " + text(row, R.id.name_tv));
        assertTrue(glideRequested(row, R.id.head_iv));
        // Rebinding the holder to an item with no nickname clears the earlier name to empty text.
        assertEquals("", text(bind(rank, holder, 0), R.id.name_tv));

        ReceiveBean receive = new ReceiveBean();
        receive.dedicate_user_nick_name = "Giver";
        receive.dedicate_user_hand_img = "http://localhost:1/g.png";
        // The list is passed to the constructor; the recharge text is a fixed masked amount, while
        // the giver's nickname and image fill the other views.
        InviteEnvelopeAdapter envelopes = new InviteEnvelopeAdapter(activity, Arrays.asList(receive, receive));
        assertEquals(2, envelopes.getItemCount());
        row = bind(envelopes, envelopes.createViewHolder(parent, 0), 1);
        assertEquals("已充值***元", text(row, R.id.text_content));
        assertEquals("Giver", text(row, R.id.text_desc));
        assertTrue(glideRequested(row, R.id.iv_logo));
    }

    @Test
    public void focusRowsAndFollowToggle() throws Exception {
        FocusBean online = new FocusBean();
        online.t_id = 3;
        online.t_nickName = "A";
        online.t_age = 25;
        FocusBean busy = new FocusBean();
        busy.t_autograph = "hi";
        busy.t_city = "上海市";
        busy.t_state = 1;
        FocusBean offline = new FocusBean();
        offline.t_state = 2;
        List<FocusBean> beans = Arrays.asList(online, busy, offline);
        FocusListAdapter adapter = new FocusListAdapter(activity);
        adapter.setFocusList(beans);

        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        View row = bind(adapter, holder, 0);
        // With t_city null, a fixed city follows the age; state 0 gives the online label, and with
        // no autograph the sign line is hidden.
        assertEquals("25岁 | 南京市", text(row, R.id.type_tv));
        assertEquals("(在线)", text(row, R.id.online_tv));
        assertEquals(View.GONE, row.findViewById(R.id.sign_tv).getVisibility());
        row.findViewById(R.id.content_rl).performClick();
        assertEquals(3, openedUserId());

        // Clicking follow posts param JSON with followUserId 3 and userId 0 to FOLLOW_URL; the
        // server's message becomes the toast and the bean's isFollow turns 1.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"m_istatus\":1,\"m_strMessage\":\"关注成功\"}"));
        ApiConstants.FOLLOW_URL = server.url("/app/follow").toString();
        row.findViewById(R.id.iv_greet).performClick();
        NetTest.await(() -> online.isFollow == 1);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("param={\"followUserId\":3,\"userId\":0}",
                java.net.URLDecoder.decode(server.takeRequest().getBody().readUtf8(), "UTF-8"));
        server.shutdown();

        row = bind(adapter, holder, 1);
        assertEquals("", text(row, R.id.name_tv));
        // The city comes from t_city, state 1 gives the busy label and state 2 the offline one,
        // and an autograph shows the sign line.
        assertEquals("0岁 | 上海市", text(row, R.id.type_tv));
        assertEquals("(忙碌)", text(row, R.id.online_tv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.sign_tv).getVisibility());
        assertEquals("(离线)", text(bind(adapter, adapter.createViewHolder(parent, 0), 2), R.id.online_tv));
    }
}
