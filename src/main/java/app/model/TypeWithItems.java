/*
 * Serializable pairing of an integer type with a nullable list of CustomApp entries, and both can
 * be replaced through setters.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public final class TypeWithItems implements Serializable {
    private int type;
    @org.jetbrains.annotations.Nullable
    private List<CustomApp> list;

    public TypeWithItems(int type, @org.jetbrains.annotations.Nullable List<CustomApp> list) {
        this.type = type;
        this.list = list;
    }

    @org.jetbrains.annotations.Nullable
    public final List<CustomApp> getList() {
        return this.list;
    }

    public final int getType() {
        return this.type;
    }

    public final void setList(@org.jetbrains.annotations.Nullable List<CustomApp> list) {
        this.list = list;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
