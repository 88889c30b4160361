package com.example.administrator.tsposappaklm;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {
    @Test
    public void homeListsTheAgentsRecordsAndOpensOneAndTheShop() throws Exception {
        Global.Agent = "13800000001";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listincome);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        assertEquals(IncomeInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        IncomeInfoActivity income = Robolectric.buildActivity(IncomeInfoActivity.class).setup().get();
        TextView sn = income.findViewById(R.id.tvsn);
        waitUntil(() -> sn.getText().length() > 0);
        assertEquals("SN0002", sn.getText().toString());
        assertEquals("李家便利店", ((TextView) income.findViewById(R.id.tvtenant)).getText().toString());
        assertEquals("￥120.00", ((TextView) income.findViewById(R.id.tvmoney)).getText().toString());

        main.findViewById(R.id.tvhard).performClick();
        assertEquals(HardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
