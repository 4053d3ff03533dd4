/*
 * Lays out cover pictures as square tiles sized so four fit across the screen, loads each picture
 * at that tile size, marks entries whose t_first is 0 with a label, and reports tile taps to an
 * optional listener with the row's position and item. setCoverList swaps in a new list and redraws
 * all tiles.
 */
package encounter.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gxguoding.encounter.R;
import com.gxguoding.encounter.bean.CoverUrlBean;
import com.gxguoding.encounter.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;
import util.DisplayUtil;

/**
 * 图片列表
 */
public class CoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Starts empty; setCoverList may replace it with null, which getItemCount treats as no tiles.
     */
    private List<CoverUrlBean> coverList = new ArrayList<>();
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnCoverClickListener clickListener;

    public interface OnCoverClickListener {
        void onCoverClick(int position, CoverUrlBean bean);
    }

    public CoverAdapter(Activity activity) {
        this.activity = activity;
    }


    public void setCoverList(List<CoverUrlBean> coverList) {
        this.coverList = coverList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CoverViewHolder viewHolder = (CoverViewHolder) holder;
        final CoverUrlBean bean = coverList.get(position);
        if (bean != null) {

            // Recomputes the same tile size as the holder so the loaded bitmap matches the view:
            // 40dp is taken off the screen width for the 5dp side margins of four tiles, then
            // divided by 4; if 40dp were 120px on a 1080px screen, each tile would be 240px
            // square.
            int screenWidth = DisplayUtil.getScreenWidth(activity);
            int width = (screenWidth - DisplayUtil.dpToPx(activity, 40.0f)) / 4;
            int height = width;

            // An empty URL clears the image view and any load still running for its earlier
            // picture.
            if (!TextUtils.isEmpty(bean.t_img_url)) {
                // An exception thrown while starting the load is printed and the tile is left as
                // it is.
                try {
                    ImageLoader.loadCoverResized(bean.t_img_url, viewHolder.coverImage, width, height);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Glide.with(viewHolder.coverImage).clear(viewHolder.coverImage);
            }

            // t_first 0 shows the label and any other value hides it; both branches set visibility
            // because the holder is reused.
            if (bean.t_first == 0) {
                viewHolder.setLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.setLabel.setVisibility(View.GONE);
            }

            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        // position is the one captured at bind time, so it is the adapter position
                        // as of the last bind of this holder.
                        clickListener.onCoverClick(position, bean);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_edit_info_cover_recycler_layout, parent, false);
        return new CoverViewHolder(view);
    }

    public void setOnCoverClickListener(OnCoverClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return coverList != null ? coverList.size() : 0;
    }

    class CoverViewHolder extends RecyclerView.ViewHolder {

        View contentLayout;
        RoundImageView coverImage;
        TextView setLabel;

        CoverViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.content_fl);
            coverImage = itemView.findViewById(R.id.cover_iv);
            setLabel = itemView.findViewById(R.id.set_tv);

            // Sizes the image and label once per holder to the tile width; the label spans the
            // tile's width and sits on its bottom edge, with the same 5dp margins as the image so
            // the two line up.
            int screenWidth = DisplayUtil.getScreenWidth(activity);
            int width = (screenWidth - DisplayUtil.dpToPx(activity, 40.0f)) / 4;
            int height = width;
            FrameLayout.LayoutParams coverLp = new FrameLayout.LayoutParams(width, height);
            coverLp.leftMargin = DisplayUtil.dpToPx(activity, 5.0f);
            coverLp.rightMargin = DisplayUtil.dpToPx(activity, 5.0f);
            coverImage.setLayoutParams(coverLp);

            FrameLayout.LayoutParams setLp = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
            setLp.leftMargin = DisplayUtil.dpToPx(activity, 5.0f);
            setLp.rightMargin = DisplayUtil.dpToPx(activity, 5.0f);
            setLp.gravity = Gravity.BOTTOM;
            setLabel.setLayoutParams(setLp);
        }
    }
}
