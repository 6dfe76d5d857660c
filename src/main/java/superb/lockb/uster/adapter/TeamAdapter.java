package superb.lockb.uster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import superb.lockb.uster.GsonParse.TeamCls;
import superb.lockb.uster.R;

/** One row a team member: name and join date. */
public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.Holder> {

    private final List<TeamCls.TeamAbstractcls> list;

    public TeamAdapter(Context context, List<TeamCls.TeamAbstractcls> list) {
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TeamCls.TeamAbstractcls item = list.get(position);
        holder.name.setText(item.getName());
        holder.joinDate.setText(item.getJoinDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, joinDate;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_name);
            joinDate = view.findViewById(R.id.txt_joindate);
        }
    }
}
