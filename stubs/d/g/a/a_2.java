/* Stand-in for the rating prompt library (not served here), keeping its state in SharedPreferences. */
package d.g.a;

import com.almenex.allvideodownloader.R;

/** The prompt's default texts, in the app's strings. */
public class a_2 {
    public static final int rta_dialog_title = R.string.rta_dialog_title;
    public static final int rta_dialog_message = R.string.rta_dialog_message;
    public static final int rta_dialog_cancel = R.string.rta_dialog_cancel;
    public static final int rta_dialog_no = R.string.rta_dialog_no;
    public static final int rta_dialog_ok = R.string.rta_dialog_ok;
}
