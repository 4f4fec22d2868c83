/*
 * Binds a list of CommentsModel to RecyclerView rows. At construction it reports whether the list
 * is empty through two abstract callbacks that a subclass supplies.
 */
package com.syvonix.app.Adapters.comments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.DataModels.CommentsModel;
import com.syvonix.app.R;

import java.util.List;

import org.json.JSONException;

public abstract class CommentsAdapter extends RecyclerView.Adapter<CommentViewHolder> {
    private Context mContext;
    private List<CommentsModel> mComments;

    /**
     * Exactly one of onEmpty or onNotEmpty runs, once, here. Later changes to the list do not call
     * them again, though getItemCount reads the list's current size.
     */
    public CommentsAdapter(List<CommentsModel> comments) {
        mComments = comments;
        if (mComments.size() == 0) {
            onEmpty();
        } else {
            onNotEmpty();
        }
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent so that onBindViewHolder can pass a context to bind.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments, parent, false);

        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // A JSONException from bind is only printed. Views set before it show the new text, and
        // the rest keep what the recycled row showed before.
        try {
            holder.bind(mComments.get(position), mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mComments.size();
    }

    public abstract void onEmpty();

    public abstract void onNotEmpty();
}
