/* Stand-in for the rating prompt library (not served here), keeping its state in SharedPreferences. */
package d.g.a;

import android.content.DialogInterface;

/** Forgets the prompt once it is gone, so a new one may show. */
public class f_2 implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (g_2.f != null) {
            g_2.f.clear();
        }
    }
}
