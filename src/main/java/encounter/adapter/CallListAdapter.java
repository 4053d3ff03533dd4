/*
 * Shows a call history list where each row has the other user's name, avatar, time, an icon for
 * direction and outcome, and a status line with the duration or a not-answered message.
 * setCallList replaces the whole list and redraws it, and tapping an avatar opens that user's
 * profile.
 */
package encounter.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gxguoding.encounter.R;
import com.gxguoding.encounter.activity.PersonInfoActivity;
import com.gxguoding.encounter.bean.CallListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

public class CallListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Starts empty; setCallList may replace it with null, which getItemCount reads as zero rows.
     */
    private List<CallListBean> callList = new ArrayList<>();

    public CallListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    public void setCallList(List<CallListBean> callList) {
        this.callList = callList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_call_list_recycler_layout, parent, false);
        return new CallListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CallListBean bean = callList.get(position);
        CallListViewHolder viewHolder = (CallListViewHolder) holder;
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.t_nickName)) {
                viewHolder.nameText.setText(bean.t_nickName);
            } else {
                viewHolder.nameText.setText("");
            }

            // Without an avatar URL the default head image is set, so a recycled view drops the
            // earlier avatar.
            String handImg = bean.t_handImg;
            if (!TextUtils.isEmpty(handImg)) {
                ImageLoader.loadAvatar(handImg, viewHolder.avatarView);
            } else {
                viewHolder.avatarView.setImageResource(R.drawable.default_head_img);
            }

            // An empty time clears the text, so the recycled view never keeps its previous text.
            if (!TextUtils.isEmpty(bean.t_create_time)) {
                viewHolder.timeText.setText(bean.t_create_time);
            } else {
                viewHolder.timeText.setText("");
            }

            // A positive t_call_time counts as an answered call and zero or less as a missed one;
            // callType "1" picks the outgoing icons and any other value the incoming ones.
            int callTime = bean.t_call_time;
            String callType = bean.callType;
            if (callTime > 0) {//通话时长大于0
                if (callType.equals("1")) {//呼出
                    viewHolder.callIcon.setImageResource(R.drawable.call_out);
                } else {
                    viewHolder.callIcon.setImageResource(R.drawable.call_in);
                }

                // Builds the status from the call_time string, the number and the minute string;
                // for example 3 gives the call_time text, then "3", then the minute text, with no
                // spaces added.
                String callTimeMinute = activity.getResources().getString(R.string.call_time) + callTime + activity.getResources().getString(R.string.minute);
                viewHolder.statusText.setText(callTimeMinute);
                viewHolder.statusText.setTextColor(activity.getResources().getColor(R.color.gray_868686));
            } else {
                if (callType.equals("1")) {//呼出
                    viewHolder.callIcon.setImageResource(R.drawable.call_out_fail);
                } else {
                    viewHolder.callIcon.setImageResource(R.drawable.call_in_fail);
                }

                viewHolder.statusText.setText(activity.getResources().getString(R.string.not_answer));
                viewHolder.statusText.setTextColor(activity.getResources().getColor(R.color.red_fe2947));
            }

            // A new listener is set on each bind, so the click opens the profile of the item
            // currently bound to this holder.
            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonInfoActivity.start(activity, bean.t_id);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe count, since setCallList accepts null.
        return callList != null ? callList.size() : 0;
    }

    /**
     * Viewholder
     */
    class CallListViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatarView;
        TextView nameText;
        TextView timeText;
        ImageView callIcon;
        TextView statusText;

        /**
         * Finds the row's views once when the holder is created, so each bind only updates their
         * content.
         */
        CallListViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.head_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            timeText = itemView.findViewById(R.id.time_tv);
            callIcon = itemView.findViewById(R.id.des_iv);
            statusText = itemView.findViewById(R.id.des_tv);
        }
    }
}
