package cn.talverio.zti.biz.ui.home.page;

import a4.d;

import android.view.View;
import android.widget.TextView;

/**
 * The page lifecycle is init and release. A click supplies the text view and the event view.
 */
public interface HomePageListener {
    void onInit();

    void onClick(@d TextView textView, @d View eventView);

    void onRelease();
}
