/*
 * Lifecycle callbacks for the home page: init, a click with a TextView and its event view, and
 * release.
 */
package cn.talverio.zti.biz.ui.home.page;

import org.jetbrains.annotations.NotNull;

import android.view.View;
import android.widget.TextView;

public interface HomePageListener {
    void onInit();

    void onClick(@NotNull TextView textView, @NotNull View eventView);

    void onRelease();
}
