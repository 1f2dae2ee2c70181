/*
 * Binds HomeModel items to rows that show a name and an image, with alternating row colours, and
 * opens PreNextActivity for the tapped item's name. It holds two list references: allContacts, the
 * unfiltered source, and contacts, the list on screen. RecordFilter builds a new list of matches
 * from allContacts and swaps it into contacts. Both start as the list passed in, which
 * HomeActivity also keeps.
 */
package com.melrarix.navi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.navi.R;
import com.melrarix.navi.activities.HomeActivity;
import com.melrarix.navi.activities.PreNextActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> implements Filterable {
    String order, cate;
    Animation animation;
    int index;
    TextView tvamt;
    HomeActivity homeActivity;
    Context context;
    /**
     * The list that getItemCount and binding read; it is replaced on each filter publish.
     */
    private ArrayList<HomeModel> contacts;
    /**
     * Never reassigned, so every filter searches the full list given at construction.
     */
    private ArrayList<HomeModel> allContacts;
    private ArrayList<HomeModel> fRecordslist;
    /**
     * Created lazily in getFilter and reused for all later filtering.
     */
    Filter fRecords;

    Activity activi;

    public HomeAdapter(Context context, ArrayList<HomeModel> modelArrayList, HomeActivity homeActivity) {
        this.context = context;
        this.contacts = modelArrayList;
        allContacts = modelArrayList;
        this.homeActivity = homeActivity;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_home, viewGroup, false));
    }

    @Override
    public Filter getFilter() {

        // Reusing one Filter lets each new search text cancel filter requests still queued from
        // earlier text.
        if (fRecords == null)
            fRecords = new RecordFilter();
        return fRecords;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
            myViewHolder.tvtitle.setText(contacts.get(position).getName());
        Picasso.with(context).load(contacts.get(position).getImage()).fit().into(myViewHolder.imageView);

        myViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at bind time and indexes the list shown then; the intent
                // carries that item's name, which PreNextActivity sends to the server to fetch the
                // slides.
                index = position;
                homeActivity.startActivity(new Intent(homeActivity, PreNextActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("name",contacts.get(index).getName()));
            }
        });
        // Even positions get the green background and white text, odd ones the white background
        // and the primary colour; positions count within the filtered list, so the colours follow
        // the visible order.
        if (position % 2 == 0) {
            myViewHolder.view.setBackground(homeActivity.getResources().getDrawable(R.drawable.lb_green));
            myViewHolder.tvtitle.setTextColor(homeActivity.getResources().getColor(android.R.color.white));


        } else {
            myViewHolder.view.setBackground(homeActivity.getResources().getDrawable(R.drawable.lb_white));
            myViewHolder.tvtitle.setTextColor(homeActivity.getResources().getColor(R.color.colorPrimary));


        }

    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvdate, tvdessc, tvtitle;
        View view;
        LinearLayout linearLayout;
        RelativeLayout relativeLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvtitle = itemView.findViewById(R.id.label);
            imageView = itemView.findViewById(R.id.img);
            view = itemView.findViewById(R.id.view);

        }
    }

    private class RecordFilter extends Filter {

        /**
         * Runs on a background thread. Matching is a case-insensitive substring test, so "sol"
         * matches "Solar System" once both are lower-cased. A null or empty constraint returns the
         * allContacts reference itself.
         */
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() != 0) {
                // A new list on each call, so a result already published is never changed.
                fRecordslist = new ArrayList<>();
                for (int i = 0; i < allContacts.size(); i++) {
                    if (allContacts.get(i).getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        fRecordslist.add(allContacts.get(i));
                    }
                }
                results.values = fRecordslist;
                results.count = fRecordslist.size();
            } else {
                results.values = allContacts;
                results.count = allContacts.size();
            }
            return results;
        }

        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; swapping the reference and calling notifyDataSetChanged
            // redraws every row.
            contacts = (ArrayList<HomeModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
