package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;

import com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;
import server.Mine;

/** The mine tab and what it reaches: the page, personal info, income and withdrawals, certification, settings, forwards. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private final AppDriver d = new AppDriver();

    /** Logs in as a new account and opens the mine tab. */
    private void mine(String mobile) {
        ApiServer.createAccount(mobile, "secret", "小李");
        d.firstStart(mobile, "secret");
        d.tap("取消");
        d.tap("我的");
    }

    @Test
    public void incomeShowsTheBalancesTheServerKeeps() {
        mine("13870000001");
        Mine.setDeposit("13870000001", 100);
        Mine.addIncome("13870000001", 20.5, "T1", "佣金", false);
        d.scrollTo("我的资金");
        d.tap("我的资金");
        d.next(MyIncomeOrWithdrawActivity.class);
        d.see("120.50");
        assertEquals("100.00", d.find(R.id.txt_tixian_done, android.widget.TextView.class).getText().toString());
        assertEquals("20.50", d.find(R.id.txt_jiesaun_ing, android.widget.TextView.class).getText().toString());
    }
}
