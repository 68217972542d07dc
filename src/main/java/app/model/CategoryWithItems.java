/*
 * Serializable pairing of an integer category with a nullable list of CustomApp entries, and both
 * can be replaced through setters.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public final class CategoryWithItems implements Serializable {
    private int category;
    @org.jetbrains.annotations.Nullable
    private List<CustomApp> list;

    public CategoryWithItems(int category, @org.jetbrains.annotations.Nullable List<CustomApp> list) {
        this.category = category;
        this.list = list;
    }

    public final int getCategory() {
        return this.category;
    }

    @org.jetbrains.annotations.Nullable
    public final List<CustomApp> getList() {
        return this.list;
    }

    public final void setCategory(int category) {
        this.category = category;
    }

    public final void setList(@org.jetbrains.annotations.Nullable List<CustomApp> list) {
        this.list = list;
    }
}
