/*
 * Mutable serializable wrapper around one show flag, set in the constructor and changeable later
 * through setShow.
 */
package cn.talverio.zti.biz.ui.transfer.web;

import java.io.Serializable;

public final class VisibilityState implements Serializable {
    private boolean show;

    public VisibilityState(boolean show) {
        this.show = show;
    }

    public final boolean getShow() {
        return this.show;
    }

    public final void setShow(boolean value) {
        this.show = value;
    }
}
