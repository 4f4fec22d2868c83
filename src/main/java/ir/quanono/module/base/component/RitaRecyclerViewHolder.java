package ir.quanono.module.base.component;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Doubles as a factory: getView inflates a new holder with the same layout and listener.
 */
public class RitaRecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolderListener listener;
    /**
     * A layout resource id, inflated in the constructor.
     */
    public int layoutId;

    public class RitaRecyclerModel {
    }

    public RitaRecyclerViewHolder(int layoutId, ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        super(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
        this.layoutId = layoutId;
    }

    public void setListener(RecyclerViewHolderListener listener) {
        this.listener = listener;
        listener.init(itemView);
    }

    public RitaRecyclerViewHolder getView(ViewGroup parent) {
        RitaRecyclerViewHolder holder = new RitaRecyclerViewHolder(layoutId, parent);
        holder.setListener(listener);
        return holder;
    }

    /**
     * init receives a holder's item view when the holder gets the listener. bind is called with
     * the model for each position.
     */
    public interface RecyclerViewHolderListener {
        void init(View mView);

        void bind(RitaRecyclerViewHolder.RitaRecyclerModel mModel);
    }
}
