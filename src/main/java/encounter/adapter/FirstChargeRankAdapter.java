/*
 * Shows a ranking list where each row has its 1-based place, an avatar loaded at 50dp square, a
 * nickname and the entry's userCount. setRankList replaces the list and redraws every row, so the
 * order of the given list is the ranking order.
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
import com.gxguoding.encounter.bean.FirstChargeRankBean;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;
import util.DisplayUtil;

public class FirstChargeRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Starts empty; setRankList may set it to null, which getItemCount treats as zero rows.
     */
    private List<FirstChargeRankBean> rankList = new ArrayList<>();

    public FirstChargeRankAdapter(Activity activity) {
        this.activity = activity;
    }


    public void setRankList(List<FirstChargeRankBean> rankList) {
        this.rankList = rankList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_invite_man_recycler_layout, parent, false);
        return new RankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        FirstChargeRankBean bean = rankList.get(position);
        RankViewHolder viewHolder = (RankViewHolder) holder;
        if (bean != null) {
            // The rank comes from the position alone, so the first item shows 1 and the tenth
            // shows 10.
            viewHolder.rankText.setText(String.valueOf(position + 1));

            String handImg = bean.t_handImg;
            if (!TextUtils.isEmpty(handImg)) {
                // Requests the avatar at the 50dp size, converted to pixels, rather than at its
                // full size.
                int width = DisplayUtil.dpToPx(activity , 50.0f);
                int height = DisplayUtil.dpToPx(activity , 50.0f);
                ImageLoader.loadAvatarResized(handImg , viewHolder.avatarView , width , height);
            } else {
                // Without a URL the default head image is set, replacing any avatar left from the
                // holder's previous row.
                viewHolder.avatarView.setImageResource(R.drawable.default_head_img);
            }

            String userName = bean.t_nickName;
            // An empty name clears the text, so a recycled view never keeps the previous row's name.
            if (!TextUtils.isEmpty(userName)) {
                viewHolder.nameText.setText(userName);
            } else {
                viewHolder.nameText.setText("");
            }

            // Shown through String.valueOf with no further formatting.
            viewHolder.goldText.setText(String.valueOf(bean.userCount));
        }
    }

    @Override
    public int getItemCount() {
        return rankList != null ? rankList.size() : 0;
    }

    /**
     * Static holder that only caches the row's views, found once when it is created.
     */
    private static class RankViewHolder extends RecyclerView.ViewHolder {

        TextView rankText;
        ImageView avatarView;
        TextView nameText;
        TextView goldText;
        View contentLayout;

        RankViewHolder(View itemView) {
            super(itemView);
            rankText = itemView.findViewById(R.id.number_tv);
            avatarView = itemView.findViewById(R.id.head_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            goldText = itemView.findViewById(R.id.gold_tv);
            contentLayout = itemView.findViewById(R.id.content_rl);
        }
    }
}
