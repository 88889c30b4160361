package com.example.administrator.tsposappaklm;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class IncomeInfoActivityTest extends AppTest {
    private static String text(IncomeInfoActivity income, int id) {
        return ((TextView) income.findViewById(id)).getText().toString();
    }

    private static IncomeInfoActivity open(String actType) {
        Global.Agent = "13800000001";
        IncomeInfoActivity.nType = 1;
        IncomeInfoActivity.sTenantId = "T100";
        IncomeInfoActivity.sActType = actType;
        return Robolectric.buildActivity(IncomeInfoActivity.class).setup().get();
    }

    @Test
    public void recordShowsDateAndMoneyFormatted() throws Exception {
        IncomeInfoActivity income = open("1");
        waitUntil(() -> !text(income, R.id.tvdate).isEmpty());
        assertEquals("2020-05-12", text(income, R.id.tvdate));
        assertEquals("￥88.50", text(income, R.id.tvmoney));
        assertEquals("王记超市", text(income, R.id.tvtenant));
        assertEquals("鑫联科技", text(income, R.id.tvfriend));
        assertEquals("SN0001", text(income, R.id.tvsn));
        assertEquals("激活返现", text(income, R.id.tvlevel));
    }

    @Test
    public void unknownRecordLeavesTheViewsAndClosesLoading() throws Exception {
        IncomeInfoActivity income = open("2");
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(income, R.id.tvdate));
        assertEquals("", text(income, R.id.tvmoney));
    }
}
