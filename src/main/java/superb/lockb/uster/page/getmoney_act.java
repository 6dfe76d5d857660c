/*
 * Lets the user ask for a payout of a typed amount and shows their current balance, each through a
 * POST to the backend. onCreate adds the optional banner ads and calls loadBalance once the
 * network check passes. The submit button runs submitRecharge after its own checks. Each request
 * carries the user id and a hash of the user id joined with the user code. Replies are moved onto
 * the UI thread with runOnUiThread, parsed by Gson into paymentCls or responseCls, and read right
 * away; a successful payout calls loadBalance again so the shown total follows it.
 */
package superb.lockb.uster.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import superb.lockb.uster.GsonParse.CountCls;
import superb.lockb.uster.GsonParse.PaymentCls;
import superb.lockb.uster.R;
import superb.lockb.uster.util.ApiClient;
import superb.lockb.uster.util.ApiConfig;
import superb.lockb.uster.util.LoadingDialog;
import superb.lockb.uster.util.NetworkChecker;
import superb.lockb.uster.util.PrefsHelper;
import superb.lockb.uster.util.ResponseListener;

public class getmoney_act extends AppCompatActivity {

    private PrefsHelper prefs;
    private LoadingDialog loader;
    private NetworkChecker checker;
    private ApiClient api;
    private Context context;
    private EditText amount;
    private TextView submit, displaycount;
    /**
     * Set by parseCount for each balance reply and read in the same UI-thread runnable right after
     * parsing.
     */
    private CountCls responseCls;
    /**
     * Set by parsePayment for each payout reply and read right after it, as with responseCls.
     */
    private PaymentCls paymentCls;
    private RelativeLayout bottomRelative, topRelative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_getmoney);
        context = this;
        api = new ApiClient(context);
        loader = new LoadingDialog(context);
        checker = new NetworkChecker(context);
        prefs = new PrefsHelper(context);

        bottomRelative = findViewById(R.id.bottomrelative);
        topRelative = findViewById(R.id.toprelative);
        amount = findViewById(R.id.editrecharge);
        submit = findViewById(R.id.txT_submitrecharge);
        displaycount = findViewById(R.id.txt_displaycount);
        // The loader is closed again in both branches before any request is sent, so it is not up
        // while a reply is awaited.
        loader.show();
        if (checker.isAvailable()) {
            // Banners are built only when an ad unit id is stored, and then each one on its own
            // when its status is "0": top "0" with bottom "1" gives only the top banner.
            if (!prefs.getAdUnitId().equalsIgnoreCase("")) {
                if (prefs.getTopAdStatus().equalsIgnoreCase("0")) {
                    loadTopAd();
                }
                if (prefs.getBottomAdStatus().equalsIgnoreCase("0")) {
                    loadBottomAd();
                }
            } //end of if

            loader.dismiss();
            // Without a network nothing is fetched and the balance text keeps its layout default.
            loadBalance();

        } else {
            loader.dismiss();
            Toast.makeText(context, "Network not available", Toast.LENGTH_LONG).show();
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is refused here; any other text, such as " " or "abc", is
                // sent as the amount for the server to judge.
                if ( amount.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "please! enter valid amount", Toast.LENGTH_LONG).show();
                } else {
                    loader.show();
                    if (checker.isAvailable()) {
                        loader.dismiss();
                        submitRecharge();
                    } else {
                        loader.dismiss();
                        Toast.makeText(context, "network is not available...!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }  //end of oncreate method

    /**
     * Builds a banner from the stored ad unit id, starts its load and appends it to the top
     * container; a second call would add a second banner.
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
     * Same as loadTopAd but appends the banner to the bottom container.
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


    //////////////******************* Method to submit recharge **********************////////
    public void submitRecharge() {
        // Keys and values are parallel lists matched by index, so each key add must be followed by
        // its value add at the same position; the type is fixed at "1" and the account comes from
        // preferences.
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.add(prefs.getUserIdKey());
        values.add(prefs.getUserId());

        keys.add(ApiConfig.KEY_TYPE);
        values.add("1");

        keys.add(ApiConfig.KEY_ACCOUNT);
        values.add(prefs.getRechargeAccount());

        keys.add(ApiConfig.KEY_AMOUNT);
        values.add(amount.getText().toString());
        keys.add(prefs.getHashKey());
        // The hash input is the stored user id and user code joined with no separator, e.g. id
        // "12" and code "ab" give "12ab".
        values.add(prefs.hash(prefs.getUserId() + prefs.getUserCode()));

        // onSuccess hops to the UI thread before touching views; onError toasts the error as
        // given, and a null error shows as "null" through the string concatenation.
        api.post(ApiConfig.URL_PAYMENT, keys, values, ApiConfig.getHeaders(context), new ResponseListener() {
            @Override
            public void onSuccess(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            parsePayment(response);
                            // Status is matched case-insensitively against "True". A reply that
                            // can't be read is told in a toast, and the field keeps what was typed.
                            if (paymentCls.getStatus().equalsIgnoreCase("True")) {
                                Toast.makeText(context, "" + paymentCls.getMessage(), Toast.LENGTH_LONG).show();
                                // The balance is refetched only on a "True" status, so the shown
                                // total follows a completed payout.
                                loadBalance();
                                amount.setText("");
                            } else {
                                amount.setText("");
                                Toast.makeText(context, "" + paymentCls.getMessage(), Toast.LENGTH_LONG).show();
                            }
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
     * A null reply returns null and leaves paymentCls as it was, so the caller reads the previous
     * object, or throws into its catch if there is none yet; malformed JSON throws from Gson into
     * the same catch.
     */
    public PaymentCls parsePayment(String v) {

        if (v != null) {
            paymentCls = new com.google.gson.Gson().fromJson(v, PaymentCls.class);
            return paymentCls;
        }
        return null;
    }

    //////*******************            method to load balance            **********************////////
    public void loadBalance() {
        // Same parallel-list pattern as submitRecharge but with only the user id and hash, so no
        // amount is sent.
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.add(prefs.getUserIdKey());
        values.add(prefs.getUserId());
        keys.add(prefs.getHashKey());
        values.add(prefs.hash(prefs.getUserId() + prefs.getUserCode()));
        api.post(ApiConfig.URL_BALANCE, keys, values, ApiConfig.getHeaders(context), new ResponseListener() {
            @Override
            public void onSuccess(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            parseCount(response);
                            // On "True" the amount goes on a second line after a rupee sign, e.g.
                            // 50 gives "Total Amount:" then "₹50"; otherwise the server message is
                            // toasted and the old text stays.
                            if (responseCls.getStatus().equalsIgnoreCase("True"))
                                displaycount.setText("Total Amount: \n" + "₹" + responseCls.getAmount());
                            else
                                Toast.makeText(context, "" + responseCls.getMessage(), Toast.LENGTH_LONG).show();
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

    } //end of api method

    /**
     * Like parsePayment: null input returns null and leaves responseCls unchanged.
     */
    public CountCls parseCount(String v) {
        if (v != null) {
            responseCls = new com.google.gson.Gson().fromJson(v, CountCls.class);
            return responseCls;
        }
        return null;
    }
}
