package wang.relish.genos;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for genos (wang.relish.genos, a debug panel no registry serves): a plug-in entry of the panel, with a
 * title, a set-up call and a click.
 */
public interface Plugin {
    String title();

    void init(Context context, HttpClientProvider provider);

    void onClick(View view);
}
