/*
 * Fetches the user's past entries from the backend and shows them in a vertical list, or shows the
 * statement button when there are none. onCreate computes the request hash once from the stored
 * user id and user code, adds the optional banners and calls fetchHistory. The reply is moved onto
 * the UI thread, parsed by parseHistory into historyCls, copied into list and shown by setupList.
 */
package superb.lockb.uster.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import superb.lockb.uster.GsonParse.HistoryCls;
import superb.lockb.uster.R;
import superb.lockb.uster.adapter.HistoryAdapter;
import superb.lockb.uster.util.ApiClient;
import superb.lockb.uster.util.ApiConfig;
import superb.lockb.uster.util.LoadingDialog;
import superb.lockb.uster.util.NetworkChecker;
import superb.lockb.uster.util.PrefsHelper;
import superb.lockb.uster.util.ResponseListener;

public class history_act extends AppCompatActivity  {

    /**
     * Read once in onCreate, so fetchHistory sends the values stored when the screen opened.
     */
    private String userCode,userId, requestHash;
    private PrefsHelper prefs;
    private HistoryCls historyCls;
    /**
     * Starts empty and is replaced only by a "True" reply with data, so a failed or data-less
     * reply leaves it empty.
     */
    private List<HistoryCls.HistoryAbstractCls> list = new ArrayList<>();
    private ApiClient api;
    private Context context;
    private NetworkChecker checker;
    private RecyclerView recyledetail;
    private LoadingDialog loader;
    private Button btn_Statement;
    private RelativeLayout bottomRelative, topRelative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history);
        context = this;
        api = new ApiClient(context);
        checker = new NetworkChecker(context);
        prefs = new PrefsHelper(context);
        loader = new LoadingDialog(context);

        bottomRelative = findViewById(R.id.bottomrelative);
        topRelative = findViewById(R.id.toprelative);

        userId = prefs.getUserId();
        userCode = prefs.getUserCode();
        requestHash = prefs.hash(userId + userCode);

        recyledetail = findViewById(R.id.recyledetail);
        btn_Statement = findViewById(R.id.btn_historystatement);

        loader.show();
        if (checker.isAvailable()) {
            // Banners are built only when an ad unit id is stored, each one when its own status is
            // "0".
            if (!prefs.getAdUnitId().equalsIgnoreCase("")) {
                if (prefs.getTopAdStatus().equalsIgnoreCase("0")) {
                    loadTopAd();
                }
                if (prefs.getBottomAdStatus().equalsIgnoreCase("0")) {
                    loadBottomAd();
                }
            } //end of if

            loader.dismiss();
            // Runs only after the network check passes; the loader is closed before the request
            // goes out, not when it returns.
            fetchHistory();

        } else {
            loader.dismiss();
            Toast.makeText(context, "network is not available...!", Toast.LENGTH_LONG).show();
        }


    } //end of oncreate

    /**
     * Builds a banner from the stored ad unit id and appends it to the top container.
     */
    public void loadTopAd() {
        AdView mAdView;
        mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(prefs.getAdUnitId());
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        topRelative.addView(mAdView, params);
    }

    /**
     * Same as loadTopAd for the bottom container.
     */
    public void loadBottomAd() {
        AdView mAdView;
        mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(prefs.getAdUnitId());
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomRelative.addView(mAdView, params);
    }

    /**
     * Keys and values are parallel lists matched by index: the stored user id key pairs with
     * userId, the hash key with requestHash.
     */
    public void fetchHistory() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.add(prefs.getUserIdKey());
        values.add(userId);
        keys.add(prefs.getHashKey());
        values.add(requestHash);

        api.post(ApiConfig.URL_HISTORY, keys, values, ApiConfig.getHeaders(context), new ResponseListener() {
            @Override
            public void onSuccess(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            parseHistory(response);
                            // Both conditions must hold before list is replaced: status reads
                            // "True" in any case, and data is non-null.
                            if (historyCls.getStatus().equalsIgnoreCase("True") && historyCls.getData() != null) {
                                list = historyCls.getData();
                            }
                            // An empty list, whether from a failed status, null data or an empty
                            // data array, reveals the statement button and builds no adapter; one
                            // or more entries build the list instead.
                            if (list.size() == 0) {
                                btn_Statement.setVisibility(View.VISIBLE);
                            } else
                                setupList();
                        } catch (Exception e) {
                            // Reached on malformed JSON, and on a null reply while historyCls is
                            // still null.
                            Toast.makeText(context, "invalid server reply", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onError(final String error) {
                Toast.makeText(context, "" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Makes a new layout manager and adapter over the current list on each call, replacing what
     * the view showed.
     */
    public void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyledetail.setLayoutManager(layoutManager);
        HistoryAdapter historyAdapter = new HistoryAdapter(context, list);
        recyledetail.setAdapter(historyAdapter);
    }

    /**
     * A null reply returns null and leaves historyCls as it was.
     */
    private HistoryCls parseHistory(String v) {
        if (v != null) {
            historyCls = new com.google.gson.Gson().fromJson(v, HistoryCls.class);
            return historyCls;
        }
        return null;
    }


} //end of class
