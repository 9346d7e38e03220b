package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

import java.io.Serializable;

/**
 * A customer of the offline base data (table base_client), saved from SynManager/synBaseClient and
 * handed between screens as an extra. base_client_id is unique, so a later sync replaces the row.
 */
public class BaseClient extends SugarRecord implements Serializable {
    /**
     * Unique, so syncing a customer again replaces its row instead of adding a second one.
     */
    @Column(name = "base_client_id", unique = true)
    private String base_client_id;
    @Column(name = "client_id")
    private String client_id;
    @Column(name = "client_name")
    private String client_name;
    private String contact;
    private String phone;
    /**
     * Stored by the sync but have no getters here.
     */
    private String mobile;
    private String pinyin;
    @Column(name = "area_id")
    private String area_id;
    @Column(name = "clearing_form")
    private String clearing_form;

    public String getBase_client_id() {
        return base_client_id;
    }

    public String getClient_name() {
        return client_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getClearing_form() {
        return clearing_form;
    }
}
