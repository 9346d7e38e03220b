package data.dhb.db;

import com.orm.SugarRecord;

/** A combo package in a customer's cart (table package_item), kept per account and combo id. */
public class PackageItem extends SugarRecord {
    /**
     * Each row is scoped to one account, so one table holds the packages of several accounts.
     */
    private String accountId;
    private String comboId;
    private String packageId;
    /**
     * Price and quantity are doubles, so sums can pick up binary rounding; 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double packagePrice;
    private double number;
    /** JSON of the package's goods. */
    private String packages;
    /** How many goods the package holds. */
    private int kind;
    private double acount;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackagePrice(double packagePrice) {
        this.packagePrice = packagePrice;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setAcount(double acount) {
        this.acount = acount;
    }
}
