/*
 * Robolectric tests of the PayPal payment page that ContainerActivity opens for a Payment and an
 * args Bundle. openPage builds the page with two products, a minimum of 20 USD and a requested
 * amount. pay clicks Pay, runs the queued work, starts PaymentActivity on the intent the page
 * asked for, and hands its result back to the page. The tests then check the choice buttons, the
 * amount field, the toasts and the result the page finishes with.
 */
package com.solrarix.op.google4;

import static com.solrarix.op.google4.TestSupport.finishTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixtatro.onepiece.global.R;
import com.lormebex.sdk.ContainerActivity;
import com.lormebex.sdk.bean.Payment;
import com.lormebex.sdk.bean.Product;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaypalPageTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /**
     * The intro text is label followed by detail, so p2 with label "1100" shows "1100 gold".
     */
    private static Product product(String id, float price, String label) {
        Product product = new Product();
        product.id = id;
        product.price = price;
        product.label = label;
        product.detail = " gold";
        return product;
    }

    /** The page as a caller opens it: a Payment of two products, and args naming the amount. */
    private static ContainerActivity openPage(float amount) {
        Payment payment = new Payment();
        payment.products.add(product("p1", 5f, "500"));
        payment.products.add(product("p2", 10f, "1100"));
        // With a minimum of 20, a typed 19 is refused with "At least 20" in the second test.
        payment.minAmount = 20;
        payment.currency = "USD";
        Bundle args = new Bundle();
        // An amount of 10 equals p2's price, and the first test expects choice2 to be checked.
        // With 0, nothing is checked, and Pay asks for a choice.
        args.putFloat("amount", amount);
        args.putString("product", "Gold");
        // This extra comes back unchanged in the page's result intent once payment succeeds.
        args.putString("extraInfo", "role-7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("payment", payment).putExtra("args", args);
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    /** Pays; what PayPal was asked for, and its answer handed back to the page. */
    private static JSONObject pay(ContainerActivity page) throws Exception {
        // finishTasks runs the looper and the AsyncTasks until both are idle, so whatever the
        // click queued has started PayPal before the next line reads it.
        page.findViewById(R.id.pay).performClick();
        finishTasks();
        // The started activity is popped from the queue, so a second pay call reads the second
        // PayPal start, not the first.
        ShadowActivity.IntentForResult paypal = shadowOf(page).getNextStartedActivityForResult();
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, paypal.intent).setup().get();
        // This delivers PaymentActivity's result code and intent to the page, as Android would, so
        // the page's success or cancel handling runs.
        shadowOf(page).receiveResult(paypal.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        // The JSON of the requested payment gives the tests "amount" and the order id carried as
        // the first item's "sku".
        return ((PayPalPayment) paypal.intent.getSerializableExtra(PaymentActivity.EXTRA_PAYMENT)).toJSONObject();
    }

    @Test
    public void pageOffersTheProductsAndPaysTheCheckedOne() throws Exception {
        ContainerActivity page = openPage(10f);
        assertEquals("5.0 USD", ((RadioButton) page.findViewById(R.id.choice1)).getText().toString());
        assertEquals("10.0 USD", ((RadioButton) page.findViewById(R.id.choice2)).getText().toString());
        // Only two products are offered, so the third to sixth choice buttons stay invisible.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.choice3).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.choice6).getVisibility());
        assertEquals(R.id.choice2, ((RadioGroup) page.findViewById(R.id.choices)).getCheckedRadioButtonId());
        assertEquals("1100 gold", ((TextView) page.findViewById(R.id.intro)).getText().toString());

        JSONObject unpaid = pay(page);
        assertEquals("10", unpaid.getString("amount"));
        // PaymentActivity cancels by default, so the page only logs this line and stays open.
        assertEquals("The user canceled.", TestSupport.lastLog("PaypalFragment"));
        assertFalse(page.isFinishing());

        // Payment is reset in finally so that a failed assertion cannot leave later payments
        // succeeding.
        PaymentActivity.letPay(true);
        JSONObject paid;
        try {
            paid = pay(page);
        } finally {
            PaymentActivity.letPay(false);
        }
        // Each pay asks for a new order, so the paid order id is the cancelled one plus 1, for
        // example 41 after 40.
        int orderId = Integer.parseInt(paid.getJSONArray("items").getJSONObject(0).getString("sku"));
        assertEquals(Integer.parseInt(unpaid.getJSONArray("items").getJSONObject(0).getString("sku")) + 1, orderId);
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // On success the page finishes with RESULT_OK, code 100000, the order id and the caller's
        // extraInfo.
        assertEquals(100000, result.getIntExtra("code", 0));
        assertEquals(orderId, result.getIntExtra("orderId", 0));
        assertEquals("role-7", result.getStringExtra("extraInfo"));
    }

    @Test
    public void payNeedsAChoiceOrATypedAmountOfAtLeastTheMinimum() throws Exception {
        // Amount 0 matches no product, so no choice is checked and nothing is typed.
        ContainerActivity page = openPage(0f);
        page.findViewById(R.id.pay).performClick();
        assertEquals(page.getString(R.string.paypal_choice_tip), ShadowToast.getTextOfLatestToast());

        EditText amount = (EditText) page.findViewById(R.id.amount);
        // 19 is below minAmount 20, so the typed amount is refused.
        amount.setText("19");
        page.findViewById(R.id.pay).performClick();
        assertEquals("At least 20", ShadowToast.getTextOfLatestToast());

        ((RadioButton) page.findViewById(R.id.choice1)).setChecked(true);
        // Checking a choice clears the typed amount and shows that product's intro.
        assertEquals("", amount.getText().toString());
        assertEquals("500 gold", ((TextView) page.findViewById(R.id.intro)).getText().toString());
        amount.setText("25");
        // Typing an amount unchecks the group (-1), so PayPal is asked for the typed 25 rather
        // than p1's price.
        assertEquals(-1, ((RadioGroup) page.findViewById(R.id.choices)).getCheckedRadioButtonId());
        assertEquals("25", pay(page).getString("amount"));
    }
}
