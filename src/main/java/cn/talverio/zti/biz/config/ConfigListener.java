package cn.talverio.zti.biz.config;

import a4.d;
import a4.e_2;

/**
 * Implementations are notified through onConfigChanged and expose a view model.
 */
public interface ConfigListener {
    void onConfigChanged();

    @e_2
    EventViewModel getViewModel();

    final class Factory {
        @e_2
        public static EventViewModel createViewModel(@d ConfigListener listener) {
            return null;
        }
    }
}
