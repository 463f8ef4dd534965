/*
 * Checks the product screens. Opened with id_qr "no", ProductActivity starts one ProductActivityQr
 * per fetched product, each carrying that product's picture address as its id_qr. That screen
 * shows the picture, ignores the back key and leaves only through its home button. Given a picture
 * address directly, ProductActivity shows that picture.
 */
package com.tellelin.gui.product;

import static com.tellelin.TestSupport.click;
import static com.tellelin.TestSupport.nextStarted;
import static com.tellelin.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.KeyEvent;

import com.tellelin.R;
import com.tellelin.TestSupport;
import com.tellelin.gui.home.HomeActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

    @Test
    public void fetchedProductsOpenOneScreenEachThatOnlyHomeLeaves() {
        TestSupport.startApp();
        open(new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("id_qr", "no"));
        // The two screens may start in either order, so their ids are compared as a set.
        Intent first = nextStarted();
        Intent second = nextStarted();
        assertEquals(new HashSet<>(Arrays.asList("http://image-host.example/products/p1.png", "http://image-host.example/products/p2.png")),
                new HashSet<>(Arrays.asList(first.getStringExtra("id_qr"), second.getStringExtra("id_qr"))));

        ProductActivityQr product = open(first);
        TestSupport.waitForPicture(product.getWindow().getDecorView(), R.id.icon);
        product.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        product.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Down and up are sent as a full back press, and a screen that is still not finishing
        // shows that back is ignored.
        assertFalse(product.isFinishing());
        assertEquals(HomeActivity.class.getName(), click(product, R.id.btn_home).getComponent().getClassName());
    }

    @Test
    public void showsTheProductPictureItIsGiven() {
        TestSupport.startApp();
        ProductActivity product = open(new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra("id_qr", "http://image-host.example/products/p2.png"));
        TestSupport.waitForPicture(product.getWindow().getDecorView(), R.id.icon);
    }
}
