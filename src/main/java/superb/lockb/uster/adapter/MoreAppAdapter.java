package superb.lockb.uster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import superb.lockb.uster.GsonParse.MoreAppCls;
import superb.lockb.uster.R;

/** One cell an app, showing its name; the screen opens the link on a tap. */
public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.Holder> {

    private final List<MoreAppCls.MoreAbstractclass> list;

    public MoreAppAdapter(Context context, List<MoreAppCls.MoreAbstractclass> list) {
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moreapp, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
