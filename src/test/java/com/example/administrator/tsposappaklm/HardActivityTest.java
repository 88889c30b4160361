package com.example.administrator.tsposappaklm;

import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

public class HardActivityTest extends AppTest {
    //Opens the shop, waits for the goods and taps the cell of the given good (0 for the first).
    static void tapGood(int index) throws InterruptedException {
        HardActivity hard = Robolectric.buildActivity(HardActivity.class).setup().get();
        ListView list = hard.findViewById(R.id.listgoods);
        waitUntil(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(index / 2, null, list);
        row.findViewById(index % 2 == 0 ? R.id.layoutleft : R.id.layoutright).performClick();
    }

    @Test
    public void goodsShowTwoARowAndOpenTheirDetail() throws Exception {
        HardActivity hard = Robolectric.buildActivity(HardActivity.class).setup().get();
        ListView list = hard.findViewById(R.id.listgoods);
        waitUntil(() -> list.getAdapter() != null);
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
        assertEquals("3", GoodActivity.mGoodInfo.no);

        hard.findViewById(R.id.mybook).performClick();
        assertEquals(BookActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noGoodsShowsThePlaceholder() throws Exception {
        HardActivity hard = Robolectric.buildActivity(HardActivity.class).setup().get();
        waitUntil(() -> ((ListView) hard.findViewById(R.id.listgoods)).getAdapter() != null);
        Message.obtain(hard.myhandler, 857, new ArrayList<>()).sendToTarget();
        waitUntil(() -> hard.findViewById(R.id.ivnogood).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, hard.findViewById(R.id.listgoods).getVisibility());
    }
}
