package rs.dhb.manager.placeod.activity;

/**
 * A code read by the PDA's own scanner (extra barcode) opens the valet goods list searched by that code; the local
 * search matches goods and unit barcodes.
 */
public class MPDAScanActivity extends MNewPlaceODActivity {
}
