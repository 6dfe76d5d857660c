/*
 * Loads the user's team members from the backend into a vertical list. onCreate adds the optional
 * banners and calls fetchMembers, which posts the user id with a hash built from a timestamp plus
 * a salt rather than from the user code. The reply is moved onto the UI thread, parsed by
 * parseTeam into teamCls and shown by setupList.
 */
package superb.lockb.uster.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import superb.lockb.uster.GsonParse.TeamCls;
import superb.lockb.uster.R;
import superb.lockb.uster.adapter.TeamAdapter;
import superb.lockb.uster.util.ApiClient;
import superb.lockb.uster.util.ApiConfig;
import superb.lockb.uster.util.LoadingDialog;
import superb.lockb.uster.util.NetworkChecker;
import superb.lockb.uster.util.PrefsHelper;
import superb.lockb.uster.util.ResponseListener;

public class member_act extends AppCompatActivity {

    private RecyclerView recycle;

    private RelativeLayout bottomRelative, topRelative;

    /**
     * Replaced only by a "True" reply with non-null data, otherwise it stays as it was (empty on a
     * first load).
     */
    private List<TeamCls.TeamAbstractcls> list = new ArrayList<>();

    private TeamCls teamCls;

    private Context context;
    private PrefsHelper prefs;
    private NetworkChecker checker;
    private LoadingDialog loader;
    private ApiClient api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_member);

        context = this;
        api = new ApiClient(context);
        prefs = new PrefsHelper(context);
        checker = new NetworkChecker(context);
        loader = new LoadingDialog(context);

        recycle = findViewById(R.id.recycleteam);
        topRelative = findViewById(R.id.toprelative);
        bottomRelative = findViewById(R.id.bottomrelative);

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
            // The loader is dismissed right after the request is sent, and parseTeam dismisses it
            // again when the reply arrives.
            fetchMembers();
            loader.dismiss();
        } else
        {
            loader.dismiss();
            Toast.makeText(context, "network is not available...!", Toast.LENGTH_LONG).show();
        }
    }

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


    public void fetchMembers() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        // The user id goes under the fixed ApiConfig key, not the key name read from preferences
        // as on the other screens.
        keys.add(ApiConfig.KEY_USER_ID);
        values.add(prefs.getUserId());

        keys.add(prefs.getHashKey());
        // The hash input is the timestamp text followed by the salt, so it does not depend on the
        // user.
        values.add(prefs.hash(LoadingDialog.getTimeStamp() + ApiConfig.HASH_SALT));
        api.post(ApiConfig.URL_TEAM, keys, values, ApiConfig.getHeaders(context), new ResponseListener() {

            @Override
            public void onSuccess(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            parseTeam(response);
                            // A status other than "True" toasts the server message but still falls
                            // through to setupList, which then shows the current list.
                            if (teamCls.getStatus().equalsIgnoreCase("True")) {
                                if (teamCls.getData() != null) list = teamCls.getData();
                            } else {
                                Toast.makeText(context, "" + teamCls.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // Runs after any reply that parses, so the view gets an adapter even
                            // when there are no members.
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

    public void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycle.setLayoutManager(layoutManager);
        TeamAdapter teamAdapter = new TeamAdapter(context, list);
        recycle.setAdapter(teamAdapter);
    }

    /**
     * Dismisses the loader first, so it closes on any reply that reaches here; a null reply
     * returns null and leaves teamCls as it was.
     */
    public TeamCls parseTeam(String v) {
        loader.dismiss();
        if (v != null) {
            teamCls = new com.google.gson.Gson().fromJson(v, TeamCls.class);
            return teamCls;
        }
        return null;
    }
}
