/*
 * Binds a list of Location objects to numbered address rows. Each row has an arrow shown only on
 * the selected index and a check button that toggles the location's isSuccess flag and reports it
 * through CallbackAddAddress. Rows are recycled through a ViewHolder kept in the view tag. On
 * every bind the check image and the button's tag are rebuilt from isSuccess, and the click
 * handler reads that tag.
 */
package it.mahd.taxidriver.util.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.model.Location;

import java.util.List;

public class ListAddressAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<Location> list;
    private boolean isGrid;
    /**
     * Index of the row showing the arrow. The default of -1, kept by the three-argument
     * constructor, matches no row.
     */
    private int selected = -1;
    private CallbackAddAddress callback;

    /**
     * Holds a row's child views so findViewById runs for them only when a row is first inflated.
     */
    static class ViewHolder {
        ImageView icArrow;
        ImageView imageView;
        TextView textView;
        TextView txtNumber;
        ImageButton btnCheck;
    }

    /**
     * Receives the clicked row's position, the whole backing list, and whether the click unchecked
     * the row.
     */
    public interface CallbackAddAddress {
        void onCheckButton(int position, List<Location> list, boolean isCancel);
    }

    /**
     * The selected argument picks the one row that displays the arrow icon.
     */
    public ListAddressAdapter(Context context, List<Location> list, int selected, CallbackAddAddress callback) {
        this.layoutInflater = LayoutInflater.from(context);
        this.isGrid = isGrid;
        this.list = list;
        this.selected = selected;
        this.callback = callback;
    }

    public ListAddressAdapter(Context context, List<Location> list, CallbackAddAddress callback) {
        this.layoutInflater = LayoutInflater.from(context);
        this.isGrid = isGrid;
        this.list = list;
        this.callback = callback;

    }

    @Override
    public int getCount() {
        // Follows the list's size at call time, so changes to the shared list show after the
        // adapter is notified.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Location.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_add_address_navigation, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView
                    .findViewById(R.id.txt_end_address);
            holder.txtNumber = (TextView) convertView
                    .findViewById(R.id.txtNumber);
            holder.icArrow = (ImageView) convertView
                    .findViewById(R.id.icSelect);
            holder.btnCheck = (ImageButton) convertView.findViewById(R.id.btnCheck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The parent's context supplies the drawables used here and in the click handler.
        final Context context = parent.getContext();
        holder.textView.setText(list.get(position).getAddr());
        // Row numbers start at 1, so position 0 is labelled "1".
        holder.txtNumber.setText(String.valueOf(position + 1));
        holder.btnCheck.setTag(false);
        final ViewHolder finalHolder = holder;
        // The listener is replaced on every bind so a recycled row reports its current position,
        // not the one it was built for.
        holder.btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) finalHolder.btnCheck.getTag() == false) {
                    finalHolder.btnCheck.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_button));
                    finalHolder.btnCheck.setTag(true);
                } else {
                    finalHolder.btnCheck.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_uncheck_button));
                    finalHolder.btnCheck.setTag(false);
                }
                // Copying the new tag into the Location is what lets a rebind restore the correct
                // image.
                list.get(position).isSuccess = (Boolean) finalHolder.btnCheck.getTag();
                // isCancel is the inverse of the new state: clicking an unchecked row gives
                // isSuccess true and isCancel false.
                callback.onCheckButton(position, list, !(Boolean) finalHolder.btnCheck.getTag());
            }
        });

        // The selected >= 0 test means the default of -1 never shows an arrow.
        if (selected >= 0 && selected == position) {
            holder.icArrow.setVisibility(View.VISIBLE);
        } else {
            holder.icArrow.setVisibility(View.INVISIBLE);
        }
        // img1 and img2 are hidden for the first and last row only; a recycled row shows them again.
        if (position == 0) {
            convertView.findViewById(R.id.img1).setVisibility(View.INVISIBLE);
        } else {
            convertView.findViewById(R.id.img1).setVisibility(View.VISIBLE);
        }
        // A one-item list has position 0 as both first and last row, so img1 and img2 are both
        // hidden.
        if (position == list.size() - 1) {
            convertView.findViewById(R.id.img2).setVisibility(View.INVISIBLE);

        } else {
            convertView.findViewById(R.id.img2).setVisibility(View.VISIBLE);
        }
        //gan bieu tuong button check
        if (list.get(position).isSuccess == true) {
            // Overrides the false tag set above, so the button's state always comes from the
            // Location and a recycled row never keeps another row's check.
            holder.btnCheck.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_button));
            holder.btnCheck.setTag(true);
        } else {
            holder.btnCheck.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_uncheck_button));
            holder.btnCheck.setTag(false);
        }

        return convertView;
    }
}
