/*
 * Reads the MessageImageModel passed as a serializable extra, shows its formatted time, then
 * branches on its type. Type 1 shows the note and loads the content as an image URL. Any other
 * type, not only 0, shows the content as text and hides the image.
 */
package it.mahd.taxidriver.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenritor.ui.app.kframework.KImageWorkerManager;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.model.MessageImageModel;
import it.mahd.taxidriver.util.UtilView;

/**
 * Shows one notification passed in "extra_data": the text of a text notice (type 0), or the note
 * and the picture at the content URL of an image notice (type 1).
 */
public class DetailMessageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_message);
        // The key must match the one used by whoever starts this activity.
        MessageImageModel message = (MessageImageModel) getIntent().getSerializableExtra("extra_data");
        TextView txtDate = (TextView) findViewById(R.id.txtDate);
        TextView txtContent = (TextView) findViewById(R.id.txtContent);
        ImageView imgContent = (ImageView) findViewById(R.id.imgContent);
        txtDate.setText(UtilView.StringDateToTring(message.getTime()));
        if (message.getType() == 1) {
            txtContent.setText(message.getNote());
            imgContent.setVisibility(View.VISIBLE);
            // Requests the image bounded by the screen width in both directions.
            int width = getResources().getDisplayMetrics().widthPixels;
            KImageWorkerManager.createHttpImageWorker(this, "notification", width, width)
                    .loadImage(message.getContent(), imgContent);
        } else {
            txtContent.setText(message.getContent());
            imgContent.setVisibility(View.GONE);
        }
    }
}
