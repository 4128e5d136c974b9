/*
 * Downloads ad data with an HTTP GET on a background thread and hands the text to AdsManager.
 * doInBackground delegates to fetchAds, which joins the response body into one string and returns
 * parseAdsModel's verdict on it. onPostExecute then delegates to onAdsFetched, which calls
 * parseDone on the main thread only when that verdict is true.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.sdk.ads.manager.AdsManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdsFetchTask extends AsyncTask<Void, Void, Boolean> {

    private String url;
    private Context context;

    public AdsFetchTask(Context context){
        // The "ads.url" setting points the fetch at another server, such as one on this machine.
        this.url = System.getProperty("ads.url", "https://ads-api.example/apigetads/apigetads");
        this.context = context;
    }

    /**
     * Any exception or a status other than 200 leaves the builder empty or partly filled, and that
     * text is still passed to parseAdsModel, whose result decides success.
     */
    protected Boolean fetchAds(Void... params){

        // get all ads from server
        StringBuilder stringBuilder = new StringBuilder();

        try {
            URL requestUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();

            int responseCode = connection.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK){
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                String line;
                while ((line = reader.readLine()) != null){
                    // readLine drops line terminators, so the lines "{\"a\":" and "1}" are joined
                    // as "{\"a\":1}".
                    stringBuilder.append(line);
                }
                reader.close();
            }
            connection.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // parse all ads

        String response = stringBuilder.toString();
        return AdsManager.getInstance().parseAdsModel(response, true);
    }

    protected void onAdsFetched(Boolean success){
        // Calls the base onPostExecute here because the override below only forwards to this
        // method.
        super.onPostExecute(success);

        if(success){
            // notify that all ads is loaded

            AdsManager.getInstance().parseDone();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Runs on a worker thread, so the blocking network read stays off the main thread.
        return fetchAds(params);
    }

    @Override
    protected void onPostExecute(Boolean success){
        // Runs on the main thread with the value doInBackground returned.
        onAdsFetched(success);
    }
}
