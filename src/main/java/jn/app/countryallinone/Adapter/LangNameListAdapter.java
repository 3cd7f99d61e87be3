/*
 * Shows each LanguageBean's name in a lang_item row and applies the ARLRDBD font on bind. The
 * holder just bound is kept in myholder so that setfont can reach it.
 */
package jn.app.countryallinone.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jn.app.countryallinone.BeanClass.LanguageBean;
import jn.app.countryallinone.R;
import jn.app.countryallinone.Service.MyApplication;

public class LangNameListAdapter extends RecyclerView.Adapter {

    LayoutInflater inflater;
    Activity con;
    MyViewHolder myholder;
    ArrayList<LanguageBean> lang;

    public LangNameListAdapter(Activity con, ArrayList<LanguageBean> lang) {
        this.con = con;
        inflater = LayoutInflater.from(con);
        this.lang = lang;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 0 gets a holder. getItemViewType is not overridden and so returns 0 for
        // every row, which means the null return is not reached.
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;
        switch (viewType) {
            case 0:
                itemView = inflater.inflate(R.layout.lang_item, parent, false);
                viewHolder = new MyViewHolder(itemView);
                break;
            default:
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        myholder = (MyViewHolder) holder;
        myholder.title.setText(lang.get(position).getName());
        setfont();
    }

    private void setfont() {
        MyApplication.setFont(myholder.title, MyApplication.ARLRDBD);

    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so an item's id changes whenever items before it shift.
        return i;
    }

    @Override
    public int getItemCount() {
        return lang.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.lang_name);
        }
    }


}
