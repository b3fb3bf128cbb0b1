/*
 * An AsyncTask whose background step builds a GET address and hands it to AdHelper.fetch under the
 * "splash_json" key. The returned array is discarded; only fetch's side effects remain, namely the
 * cached JSON and the AdsHelper links.
 */
package g3;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import f3.StringDecryptor;
import loaders.AdHelper;

/**
 * Run once on the first online start with the app's name: fetches the splash list from the promo
 * server and stores the answer under "splash_json", so a later offline start has a list.
 */
public class AppFetchTask extends AsyncTask<String, Void, Void> {

    public Context context;

    public AppFetchTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... appName) {
        // Only appName[0] is used, so execute needs at least one string. appendQueryParameter
        // percent-encodes it, so spaces or "&" in the name stay inside the one "app" parameter.
        String url = Uri.parse(StringDecryptor.decrypt("E45CC4848388B44E383CC5CB818762327FB839BA77FD15E054F7647A1846F871"))
                .buildUpon().appendQueryParameter("app", appName[0]).build().toString();
        AdHelper.fetch(context, url, "splash_json");
        return null;
    }
}
