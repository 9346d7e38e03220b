/*
 * Wraps the category sync answer in two levels, so callers reach the categories through
 * getData().getList(); neither level has a setter or constructor.
 */
package rs.dhb.manager.placeod.model;

import java.util.List;

import data.dhb.db.BaseCategory;

/** Every goods category at once (SynManager/synBaseCategory). */
public class MBaseCategoryResult {
    private CategoryData data;

    public CategoryData getData() {
        return data;
    }

    public static class CategoryData {
        private List<BaseCategory> list;

        public List<BaseCategory> getList() {
            return list;
        }
    }
}
