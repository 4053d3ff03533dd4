/*
 * Shows the list of followed users: each row has name, avatar, optional signature, age and city,
 * and an online label, opens the user's profile on tap, and has a button that toggles following.
 * The button's listener sends the follow request through a FollowHelper subclass, whose result
 * updates the item's isFollow flag and redraws the whole list.
 */
package encounter.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gxguoding.encounter.R;
import com.gxguoding.encounter.activity.PersonInfoActivity;
import com.gxguoding.encounter.base.BaseResponse;
import com.gxguoding.encounter.bean.FocusBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;
import request.FollowHelper;
import util.StringUtil;
import util.ToastUtil;

/**
 * 关注列表
 */
public class FocusListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<FocusBean> focusList = new ArrayList<>();

    public FocusListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setFocusList(List<FocusBean> focusList) {

        // Keeps the given list itself, not a copy, so the follow callback changes the caller's
        // objects; null makes getItemCount return zero.
        this.focusList = focusList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_focus_recycler_layout, parent, false);
        return new FocusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FocusBean bean = focusList.get(position);

        FocusViewHolder viewHolder = (FocusViewHolder) holder;
        if (bean != null) {
            // An empty nickname clears the text, so the view never keeps the holder's previous
            // row.
            if (!TextUtils.isEmpty(bean.t_nickName)) {
                viewHolder.nameText.setText(bean.t_nickName);
            } else {
                viewHolder.nameText.setText("");
            }

            String handImg = bean.t_handImg;
            if (!TextUtils.isEmpty(handImg)) {
                ImageLoader.loadAvatar(handImg, viewHolder.avatarView);
            } else {
                viewHolder.avatarView.setImageResource(R.drawable.default_head_img);
            }

            // The signature view is hidden when empty and shown again when set, since a reused
            // holder may have hidden it.
            if (!TextUtils.isEmpty(bean.t_autograph)) {
                viewHolder.signText.setText(bean.t_autograph);
                viewHolder.signText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.signText.setVisibility(View.GONE);
            }

            // Without a city the text uses a fixed city name; an age of 25 with city X reads "25岁
            // | X".
            if (StringUtil.isEmpty(bean.t_city)) {
                viewHolder.typeText.setText(bean.t_age + "岁 | 南京市");
            } else {
                viewHolder.typeText.setText(bean.t_age + "岁 | " + bean.t_city);
            }

            // t_state 0 shows online, 1 busy, and any other value offline.
            int state = bean.t_state;
            if (state == 0) {
                viewHolder.onlineText.setText("(在线)");
            } else if (state == 1) {
                viewHolder.onlineText.setText("(忙碌)");
            } else {
                viewHolder.onlineText.setText("(离线)");
            }

            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonInfoActivity.start(activity, bean.t_id);
                }
            });

            // Each bind gives the button a new listener bound to this row's item.
            viewHolder.greetText.setOnClickListener(new FollowClickListener(this, bean));
        }
    }

    @Override
    public int getItemCount() {
        return focusList != null ? focusList.size() : 0;
    }

    /**
     * Finds every view once when the holder is made, so binding only sets content.
     */
    class FocusViewHolder extends RecyclerView.ViewHolder {

        View contentLayout;
        CircleImageView avatarView;
        TextView nameText;
        TextView signText;
        TextView typeText;
        TextView onlineText;
        TextView greetText;

        FocusViewHolder(View itemView) {
            super(itemView);
            greetText = itemView.findViewById(R.id.iv_greet);
            typeText = itemView.findViewById(R.id.type_tv);
            contentLayout = itemView.findViewById(R.id.content_rl);
            avatarView = itemView.findViewById(R.id.head_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            signText = itemView.findViewById(R.id.sign_tv);
            onlineText = itemView.findViewById(R.id.online_tv);
        }
    }

    /**
     * Carries the adapter and the item so the result callback can update the right item and
     * refresh the list.
     */
    class FollowClickListener implements View.OnClickListener {

        final FocusListAdapter adapter;
        final FocusBean bean;

        FollowClickListener(FocusListAdapter adapter, FocusBean bean) {
            this.adapter = adapter;
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            // Any non-zero isFollow counts as followed.
            boolean follow = bean.isFollow != 0;
            FollowCallback callback = new FollowCallback(this);
            // toggles the current follow state
            callback.requestFollow(bean.t_id, !follow);
        }

        /**
         * Result handler for the follow request; it reaches the item and adapter through the
         * enclosing listener.
         */
        class FollowCallback extends FollowHelper {

            final FollowClickListener listener;

            FollowCallback(FollowClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onFollowResult(BaseResponse baseResponse, boolean isFollow) {
                // Shows the response's message, then stores the reported state as 1 or 0 so the
                // next tap toggles from it, and redraws every row.
                ToastUtil.show(baseResponse.m_strMessage);
                listener.bean.isFollow = isFollow ? 1 : 0;
                listener.adapter.notifyDataSetChanged();
            }

        }
    }
}
