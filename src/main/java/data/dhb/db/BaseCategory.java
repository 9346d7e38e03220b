package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * A goods category of the offline base data (table base_category), saved from SynManager/synBaseCategory.
 * category_id is unique, so a later sync replaces the row.
 */
public class BaseCategory extends SugarRecord {
    /**
     * Ids are kept as the server's strings, so compare them as text, not numbers.
     */
    @Column(name = "category_id", unique = true)
    private String category_id;
    @Column(name = "category_name")
    private String category_name;
    @Column(name = "parent_id")
    private String parent_id;
}
