/* Stand-in for the rating prompt library (not served here), keeping its state in SharedPreferences. */
package d.g.a;

import android.content.Context;
import android.content.DialogInterface;

/** "Later": asks again once the days have passed. */
public class c_2 implements DialogInterface.OnClickListener {
    public final Context context;

    public c_2(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        g_2.askLater(context);
    }
}
