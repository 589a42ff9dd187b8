// Stand-in for Toasty (es.dmoral.toasty), which no registry serves: success and error toasts. Each returns a
// plain android.widget.Toast holding the message (no tint or icon; withIcon is accepted and not drawn).
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {

    private Toasty() {
    }

    public static Toast success(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
