/* Stand-in for the rating prompt library (not served here), keeping its state in SharedPreferences. */
package d.g.a;

import android.content.Context;
import android.content.DialogInterface;

/** "No, thanks": asks no more. */
public class d_2 implements DialogInterface.OnClickListener {
    public final Context context;

    public d_2(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        g_2.optOut(context);
    }
}
