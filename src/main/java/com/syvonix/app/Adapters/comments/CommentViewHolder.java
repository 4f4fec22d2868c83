/*
 * Holds the seven text views of one item_comments row, found once in the constructor, and fills
 * them from a CommentsModel each time CommentsAdapter calls bind for a position.
 */
package com.syvonix.app.Adapters.comments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.DataModels.CommentsModel;
import com.syvonix.app.R;

import org.json.JSONException;

public class CommentViewHolder extends RecyclerView.ViewHolder {
    private CustomTextView vTvAuthorName;
    private CustomTextView vTvTypePassenger;
    private CustomTextView vTvTimeTravel;
    private CustomTextView vTvTypeTravel;
    private CustomTextView vTvPossitiveComments;
    private CustomTextView vTvNegativeComments;
    private CustomTextView vTvRateComments;

    private Context mContext;

    public CommentViewHolder(View itemView) {
        super(itemView);

        vTvAuthorName = itemView.findViewById(R.id.frg_comments_author_name);
        vTvTypePassenger = itemView.findViewById(R.id.frg_comments_type_passenger);
        vTvTimeTravel = itemView.findViewById(R.id.frg_comments_time_travel);
        vTvTypeTravel = itemView.findViewById(R.id.frg_comments_type_travel);
        vTvPossitiveComments = itemView.findViewById(R.id.frg_comments_positive_comments);
        vTvNegativeComments = itemView.findViewById(R.id.frg_comments_negative_comments);
        vTvRateComments = itemView.findViewById(R.id.frg_comments_rate_comment);
    }

    /**
     * The passenger type is wrapped in parentheses and the travel type gets a label prefix. bind
     * declares JSONException, which the adapter catches.
     */
    public void bind(CommentsModel data, Context mContext) throws JSONException {
        this.mContext = mContext;

        vTvAuthorName.setText(data.getAuthorName());
        vTvTypePassenger.setText("(" + data.getTypePassenger()+ ")");
        vTvTimeTravel.setText(data.getTimeComment());
        vTvTypeTravel.setText("نوع سفر : " + data.getTypeTravel());
        vTvPossitiveComments.setText(data.getPositiveComments());
        vTvNegativeComments.setText(data.getNegativeComments());
        // Double.valueOf makes the rating print with a decimal, so a rating of 4 shows as "4.0"
        // followed by the suffix.
        vTvRateComments.setText(Double.valueOf(data.getRateComments()) + " از 5");
    }
}
