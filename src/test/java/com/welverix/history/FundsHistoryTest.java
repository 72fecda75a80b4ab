package com.welverix.history;

import static com.welverix.history.HistoryScreens.page;
import static com.welverix.history.HistoryScreens.string;
import static com.welverix.history.HistoryScreens.text;
import static com.welverix.history.HistoryScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welverix.R;
import com.welverix.fragment.MyOrderHistoryFragment;
import com.welverix.fragment.OrderHistoryBuyFragment;
import com.welverix.fragment.OrderHistorySellFragment;
import com.welverix.fragment.WithdrawHistoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class FundsHistoryTest {

    HistoryScreens screens;

    @Before
    public void setUp() {
        screens = new HistoryScreens();
    }

    @After
    public void tearDown() {
        screens.server.stop();
    }

    @Test
    public void withdrawHistoryLinkOpensTheOrderHistoryTabs() {
        WithdrawHistoryFragment withdraw = page(screens.openHistory(), 3);

        withdraw.onSuccess(new HashMap<>());
        waitFor(() -> screens.main.getSupportFragmentManager().findFragmentByTag("MyOrderHistoryFragment") != null);
        MyOrderHistoryFragment orders = (MyOrderHistoryFragment) screens.main.getSupportFragmentManager().findFragmentByTag("MyOrderHistoryFragment");
        waitFor(() -> orders.viewpager != null && orders.viewpager.getAdapter() != null);
        assertEquals(string(R.string.my_order_trading_history), text(screens.main.findViewById(R.id.toolbar), R.id.tv_header_toolbar));
        assertEquals(2, orders.viewpager.getAdapter().getCount());
        assertEquals(string(R.string.trade_header_buy), orders.viewpager.getAdapter().getPageTitle(0));
        assertEquals(string(R.string.trade_header_sell), orders.viewpager.getAdapter().getPageTitle(1));
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("Montex", Context.MODE_PRIVATE)
                .getString("currencyName", null));
        waitFor(() -> orders.viewpager.getChildCount() == 2);
        OrderHistoryBuyFragment buy = (OrderHistoryBuyFragment) orders.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> "BTC/ETH".equals(buy.market));
        assertEquals(OrderHistorySellFragment.class, orders.getChildFragmentManager().getFragments().get(1).getClass());
    }
}
