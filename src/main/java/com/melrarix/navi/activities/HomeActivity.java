/*
 * Shows a searchable list of presentations loaded from the server. onCreate sets up the loading
 * dialog and the backing list, connects the search box to the adapter's filter, then calls fetch.
 * The Retrofit callback in fetch fills arrayList, and only when there is usable data does it
 * create the HomeAdapter and attach it to the RecyclerView. Until then adapter is null, so typing
 * does nothing.
 */
package com.melrarix.navi.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.melrarix.navi.R;
import com.melrarix.navi.utils.ApiService;
import com.melrarix.navi.utils.HomeAdapter;
import com.melrarix.navi.utils.HomeModel;
import com.melrarix.navi.utils.RetroClient;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity {
    RecyclerView recycle;
    /**
     * Backing list that HomeAdapter also holds as its unfiltered source; responses are appended to
     * it, so each fetch call adds to what is already there.
     */
    ArrayList<HomeModel> arrayList;
    AlertDialog dialog;
    EditText editText;
    ApiService apiinterface;
    /**
     * Raw body of the latest response; Retrofit gives null here for an HTTP error status.
     */
    List<HomeModel> presentations;
    HomeAdapter adapter;

    RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        dialog = new SpotsDialog(this);
        arrayList = new ArrayList<>();
        editText = findViewById(R.id.editSearch);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (adapter != null) {
                    // Filtering runs on the filter's worker thread and then swaps the adapter's
                    // visible list; an empty string restores the full list.
                    adapter.getFilter().filter(editable.toString());
                }
            }
        });
        new AnimatedRecyclerView.Builder(this)
                .orientation(RecyclerView.VERTICAL)
                // 0 selects the linear layout manager
                .layoutManagerType(0)
                .animation(R.anim.layout_animation_from_bottom_random)
                .animationDuration(600)
                .reverse(false)
                .build();
        fetch();
    }

    public void fetch() {
        // The spinner stays up until one of the two callbacks dismisses it.
        dialog.show();
        apiinterface = RetroClient.getApiClient().create(ApiService.class);
        apiinterface.getPPT_list().enqueue(new Callback<List<HomeModel>>() {
            @Override
            public void onResponse(Call<List<HomeModel>> call, Response<List<HomeModel>> response) {
                presentations = response.body();
                dialog.dismiss();
                if (presentations != null) {
                    arrayList.addAll(presentations);
                }
                // An empty list and a list whose first entry has id "0" are both treated as no
                // data, and no adapter is attached, so the list stays blank.
                if (arrayList.isEmpty() || arrayList.get(0).getId().equals("0")) {
                    Toast.makeText(HomeActivity.this, "No Data found", Toast.LENGTH_SHORT).show();
                } else {

                    // The adapter keeps this same list reference, so its filter searches exactly
                    // what arrayList holds.
                    adapter = new HomeAdapter(getApplicationContext(), arrayList, HomeActivity.this);
                    recycle = findViewById(R.id.rec);
                    recycle.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    recycle.scheduleLayoutAnimation();
                }
                Log.v("li", arrayList.toString());
            }

            @Override
            public void onFailure(Call<List<HomeModel>> call, Throwable t) {
                dialog.dismiss();
                // Reached on any transport or conversion failure, not only when there is no
                // connectivity.
                Toast.makeText(getApplicationContext(), "Requires internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
