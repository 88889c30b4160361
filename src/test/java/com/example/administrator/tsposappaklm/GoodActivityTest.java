package com.example.administrator.tsposappaklm;

import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GoodActivityTest extends AppTest {
    private GoodActivity good;

    @Before
    public void openSecondGood() throws Exception {
        // Index 1 is the right cell of the first row.
        HardActivityTest.tapGood(1);
        // Consumes the GoodActivity start, so later nextStarted calls only see starts made by the
        // test itself.
        nextStarted();
        good = Robolectric.buildActivity(GoodActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) good.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheGoodAndOnePicturePerAddress() throws Exception {
        assertEquals("电签POS机", text(R.id.name));
        assertEquals("小巧便携，蓝牙连接", text(R.id.describe));
        assertEquals("￥159", text(R.id.price));
        // The original price must be drawn struck through.
        assertTrue((((TextView) good.findViewById(R.id.price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("￥99", text(R.id.pprice));
        assertEquals("便携版", text(R.id.speci));
        LinearLayout details = good.findViewById(R.id.layoutdetail);
        // Detail pictures arrive from background downloads, so the test waits until all three
        // addresses have their image view.
        waitUntil(() -> details.getChildCount() == 3);
        // The first pixel of each picture, listed in the order of the addresses, shows the views
        // are added in address order.
        int[] colours = {0xffa5d6a7, 0xff2e7d32, 0xff1b5e20};
        for (int i = 0; i < 3; i++) {
            ImageView iv = (ImageView) details.getChildAt(i);
            assertEquals(colours[i], ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(0, 0));
        }
    }

    @Test
    public void detailPicturesLoadWhileTheScreenIsShown() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        // Points the good's details at one held address, so its download cannot finish until the
        // latch opens.
        GoodActivity.mGoodInfo.details = heldPicture(latch, "6d4c41");
        GoodActivity held = Robolectric.buildActivity(GoodActivity.class).setup().get();
        LinearLayout details = held.findViewById(R.id.layoutdetail);
        // Nothing is added while the download is held, so onCreate returns before the pictures
        // load.
        assertEquals(0, details.getChildCount());
        latch.countDown();
        waitUntil(() -> details.getChildCount() == 1);
    }

    @Test
    public void buyDialogKeepsCountInRangeAndHandsTheCartOn() {
        good.findViewById(R.id.buynow).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText count = dialog.findViewById(R.id.count);
        // Cutting from the starting count leaves it at 1, the lower limit.
        dialog.findViewById(R.id.cut).performClick();
        assertEquals("1", count.getText().toString());
        count.setText("9999");
        // Adding at 9999 leaves it at 9999, the upper limit.
        dialog.findViewById(R.id.tvadd).performClick();
        assertEquals("9999", count.getText().toString());
        for (int button : new int[]{R.id.cut, R.id.tvadd}) {
            // An empty count turns into 1 with either button.
            count.setText("");
            dialog.findViewById(button).performClick();
            assertEquals("1", count.getText().toString());
        }

        CheckBox sendAuto = dialog.findViewById(R.id.radiosendauto);
        CheckBox getSelf = dialog.findViewById(R.id.radiogetself);
        // Tapping one delivery row checks its box and unchecks the other.
        dialog.findViewById(R.id.layoutgetself).performClick();
        assertTrue(getSelf.isChecked() && !sendAuto.isChecked());
        dialog.findViewById(R.id.layoutsendauto).performClick();
        assertTrue(sendAuto.isChecked() && !getSelf.isChecked());

        // Both an empty count and 10000 are refused with a toast, and no screen starts.
        for (String wrong : new String[]{"", "10000"}) {
            count.setText(wrong);
            dialog.findViewById(R.id.enter).performClick();
            assertEquals("购买数量出错！", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted());
        }
        count.setText("2");
        dialog.findViewById(R.id.enter).performClick();
        // A valid count of 2 starts AddOrderActivity with a single cart line for good "2", count
        // 2, and closes the dialog.
        assertEquals(AddOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, AddOrderActivity.mCartInfos.size());
        assertEquals("2", AddOrderActivity.mCartInfos.get(0).goodInfo.no);
        assertEquals(2, AddOrderActivity.mCartInfos.get(0).nCount);
        assertFalse(dialog.isShowing());
    }
}
