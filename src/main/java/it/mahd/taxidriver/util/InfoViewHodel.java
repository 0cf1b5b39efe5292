/*
 * Holds one list row's icon, title and content views for reuse by the adapter.
 */
package it.mahd.taxidriver.util;

import android.widget.ImageView;
import android.widget.TextView;

public class InfoViewHodel {
    public ImageView icon;
    public TextView txtTitle;
    public TextView txtContent;
}
