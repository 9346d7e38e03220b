/*
 * Sugar ORM stores the record, and Parcelable lets it pass between screens. writeToParcel packs
 * the nine fields into one string array, and CREATOR unpacks that array by position into a fresh
 * record. Both must list the fields in the same order, so any new field has to be added to both.
 */
package data.dhb.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * A customer's delivery address in the offline base data (table common_address), saved from
 * SynManager/synCommonAddress and handed between screens as an extra. address_id is unique, so a later
 * sync replaces the row.
 */
public class CommonAddress extends SugarRecord implements Parcelable {
    @Column(name = "address_id", unique = true)
    private String address_id;
    @Column(name = "client_id")
    private String client_id;
    private String consignee;
    private String contact;
    private String phone;
    @Column(name = "city_id")
    private String city_id;
    private String address;
    @Column(name = "address_detail")
    private String address_detail;
    /** "T" for the customer's default address. */
    @Column(name = "is_default")
    private String is_default;

    /**
     * Sugar needs this to build records from query rows, and CREATOR below uses it too.
     */
    public CommonAddress() {
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getContact() {
        return contact;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getIs_default() {
        return is_default;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only these nine fields travel; the Sugar row id is not written, so an unparcelled copy
        // carries no id.
        out.writeStringArray(new String[]{address_id, client_id, consignee, contact, phone, city_id, address, address_detail, is_default});
    }

    public static final Creator<CommonAddress> CREATOR = new Creator<CommonAddress>() {
        @Override
        public CommonAddress createFromParcel(Parcel in) {
            // Reads the array in the order it was written: index 0 is address_id and index 8 is
            // is_default, matching writeToParcel.
            String[] v = in.createStringArray();
            CommonAddress a = new CommonAddress();
            a.address_id = v[0];
            a.client_id = v[1];
            a.consignee = v[2];
            a.contact = v[3];
            a.phone = v[4];
            a.city_id = v[5];
            a.address = v[6];
            a.address_detail = v[7];
            a.is_default = v[8];
            return a;
        }

        @Override
        public CommonAddress[] newArray(int size) {
            return new CommonAddress[size];
        }
    };
}
