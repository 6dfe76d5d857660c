package superb.lockb.uster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import superb.lockb.uster.GsonParse.HistoryCls;
import superb.lockb.uster.R;

/** One row a transaction: amount, account, date and status. */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {

    private final List<HistoryCls.HistoryAbstractCls> list;

    public HistoryAdapter(Context context, List<HistoryCls.HistoryAbstractCls> list) {
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        HistoryCls.HistoryAbstractCls item = list.get(position);
        holder.amount.setText("₹" + item.getAmount());
        holder.account.setText(item.getAccount());
        holder.date.setText(item.getDate());
        holder.status.setText(item.getStatus());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView amount, account, date, status;

        Holder(View view) {
            super(view);
            amount = view.findViewById(R.id.txt_amount);
            account = view.findViewById(R.id.txt_account);
            date = view.findViewById(R.id.txt_date);
            status = view.findViewById(R.id.txt_status);
        }
    }
}
