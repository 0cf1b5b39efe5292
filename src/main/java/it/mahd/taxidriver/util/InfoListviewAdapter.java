/*
 * Shows a list of InfoItemModel entries as rows with an icon, a title and a content text. Each row
 * is inflated from the given layout resource, which must contain views with the ids icon, txtTitle
 * and txtContent. Rows are recycled by keeping an InfoViewHodel in each view's tag, so the
 * findViewById lookups happen only once per inflated view. An optional text color is applied when
 * a row is first inflated.
 */
package it.mahd.taxidriver.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.model.InfoItemModel;

import java.util.List;

public class InfoListviewAdapter extends BaseAdapter {
    private Context context;
    private List<InfoItemModel> arrayItem;
    private int resource;
    private LayoutInflater layoutInflater;
    /**
     * Null keeps the layout's own text color.
     */
    private Integer color = null;
    @SuppressLint("ServiceCast")
    public InfoListviewAdapter(Context context, int resource, List<InfoItemModel> objects) {
        this.context = context;
        this.arrayItem = objects;
        this.resource = resource;
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return arrayItem.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private View convertView;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        InfoViewHodel infoHodel;
        if (convertView == null) {
            convertView = layoutInflater.inflate(resource, null);
            infoHodel = new InfoViewHodel();
            infoHodel.icon = (ImageView) convertView.findViewById(R.id.icon);
            infoHodel.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            infoHodel.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
            if(color != null)
            {
                infoHodel.txtTitle.setTextColor(color);
                infoHodel.txtContent.setTextColor(color);
            }
            convertView.setTag(infoHodel);
        } else {
            infoHodel = (InfoViewHodel) convertView.getTag();
        }
        InfoItemModel item = arrayItem.get(position);
        // A null item leaves the row's views untouched, so a recycled row keeps the previous
        // item's icon and texts.
        if (item != null) {
            // Icon 0 means none: it clears a recycled view's previous image.
            infoHodel.icon.setImageResource(item.getIcon());
            infoHodel.txtContent.setText(item.getContent());
            infoHodel.txtTitle.setText(item.getTitle());
        }


        return convertView;
    }

    /**
     * Only rows inflated after this call get the color; rows that were already created and are
     * being recycled keep their earlier color.
     */
    public void setTextColor(int color)
    {
        this.color = color;
    }
}
