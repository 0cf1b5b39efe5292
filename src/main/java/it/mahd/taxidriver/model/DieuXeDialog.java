/*
 * A Dialog that carries a public counter starting at 0 and a TextView slot, both for callers to
 * read and set directly.
 */
package it.mahd.taxidriver.model;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class DieuXeDialog extends Dialog {
    public int count = 0;
    public TextView txtSoCuoc;

    public DieuXeDialog(Context context) {
        super(context);
    }
}
