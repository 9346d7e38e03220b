/*
 * Drives the pay screens against a fresh local BackendServer per test, and checks both what the
 * screens show and what the server's shop data records. Most tests submit the filled cart as an
 * order with submitOrder, build the pay-method screen from its answer with paySubmitted and
 * payScreen, and pick a method by list position with choose. They then confirm and follow the
 * started intent by hand. The combined-payment tests start from OrderCombinePayActivity instead.
 * The card test drives AddBankCardActivity, reading its private fields with field and capturing
 * standard output to get the SMS code.
 */
package com.rs.dhb.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.Answers;
import com.rs.dhb.order.activity.OrderCombinePayActivity;
import com.rs.dhb.order.model.OrderFilterBean;
import com.rs.dhb.pay.activity.AddBankCardActivity;
import com.rs.dhb.pay.activity.PayFinishNewActivity;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rs.dhb.pay.model.BindBankCardResult;
import com.rs.dhb.shoppingcar.CheckoutTest;
import com.rs.dhb.shoppingcar.model.CartRerurnBackResult;
import com.rsung.dhbplugin.json.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import dhb.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order, combined payment and binding a card, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Replaced in setUp for every test, so no test sees orders, payments or cards left by another.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        // Set before signIn and any page, so all of them talk to this test's server.
        C.BaseUrl = backend.baseUrl();
        Answers.signIn(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Submits the filled cart as an order, as the checkout screen does; returns its answer's data. */
    private static String submitOrder() throws InterruptedException {
        // Address 1 and the delivery mode are fixed. The whole answer text is returned, and
        // callers parse data.orders_num from it.
        CheckoutTest.fillCart();
        Map<String, Object> submit = new HashMap<>();
        submit.put("address_id", "1");
        submit.put("distrib_mode", "送货上门");
        return CheckoutTest.post("DingHuo", "orderSubmit", submit);
    }

    private JsonObject order(String ordersNum) {
        // Reads the server's stored order by its number, so assertions see what the server holds
        // rather than what a screen shows.
        return backend.shop().find("orders", "orders_num", ordersNum);
    }

    /** The pay-method screen of an intent, once its methods are listed. */
    private static PayMethodChoiceActivity payScreen(Intent intent) throws InterruptedException {
        PayMethodChoiceActivity pay = Robolectric.buildActivity(PayMethodChoiceActivity.class, intent).setup().get();
        ListView methods = pay.findViewById(R.id.addorder_pay_method);
        // The screen is returned only once its method list has rows, so choose can index into it.
        Answers.runMainLooperUntil(() -> methods.getCount() > 0);
        return pay;
    }

    private static void choose(PayMethodChoiceActivity pay, int position) {
        ListView methods = pay.findViewById(R.id.addorder_pay_method);
        // getView builds a fresh row for the position because performItemClick takes a view, and
        // the position doubles as the id.
        methods.performItemClick(methods.getAdapter().getView(position, null, methods), position, position);
    }

    private static Intent paySubmitted(String answer) {
        // The submit answer's data object becomes the payData extra, and the type and from extras
        // name the entry path as paying a just-submitted order.
        CartRerurnBackResult submitted = JsonUtils.fromJson(answer, CartRerurnBackResult.class);
        return new Intent(RuntimeEnvironment.getApplication(), PayMethodChoiceActivity.class)
                .putExtra("payData", submitted.getData()).putExtra("type", "pay").putExtra("from", "submit_order");
    }

    @Test
    public void cashOnDeliverySettlesTheOrderAndTheResultShowsPaid() throws Exception {
        String answer = submitOrder();
        String num = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("orders_num").getAsString();
        PayMethodChoiceActivity pay = payScreen(paySubmitted(answer));
        assertEquals(num, ((TextView) pay.findViewById(R.id.pay_order_id)).getText().toString());

        // Positions index the listed methods, so they hold only while the server lists its methods
        // in the same order.
        choose(pay, 4); // 货到付款
        pay.findViewById(R.id.pay_confirm).performClick();
        // Peek is used while polling so the intent stays queued for getNextStartedActivity below.
        Answers.runMainLooperUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayFinishNewActivity.class.getName(), next.getComponent().getClassName());
        // Cash on delivery settles the order on the server at once, so account_paid equals
        // order_total.
        assertEquals(order(num).get("order_total").getAsString(), order(num).get("account_paid").getAsString());

        PayFinishNewActivity finish = Robolectric.buildActivity(PayFinishNewActivity.class, next).setup().get();
        TextView tips = finish.findViewById(R.id.pay_finish_tips);
        // Advancing the clock a second lets the finish page's delayed check run before polling for
        // its tips text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Answers.runMainLooperUntil(() -> "付款成功".equals(tips.getText().toString()));
        assertEquals("付款成功", tips.getText().toString());
        assertEquals("货到付款", ((TextView) finish.findViewById(R.id.pay_finish_yck)).getText().toString());
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        String answer = submitOrder();
        String num = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("orders_num").getAsString();
        PayMethodChoiceActivity pay = payScreen(paySubmitted(answer));

        choose(pay, 1); // 支付宝
        pay.findViewById(R.id.pay_confirm).performClick();
        // The server answers the Alipay payment as unpaid, so the screen only toasts and starts no
        // result page. The payment row stays unpaid and the order gets no account_paid.
        Answers.runMainLooperUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("unpaid", backend.shop().find("payments", "method", "Alipay").get("status").getAsString());
        assertFalse(order(num).has("account_paid"));
    }

    @Test
    public void combinedPaymentPaysBothUnpaidOrdersFromTheDeposit() throws Exception {
        String first = JsonParser.parseString(submitOrder()).getAsJsonObject().getAsJsonObject("data").get("orders_num").getAsString();
        String second = JsonParser.parseString(submitOrder()).getAsJsonObject().getAsJsonObject("data").get("orders_num").getAsString();
        // The filter's amount is the sum of both totals; for example, totals 25.00 and 30.00 give
        // 55.0 through String.valueOf.
        double total = Double.parseDouble(order(first).get("order_total").getAsString())
                + Double.parseDouble(order(second).get("order_total").getAsString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCombinePayActivity.class)
                .putExtra("orders_filter", new OrderFilterBean("2", String.valueOf(total), new HashMap<>(), null));
        Activity combine = Robolectric.buildActivity(OrderCombinePayActivity.class, intent).setup().get();
        RecyclerView list = combine.findViewById(R.id.order_combine_pay_recycler);
        Answers.runMainLooperUntil(() -> list.getAdapter() != null);
        // Both unpaid orders must be listed before the pay button is tapped.
        assertEquals(2, list.getAdapter().getItemCount());

        combine.findViewById(R.id.order_combine_pay_ll2).performClick();
        Answers.runMainLooperUntil(() -> shadowOf(combine).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(combine).getNextStartedActivity();
        // Order numbers are joined with a comma in list order, and the count travels as a string.
        assertEquals(first + "," + second, payIntent.getStringExtra("orderNum"));
        assertEquals("2", payIntent.getStringExtra("unPayOrderCount"));

        PayMethodChoiceActivity pay = payScreen(payIntent);
        // Tapping the balance row selects deposit payment, which the method extra of the started
        // intent confirms.
        pay.findViewById(R.id.rl_pay_balance).performClick();
        pay.findViewById(R.id.pay_confirm).performClick();
        Answers.runMainLooperUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("depositpay", shadowOf(pay).getNextStartedActivity().getStringExtra("method"));
        assertEquals("已付款", order(first).get("pay_status").getAsString());
        assertEquals("已付款", order(second).get("pay_status").getAsString());
        // Both orders come out of one deposit balance, keyed by client 2001. The assertion takes
        // that balance as 100 before paying and allows a thousandth for floating-point rounding.
        assertEquals(100 - total, backend.shop().data.getAsJsonObject("deposit_balances").get("2001").getAsDouble(), 0.001);
    }

    @Test
    public void aTransferKeepsTheResultPendingUntilTheReceiptIsConfirmed() throws Exception {
        String answer = submitOrder();
        String num = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("orders_num").getAsString();
        PayMethodChoiceActivity pay = payScreen(paySubmitted(answer));
        // A transfer only records an offline payment, so the order stays unpaid until the receipt
        // is confirmed.
        choose(pay, 3); // 转账支付
        pay.findViewById(R.id.pay_confirm).performClick();
        Answers.runMainLooperUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        PayFinishNewActivity finish = Robolectric.buildActivity(PayFinishNewActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        TextView tips = finish.findViewById(R.id.pay_finish_tips);
        // The first check runs after a second on the clock. The real sleep gives its request time
        // to reach the server and answer before idle delivers the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付验证中...", tips.getText().toString());
        assertFalse(order(num).has("account_paid"));

        // the salesperson confirms the receipt
        String client = AppUtils.channelCode;
        AppUtils.channelCode = backend.shop().open(backend.shop().find("accounts", "login_name", "sales01")).skey;
        Map<String, Object> val = new HashMap<>();
        val.put("payment_id", backend.shop().find("payments", "method", "Offline").get("payment_id").getAsString());
        CheckoutTest.post("OrderManager", "moneyOrdersReceipts", val);
        AppUtils.channelCode = client;
        // Confirming the receipt marks the order paid on the server before the finish page learns
        // of it.
        assertEquals("已付款", order(num).get("pay_status").getAsString());
        // Five seconds of clock let the finish page check again and see the order now paid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Answers.runMainLooperUntil(() -> "付款成功".equals(tips.getText().toString()));
        assertEquals("付款成功", tips.getText().toString());
    }

    @Test
    public void payTappedBeforeTheCombinedListArrivesDoesNotFail() throws Exception {
        // the list is refused, so it never arrives
        com.sun.net.httpserver.HttpServer refusing = Answers.answering("300", "busy");
        // The combined list request goes to a server answering code 300 with busy, so the list
        // never loads.
        C.BaseUrl = Answers.url(refusing);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCombinePayActivity.class)
                    .putExtra("orders_filter", new OrderFilterBean("2", "20.00", new HashMap<>(), null));
            Activity combine = Robolectric.buildActivity(OrderCombinePayActivity.class, intent).setup().get();
            combine.findViewById(R.id.order_combine_pay_ll2).performClick();
            // Tapping pay with no list loaded must neither throw nor close the page.
            assertFalse(combine.isFinishing());
        } finally {
            // Stopped in finally so a failing assertion still frees the refusing server. The
            // backend from setUp is stopped by tearDown as usual.
            refusing.stop(0);
        }
    }

    @Test
    public void uncheckingAnOrderLeavesItOutOfTheCombinedPayment() throws Exception {
        String first = JsonParser.parseString(submitOrder()).getAsJsonObject().getAsJsonObject("data").get("orders_num").getAsString();
        String second = JsonParser.parseString(submitOrder()).getAsJsonObject().getAsJsonObject("data").get("orders_num").getAsString();
        // The string total is passed as is, so the filter's amount covers both orders before one
        // is unchecked.
        String total = String.valueOf(Double.parseDouble(order(first).get("order_total").getAsString())
                + Double.parseDouble(order(second).get("order_total").getAsString()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCombinePayActivity.class)
                .putExtra("orders_filter", new OrderFilterBean("2", total, new HashMap<>(), null));
        Activity combine = Robolectric.buildActivity(OrderCombinePayActivity.class, intent).setup().get();
        RecyclerView list = combine.findViewById(R.id.order_combine_pay_recycler);
        Answers.runMainLooperUntil(() -> list.getAdapter() != null);
        // A tall layout turns the rows into child views, so the first row's select box can be
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Rows start selected, so tapping the first row's box leaves one order selected, which the
        // count shows.
        list.getChildAt(0).findViewById(R.id.item_combine_pay_select).performClick();
        assertEquals("已选1单", ((TextView) combine.findViewById(R.id.order_combine_pay_select_num)).getText().toString());

        combine.findViewById(R.id.order_combine_pay_ll2).performClick();
        Answers.runMainLooperUntil(() -> shadowOf(combine).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(combine).getNextStartedActivity();
        // Only the still-selected second order, with its own total as the price, reaches the pay
        // intent.
        assertEquals(second, payIntent.getStringExtra("orderNum"));
        assertEquals(order(second).get("order_total").getAsString(), payIntent.getStringExtra("price"));
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndTheRightOneBindsTheCard() throws Exception {
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        // bankCards is filled from the server's answer, and waiting on it means the bank popup has
        // entries to pick.
        Answers.runMainLooperUntil(() -> field(add, "bankCards") != null);
        add.findViewById(R.id.im_bank_list).performClick();
        // Robolectric keeps the latest popup shown, which here is the bank list opened by the tap
        // above.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView banks = popup.getContentView().findViewById(R.id.listView_bank_card);
        // The click handler needs no row view here, and position 0 picks the first bank.
        banks.performItemClick(null, 0, 0); // 工商银行
        ((TextView) add.findViewById(R.id.edit_bank_code)).setText("6222020000001234");
        ((TextView) add.findViewById(R.id.edit_id_card_name)).setText("Li Wei");
        ((TextView) add.findViewById(R.id.edit_id_card_num)).setText("110101199001011234");
        ((TextView) add.findViewById(R.id.edit_phone_num)).setText("13800000001");
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream sms = new java.io.ByteArrayOutputStream();
        // Standard output is captured while the SMS is requested, because the server prints the
        // code there. It is restored in finally so later output is not swallowed.
        System.setOut(new java.io.PrintStream(sms, true));
        try {
            add.findViewById(R.id.yzm_btn).performClick();
            // the page keeps the bind id the SMS answer gives
            Answers.runMainLooperUntil(() -> {
                // The page keeps the SMS answer's bind id in bindBankCard. Once it is non-empty,
                // the server has answered and printed the code.
                String bindId = ((BindBankCardResult.BindBankCard) field(add, "bindBankCard")).getBindID();
                return bindId != null && !bindId.isEmpty();
            });
        } finally {
            System.setOut(out);
        }
        // the code, read where the README says: the SMS the stand-in prints on the server's output
        java.util.regex.Matcher sent = java.util.regex.Pattern.compile("13800000001: card binding code (\\d{6})").matcher(sms.toString());
        // The captured text is the failure message, so a missing code shows what was printed
        // instead.
        assertTrue(sms.toString(), sent.find());
        String code = sent.group(1);
        add.findViewById(R.id.check_agreement).performClick();

        ((TextView) add.findViewById(R.id.edt_vld)).setText(code.equals("000000") ? "111111" : "000000");
        add.findViewById(R.id.tv_confirm).performClick();
        Answers.runMainLooperUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // The refused code leaves the page open and stores no card on the server.
        assertEquals(0, backend.shop().list("bank_cards").size());

        ((TextView) add.findViewById(R.id.edt_vld)).setText(code);
        add.findViewById(R.id.tv_confirm).performClick();
        Answers.runMainLooperUntil(add::isFinishing);
        // Result code 200 is what the page sets on a successful bind.
        assertEquals(200, shadowOf(add).getResultCode());
        String num = JsonParser.parseString(submitOrder()).getAsJsonObject().getAsJsonObject("data").get("orders_num").getAsString();
        Map<String, Object> val = new HashMap<>();
        val.put("orders_num", num);
        // The bind is checked through the pay methods of a new order, which must list the
        // quick-pay entry with the bank and the card number's last four digits.
        String methods = CheckoutTest.post("PayCenter", "getPayMethods", val);
        assertTrue(methods, methods.contains("快捷支付 (工商银行 尾号1234)"));
    }

    /** A private field of the page: what its server's answers left there. */
    private static Object field(Object page, String name) {
        try {
            // Only fields declared on the page's own class are found. Any reflection failure
            // becomes an AssertionError, so the test fails rather than erroring.
            java.lang.reflect.Field f = page.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
