package com.rs.dhb.categry.model;

/** One row of the expandable category tree (Category5Adapter): a category, its depth and its parent row. */
public class ItemData {
    public final CategoryResult.CategoryItem item;
    public final ItemData parent;
    public final int level;
    public boolean expanded;

    public ItemData(CategoryResult.CategoryItem item, ItemData parent) {
        this.item = item;
        this.parent = parent;
        // A root is level 0 and each child sits one level below its parent; for example a
        // third-level row is 2.
        this.level = parent == null ? 0 : parent.level + 1;
    }

    @Override
    public String toString() {
        // The category name is the shown text; item must not be null.
        return item.category_name;
    }
}
