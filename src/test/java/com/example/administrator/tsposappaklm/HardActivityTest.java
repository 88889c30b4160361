package com.example.administrator.tsposappaklm;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HardActivityTest extends AppTest {
    //Opens the shop and waits for the goods and their pictures.
    static HardActivity openShop() throws InterruptedException {
        HardActivity hard = Robolectric.buildActivity(HardActivity.class).setup().get();
        ListView list = hard.findViewById(R.id.listgoods);
        // The adapter is set when the goods arrive, but pictures load later, so the wait lasts
        // until no good's pic is null.
        waitUntil(() -> list.getAdapter() != null && ((HardAdapter) list.getAdapter()).list.stream().allMatch(g -> g.pic != null));
        return hard;
    }

    //Opens the shop and taps the cell of the given good (0 for the first).
    static void tapGood(int index) throws InterruptedException {
        ListView list = openShop().findViewById(R.id.listgoods);
        // Goods fill rows two at a time: index 1 is row 0's right cell, and index 2 is row 1's
        // left cell.
        View row = list.getAdapter().getView(index / 2, null, list);
        row.findViewById(index % 2 == 0 ? R.id.layoutleft : R.id.layoutright).performClick();
    }

    @Test
    public void goodsShowTwoARowAndOpenTheirDetail() throws Exception {
        HardActivity hard = openShop();
        ListView list = hard.findViewById(R.id.listgoods);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, hard.findViewById(R.id.ivnogood).getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("扫码盒子", ((TextView) row.findViewById(R.id.name1)).getText().toString());
        assertEquals("￥59", ((TextView) row.findViewById(R.id.pprice1)).getText().toString());
        ImageView pic = row.findViewById(R.id.pic1);
        assertEquals(0xfffb8c00, ((BitmapDrawable) pic.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.layoutright).getVisibility());

        row.findViewById(R.id.layoutleft).performClick();
        assertEquals(GoodActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Row 1's left cell is the third good, whose no is "3".
        assertEquals("3", GoodActivity.mGoodInfo.no);

        // The mybook button opens the user's orders.
        hard.findViewById(R.id.mybook).performClick();
        assertEquals(BookActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noGoodsShowsThePlaceholder() throws Exception {
        HardActivity hard = openShop();
        // An empty 857 list must show the no-goods picture and hide the list.
        Message.obtain(hard.myhandler, 857, new ArrayList<>()).sendToTarget();
        waitUntil(() -> hard.findViewById(R.id.ivnogood).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, hard.findViewById(R.id.listgoods).getVisibility());
    }

    @Test
    public void picturesFollowTheListAndARecycledRowDropsTheOldOne() throws Exception {
        HardActivity hard = openShop();
        ListView list = hard.findViewById(R.id.listgoods);
        CountDownLatch latch = new CountDownLatch(1);
        List<Map<String, String>> goods = new ArrayList<>();
        // Three goods: the first has a held picture address, the other two have empty image
        // addresses.
        for (String image : new String[]{heldPicture(latch, "00897b"), "", ""}) {
            goods.add(Collections.singletonMap("image", image));
        }
        Message.obtain(hard.myhandler, 857, goods).sendToTarget();
        // Lets the new list reach the adapter before the latch opens, so the picture arrives after
        // the row exists.
        shadowOf(Looper.getMainLooper()).idle();
        latch.countDown();
        // Waits for the held picture to appear in the first row's left image.
        waitUntil(() -> list.getChildCount() > 0 && ((ImageView) list.getChildAt(0).findViewById(R.id.pic1)).getDrawable() != null);

        View row = list.getAdapter().getView(0, null, list);
        ImageView pic = row.findViewById(R.id.pic1);
        assertEquals(0xff00897b, ((BitmapDrawable) pic.getDrawable()).getBitmap().getPixel(0, 0));
        // Reusing that row for position 1, whose good has no picture, must clear the old image.
        // The image view must then have no click listener, so performClick returns false.
        list.getAdapter().getView(1, row, list);
        assertNull(pic.getDrawable());
        assertFalse(pic.performClick());
    }
}
