/*
 * Fetches a list of other apps from the backend, shows them in a three-column staggered grid and
 * opens the tapped entry's link. fetchApps posts only a hash of a timestamp plus a salt. The reply
 * is moved onto the UI thread, parsed by parseApps into moreAppCls, copied into list and shown by
 * setupList. The touch listener reads list by position, so a tap maps to whatever list holds at
 * that moment.
 */
package superb.lockb.uster.page;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import superb.lockb.uster.GsonParse.MoreAppCls;
import superb.lockb.uster.R;
import superb.lockb.uster.adapter.MoreAppAdapter;
import superb.lockb.uster.util.ApiClient;
import superb.lockb.uster.util.ApiConfig;
import superb.lockb.uster.util.LoadingDialog;
import superb.lockb.uster.util.NetworkChecker;
import superb.lockb.uster.util.PrefsHelper;
import superb.lockb.uster.util.RecyclerClickListener;
import superb.lockb.uster.util.ResponseListener;

public class moreapp_act extends AppCompatActivity {

    private RecyclerView recycleMore;

    private Context context;
    /**
     * Replaced only by a "True" reply with non-null data.
     */
    private List<MoreAppCls.MoreAbstractclass> list = new ArrayList<>();
    private ApiClient api;
    private NetworkChecker checker;
    private MoreAppCls moreAppCls;
    private LoadingDialog loader;
    private PrefsHelper prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_moreapp);
        context = this;
        api = new ApiClient(context);
        recycleMore = findViewById(R.id.recyclemore);
        checker = new NetworkChecker(this);
        prefs = new PrefsHelper(this);
        loader = new LoadingDialog(this);
        // The loader is dismissed right after fetchApps sends its request, and parseApps dismisses
        // it again when a reply arrives.
        loader.show();
        if (checker.isAvailable()) {
            if (list.size() == 0) {
                fetchApps();
                loader.dismiss();

            } else
                setupList();
        } else {
            loader.dismiss();
            Toast.makeText(this, "network not available", Toast.LENGTH_LONG).show();
        }

        // Registered whether or not the network is available; with nothing loaded the grid has no
        // items to tap.
        recycleMore.addOnItemTouchListener(new RecyclerClickListener(this, new RecyclerClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // ACTION_VIEW lets the system choose an app for the link; only the case with
                    // no handler is caught and reported.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(list.get(position).getLink()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app can open this link", Toast.LENGTH_LONG).show();
                }
            }
        }));
    }

    public void fetchApps() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        keys.add(prefs.getHashKey());
        // Only the hash is sent, computed from the timestamp text followed by the salt, with no
        // user data.
        values.add(prefs.hash(LoadingDialog.getTimeStamp() + ApiConfig.HASH_SALT));
        api.post(ApiConfig.URL_MORE_APPS, keys, values, ApiConfig.getHeaders(context), new ResponseListener() {
            @Override
            public void onSuccess(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            parseApps(response);
                            if (moreAppCls.getStatus().equalsIgnoreCase("True") && moreAppCls.getData() != null)
                                list = moreAppCls.getData();
                            // An empty list skips setupList, so the grid gets no adapter and shows
                            // nothing.
                            if (list.size() != 0)
                                setupList();
                        } catch (Exception e) {
                            Toast.makeText(context, "invalid server reply", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, "" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Dismisses the loader first; a null reply returns null and leaves moreAppCls as it was.
     */
    public MoreAppCls parseApps(String v) {
        loader.dismiss();
        if (v != null) {
            moreAppCls = new com.google.gson.Gson().fromJson(v, MoreAppCls.class);
            return moreAppCls;
        }
        return null;
    }

    public void setupList() {
        // Three columns scrolling vertically, with each item placed in the shortest column, so
        // items of different heights pack without gaps.
        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recycleMore.setLayoutManager(lm);

        MoreAppAdapter moreAdapter = new MoreAppAdapter(this, list);
        recycleMore.setAdapter(moreAdapter);
    }
}
