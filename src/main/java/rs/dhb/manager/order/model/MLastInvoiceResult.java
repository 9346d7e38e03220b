package rs.dhb.manager.order.model;

/** SynManager/getLastOrderInvoice: the invoice of the customer's last order. */
public class MLastInvoiceResult {
    private MOrderDetailResult.MInvoiceInfo data;

    public MOrderDetailResult.MInvoiceInfo getData() {
        return data;
    }
}
