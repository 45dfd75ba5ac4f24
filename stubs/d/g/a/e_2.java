/* Stand-in for the rating prompt library (not served here), keeping its state in SharedPreferences. */
package d.g.a;

import android.content.Context;
import android.content.DialogInterface;

/** Cancelling the prompt counts as "later". */
public class e_2 implements DialogInterface.OnCancelListener {
    public final Context context;

    public e_2(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        g_2.askLater(context);
    }
}
