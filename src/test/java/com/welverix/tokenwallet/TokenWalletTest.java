package com.welverix.tokenwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;
import com.welverix.R;
import com.welverix.TestServer;
import com.welverix.activity.MainActivity;
import com.welverix.fragment.OldWalletFragment;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.model.MontexWalletModel;
import com.welverix.model.walletbalance.OldWallet;
import com.welverix.stubserver.ServerState;
import com.welverix.stubserver.StubServer;
import com.welverix.stubserver.TokenApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TokenWalletTest {

    static final String WVX_CONTRACT = "0x7a3c9e1f5b2d8a6c4e0f1b3d5a7c9e2f4b6d8a13";
    static final String OUTSIDE = "0x00000000000000000000000000000000000000aa";

    StubServer server;
    MainActivity activity;
    ServerState.Account demo;

    @Before
    public void setUp() {
        server = TestServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        RuntimeEnvironment.getApplication().getSharedPreferences("Montex", Context.MODE_PRIVATE)
                .edit().putString("userid", "1").commit();
        demo = server.state().account("1");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the token wallet from the drawer and waits for its list. */
    OldWalletFragment open() {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_token_wallet, 0);
        shadowOf(Looper.getMainLooper()).idle();
        OldWalletFragment wallet = (OldWalletFragment) activity.getSupportFragmentManager().findFragmentByTag("OldWalletFragment");
        waitForLoader(wallet);
        layout(wallet.rvWallet);
        return wallet;
    }

    static void waitForLoader(OldWalletFragment wallet) {
        TestServer.waitFor(() -> wallet.loaderDialog != null && !wallet.loaderDialog.isShowing());
    }

    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String lastToast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.text);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the newest dialog holds the view. */
    static Dialog dialogWith(int id) {
        TestServer.waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(id) != null);
        return dialog();
    }

    /** The account's token wallet as the server answers it. */
    List<String> serverTokens() throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", "1");
        MontexWalletModel body = ApiClient.getClient().create(ApiInterface.class).doApiGetMontexWallet("YOUR_API_HEADER", map).execute().body();
        List<String> names = new ArrayList<>();
        for (OldWallet w : body.getResult().getWallet()) names.add(w.getToken_name());
        return names;
    }

    void addToken(int tokenId) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", "1");
        map.put("token_id", String.valueOf(tokenId));
        ApiClient.getClient().create(ApiInterface.class).addCustomsToken("YOUR_API_HEADER", map).execute();
    }

    /** Drags the row left across the list, as a finger does. */
    static void swipeLeft(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 900 - i * 90, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 0, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void drawerOpensTokensAndEthWalletWithRefreshAndSearch() {
        OldWalletFragment wallet = open();

        assertEquals(activity.getString(R.string.bottom_nav_wallet), text(activity.findViewById(R.id.toolbar), R.id.tv_header_toolbar));
        assertEquals(1, wallet.rvWallet.getAdapter().getItemCount());
        View mon = row(wallet.rvWallet, 0);
        assertEquals("Montex", text(mon, R.id.txt_name));
        assertEquals("5000", text(mon, R.id.txt_balance));
        assertEquals("10.0", wallet.tv_eth_balance.getText().toString());
        assertEquals(TokenApi.ethAddress(demo), wallet.tv_eth_address.getText().toString());

        TokenApi.credit(server, "1", "MON", new BigDecimal("25"), OUTSIDE);
        wallet.swipeToRefresh.setRefreshing(true);
        wallet.onRefresh();
        TestServer.waitFor(() -> !wallet.swipeToRefresh.isRefreshing());
        assertEquals("5025", text(row(wallet.rvWallet, 0), R.id.txt_balance));

        wallet.searchView.setText("zz");
        assertEquals(View.VISIBLE, wallet.rlEmptyView.getVisibility());
        assertEquals(View.GONE, wallet.rvWallet.getVisibility());
        wallet.searchView.setText("mon");
        assertEquals(View.VISIBLE, wallet.rvWallet.getVisibility());
        assertEquals(1, wallet.rvWallet.getAdapter().getItemCount());
    }
}
