/*
 * Feeds a list of RitaRecyclerModel items to a RecyclerView through one template
 * RitaRecyclerViewHolder. Each new holder gets the template's layout and listener. Binding passes
 * the item at a position to that holder's listener.
 */
package ir.quanono.module.base.component;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class RitaRecyclerAdapter extends RecyclerView.Adapter<RitaRecyclerViewHolder> {
    private List<RitaRecyclerViewHolder.RitaRecyclerModel> items;
    private RitaRecyclerViewHolder holder;

    public RitaRecyclerAdapter(RitaRecyclerViewHolder holder, List<RitaRecyclerViewHolder.RitaRecyclerModel> items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public RitaRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Makes a fresh holder on each call and never returns the template itself. The template
        // must already have a listener, because getView hands it to setListener, which calls init
        // on it.
        return holder.getView(parent);
    }

    @Override
    public void onBindViewHolder(RitaRecyclerViewHolder holder, int position) {

        holder.listener.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference; changes to it show only after the adapter is notified.
        return items.size();
    }
}
