package com.rs.dhb.me.activity;

/**
 * The store page, which the code only starts with extra "adUrl" (the page address): shows that page, as the
 * advert page does.
 */
public class StoreActivity extends ADActivity {
}
