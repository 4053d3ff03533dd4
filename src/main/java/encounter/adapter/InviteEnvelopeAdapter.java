/*
 * Binds a list of received entries to rows showing a fixed masked amount line, the giver's
 * nickname and the giver's avatar loaded through Glide.
 */
package encounter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gxguoding.encounter.R;
import com.gxguoding.encounter.activity.InviteEnvelopeActivity;
import com.gxguoding.encounter.bean.ReceiveBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class InviteEnvelopeAdapter extends RecyclerView.Adapter<InviteEnvelopeAdapter.InviteEnvelopeViewHolder> {
    private List<ReceiveBean> receives;
    private InviteEnvelopeActivity activity;

    /**
     * Keeps the given list itself; it must be non-null, since getItemCount and onBindViewHolder
     * read it directly.
     */
    public InviteEnvelopeAdapter(InviteEnvelopeActivity activity, List<ReceiveBean> receives) {
        this.receives = receives;
        this.activity = activity;
    }

    @Override
    public InviteEnvelopeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InviteEnvelopeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word_swf, parent, false));
    }

    @Override
    public void onBindViewHolder(InviteEnvelopeViewHolder holder, int position) {

        ReceiveBean receiveBean = receives.get(position);
        // The amount text is the same fixed string for every row; no value from the item goes into
        // it.
        holder.contentText.setText("已充值***元");
        holder.descText.setText(receiveBean.dedicate_user_nick_name);
        // Glide is tied to the activity, so loads follow its lifecycle, and the image goes into
        // the row's circular avatar view.
        Glide.with(activity).load(receiveBean.dedicate_user_hand_img).into(holder.avatarView);

    }

    @Override
    public int getItemCount() {
        return receives.size();
    }

    /**
     * Holder caching the three row views, looked up once when it is created.
     */
    static class InviteEnvelopeViewHolder extends RecyclerView.ViewHolder {

        public TextView contentText;
        public TextView descText;
        private CircleImageView avatarView;

        InviteEnvelopeViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_logo);
            contentText = itemView.findViewById(R.id.text_content);
            descText = itemView.findViewById(R.id.text_desc);
        }
    }
}
