/*
 * Shows each string of the given list as one facts_item row, in list order, and applies the
 * ARLRDBD font on every bind.
 */
package jn.app.countryallinone.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jn.app.countryallinone.R;
import jn.app.countryallinone.Service.MyApplication;

/**
 * A plain nested list of short texts, such as the countries a river flows through.
 */
public class FactsListAdapter extends RecyclerView.Adapter<FactsListAdapter.MyViewHolder> {

    LayoutInflater inflater;
    /**
     * The caller's list itself is kept, not a copy, so later changes to it show only after the
     * adapter is notified.
     */
    ArrayList<String> facts;

    public FactsListAdapter(Context con, ArrayList<String> facts) {
        inflater = LayoutInflater.from(con);
        this.facts = facts;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.facts_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.fact_name.setText(facts.get(position));
        MyApplication.setFont(holder.fact_name, MyApplication.ARLRDBD);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size; an empty list gives no rows.
        return facts.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView fact_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            fact_name = itemView.findViewById(R.id.fact_name);
        }
    }
}
