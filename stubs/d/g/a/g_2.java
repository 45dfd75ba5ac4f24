/* Stand-in for the rating prompt library (not served here), keeping its state in SharedPreferences. */
package d.g.a;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class g_2 {
    static final String PREFS = "rate_prompt";
    /** Install date. */
    public static Date a = new Date();
    /** Launch count. */
    public static int b;
    /** Opted out: never ask again. */
    public static boolean c;
    /** When the user last chose to be asked later. */
    public static Date d_4 = new Date(0);
    public static a_2 e = new a_2(7, 10);
    /** The prompt that is showing, if any. */
    public static WeakReference<AlertDialog> f;

    /** Records a launch, and the install date on the first one. */
    public static void c(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final long now = System.currentTimeMillis();
        a = new Date(prefs.getLong("install_date", now));
        b = prefs.getInt("launch_times", 0) + 1;
        c = prefs.getBoolean("opt_out", false);
        d_4 = new Date(prefs.getLong("ask_later_date", 0));
        prefs.edit().putLong("install_date", a.getTime()).putInt("launch_times", b).apply();
    }

    /** Whether the prompt is due: not opted out, and enough launches or days since install and since "later". */
    public static boolean a() {
        if (c) {
            return false;
        }
        if (b >= e.c) {
            return true;
        }
        final long threshold = TimeUnit.DAYS.toMillis(e.b);
        final long now = new Date().getTime();
        return now - a.getTime() >= threshold && now - d_4.getTime() >= threshold;
    }

    static void optOut(Context context) {
        c = true;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("opt_out", true).apply();
    }

    static void askLater(Context context) {
        d_4 = new Date();
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("ask_later_date", d_4.getTime()).apply();
    }

    /** The prompt's settings: days and launches before it is due, and its texts (0: the default). */
    public static class a_2 {
        public final int b;
        public final int c;
        public boolean i = true;
        public int titleId;
        public int messageId;
        public int cancelId;
        public int noId;
        public int okId;

        public a_2(int days, int launches) {
            this.b = days;
            this.c = launches;
        }

        public static int a(a_2 config) {
            return config.titleId;
        }

        public static int b(a_2 config) {
            return config.messageId;
        }

        public static int c(a_2 config) {
            return config.cancelId;
        }

        public static int d(a_2 config) {
            return config.noId;
        }

        public static int e(a_2 config) {
            return config.okId;
        }
    }
}
