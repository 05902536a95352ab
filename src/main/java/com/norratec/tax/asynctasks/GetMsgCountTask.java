/*
 * Fetches a web page off the main thread and takes the text of its font elements as a message
 * count. The count is handed to the listener on the main thread. An I/O failure or blank text
 * yields "0", so the listener gets "0" rather than an empty value.
 */
package com.norratec.tax.asynctasks;

import android.os.AsyncTask;

import com.norratec.conf.SysConf;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class GetMsgCountTask extends AsyncTask<Void, Void, String> implements SysConf {

    private OnPostGetMsgCountListener onPostGetMsgCountListener;

    private String relativeUrl;

    public GetMsgCountTask(OnPostGetMsgCountListener onPostGetMsgCountListener, String relativeUrl) {
        this.onPostGetMsgCountListener = onPostGetMsgCountListener;
        this.relativeUrl = relativeUrl;
    }

    @Override
    protected String doInBackground(Void... params) {
        String count;
        try {
            URL web = new URL(relativeUrl);
            // 15秒超时
            Document doc = Jsoup.parse(web, MAX_CONNECTION_TIMEOUT);
            Elements elements = doc.getElementsByTag("font");
            // The text of all matching elements is joined with spaces, so a page with several font
            // tags gives more than one number.
            count = elements.text();
        } catch (IOException e) {
            e.printStackTrace();
            count = "0";
        }
        return StringUtils.isBlank(count) ? "0" : count;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        onPostGetMsgCountListener.postGetMsgCount(s);
    }

    public interface OnPostGetMsgCountListener {
        void postGetMsgCount(String result);
    }
}
