/*
 * Callback for configuration changes that also exposes an optional EventViewModel; Factory ignores
 * the listener it is given and returns a new EventViewModel.
 */
package cn.talverio.zti.biz.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConfigListener {
    void onConfigChanged();

    @Nullable
    EventViewModel getViewModel();

    final class Factory {
        @Nullable
        public static EventViewModel createViewModel(@NotNull ConfigListener listener) {
            return new EventViewModel();
        }
    }
}
