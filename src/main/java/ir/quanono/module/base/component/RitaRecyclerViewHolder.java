package ir.quanono.module.base.component;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Doubles as a factory: getView inflates a new holder with the same layout.
 */
public class RitaRecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolderListener listener;
    /**
     * A layout resource id, inflated in the constructor.
     */
    public int view;

    public class RitaRecyclerModel {
    }

    public RitaRecyclerViewHolder(int view, ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        super(LayoutInflater.from(viewGroup.getContext()).inflate(view, viewGroup, false));
        this.view = view;
        listener.init(itemView);
    }

    public void setListener(RecyclerViewHolderListener listener) {
        this.listener = listener;
    }

    public RitaRecyclerViewHolder getView(ViewGroup parent) {
        return new RitaRecyclerViewHolder(view, parent);
    }

    /**
     * init receives each newly inflated item view. bind is called with the model for each
     * position.
     */
    public interface RecyclerViewHolderListener {
        void init(View mView);

        void bind(RitaRecyclerViewHolder.RitaRecyclerModel mModel);
    }
}
