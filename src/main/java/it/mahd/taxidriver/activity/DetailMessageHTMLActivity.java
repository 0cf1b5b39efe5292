/*
 * Displays one message: its note and formatted time go into two text views, and its HTML content
 * is rendered in place without fetching a page.
 */
package it.mahd.taxidriver.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.model.MessageImageModel;
import it.mahd.taxidriver.util.UtilView;

/**
 * Shows an HTML notification (type 3) passed in "extra_data": its note as the title and its
 * content page in a WebView.
 */
public class DetailMessageHTMLActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_message_html);
        // The starting intent must carry a MessageImageModel under "extra_data". The content is
        // loaded with a null base URL, so relative links inside it have no site to resolve
        // against.
        MessageImageModel message = (MessageImageModel) getIntent().getSerializableExtra("extra_data");
        ((TextView) findViewById(R.id.txtTitle)).setText(message.getNote());
        ((TextView) findViewById(R.id.txtDate)).setText(UtilView.StringDateToTring(message.getTime()));
        ((WebView) findViewById(R.id.webContent)).loadDataWithBaseURL(null, message.getContent(),
                "text/html", "UTF-8", null);
    }
}
