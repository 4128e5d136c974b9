/*
 * Stand-in for the ad service's client, which no registry serves. It fetches the ad list with
 * AdsFetchTask (from the "ads.url" setting), keeps the package of each advertised app and opens
 * an advertised app's store page.
 */
package com.sdk.ads.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdsFetchTask;

public class AdsManager {
    private static AdsManager instance;
    private Context context;
    private List<String> packages = new ArrayList<>();

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        new AdsFetchTask(this.context).execute();
    }

    /**
     * Reads a JSON list of ads, each an object naming the advertised app's "packageName", in
     * place of the ads held before. Returns whether any ad was found.
     */
    public boolean parseAdsModel(String response, boolean fromServer) {
        List<String> parsed = new ArrayList<>();
        try {
            JSONArray ads = new JSONArray(response);
            for (int i = 0; i < ads.length(); i++) {
                parsed.add(ads.getJSONObject(i).getString("packageName"));
            }
        } catch (JSONException e) {
            parsed.clear();
        }
        packages = parsed;
        return !parsed.isEmpty();
    }

    public void parseDone() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_ads_loaded"));
    }

    public void openMarket(Context context) {
        if (packages.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packages.get(0)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app on this device.
        }
    }
}
