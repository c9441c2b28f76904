/*
 * Caches references to the views of one result row: name, address, email, distance, expand icons,
 * and the phone and detail panels.
 */
package publici.notari.notaripublici;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListViewHolder {
    TextView tvName;
    TextView tvLocalitateAndAddress;
    TextView tvEmail;
    TextView tvDistance;
    ImageView ivLess;
    ImageView ivMore;
    LinearLayout lnTelefon;
    LinearLayout lnDetails;
}
