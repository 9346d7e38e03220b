package com.rs.dhb.goods.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rs.dhb.R;

/**
 * The share price set-up the goods detail's share dialog opens (extra "goodsId", request 200). The first commit only
 * starts it and reads back "price": the price is typed here and handed back.
 */
public class GoodsShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText price = new EditText(this);
        // Views with ids keep their state, so a typed price survives the activity being recreated.
        price.setId(R.id.price);
        // Digits and a decimal point only, with no sign.
        price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        layout.addView(price);
        Button save = new Button(this);
        save.setId(R.id.save);
        save.setText(R.string.queding);
        save.setOnClickListener(v -> {
            // The price is sent as typed and may be empty. Leaving with back returns
            // RESULT_CANCELED with no "price".
            setResult(RESULT_OK, new Intent().putExtra("price", price.getText().toString()));
            finish();
        });
        layout.addView(save);
        setContentView(layout);
    }
}
