/*
 * Robolectric tests that drive MainActivity's Support screen end to end against a local stub
 * server. Tickets are seeded through the same Retrofit API the app uses, then the drawer opens
 * Support and the ticket list and chat are laid out and read. The tests also cover the
 * create-ticket form, sending in the chat, back navigation and server failures. Each test gets a
 * fresh server and activity from setUp. The helpers wait on the loader dialog or on adapters,
 * because answers arrive off the main thread. tearDown stops the server and clears the static
 * profile picture so no test sees another's state.
 */
package com.welverix.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;
import com.welverix.R;
import com.welverix.TestServer;
import com.welverix.activity.MainActivity;
import com.welverix.fragment.ChatFragment;
import com.welverix.fragment.SupportFragment;
import com.welverix.helper.GetSet;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.stubserver.StubServer;
import com.welverix.stubserver.SupportApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.imageio.ImageIO;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    /**
     * Started anew for each test by setUp; tests reshape its answers with route and seed data
     * through state().
     */
    StubServer server;
    /**
     * Built only after the user id preference is written, so the activity starts as account "1".
     */
    MainActivity activity;

    @Before
    public void setUp() {
        server = TestServer.start();
        // Android creates the image loader's provider when the app starts; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // commit() writes synchronously, so the id "1" is stored before buildActivity runs;
        // tickets created for "1" are the ones the list shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("Montex", Context.MODE_PRIVATE)
                .edit().putString("userid", "1").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // GetSet keeps the profile picture URL statically; clearing it keeps the image set by
        // viewOpensTheChatAndSendReloadsIt out of later tests.
        GetSet.setProfile_img(null);
    }

    /** A ticket sent for an account, as the app sends it. */
    String createTicket(String userId, String subject, String message) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("subject", subject);
        map.put("message", message);
        map.put("id", userId);
        // execute() runs the request on the calling thread, so the ticket exists on the server
        // before the activity asks for the list.
        String success = ApiClient.getClient().create(ApiInterface.class).doCreateTicket("YOUR_API_KEY", map).execute().body().getSuccess();
        // Keeps the first run of digits after a leading run of non-digits: for a message such as
        // "Ticket #12 created" the result is "12". A message that starts with a digit does not
        // match and comes back whole.
        return success.replaceAll("\\D+(\\d+).*", "$1");
    }

    /** Opens Support from the drawer and returns its list once the server has answered. */
    RecyclerView openSupport() {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // performIdentifierAction runs the same handler as a tap on the Support drawer item.
        nav.getMenu().performIdentifierAction(R.id.support_header, 0);
        TestServer.waitFor(() -> activity.findViewById(R.id.rv_support) != null);
        SupportFragment support = (SupportFragment) activity.getSupportFragmentManager().findFragmentByTag("SupportFragment");
        // The loader dialog stays up until the list request has answered, so once it closes the
        // adapter, or its absence, reflects the server.
        TestServer.waitFor(() -> !support.loaderDialog.isShowing());
        RecyclerView tickets = support.rvSupport;
        // Without a measure and layout the RecyclerView binds no view holders and
        // findViewHolderForAdapterPosition returns null; the 1080x1920 box gives the rows room to
        // be bound.
        tickets.measure(0, 0);
        tickets.layout(0, 0, 1080, 1920);
        return tickets;
    }

    /** Taps View on the ticket's row and returns the chat once its messages are in it. */
    RecyclerView openChat(RecyclerView tickets, String ticketId) {
        // Position 0 holds no ticket: the adapter counts one item more than there are tickets (two
        // tickets give three items in drawerShowsTheAccountsTickets), so the search starts at 1.
        // Every row whose id matches is clicked, because the loop does not stop at the first
        // match.
        for (int i = 1; i < tickets.getAdapter().getItemCount(); i++) {
            View row = tickets.findViewHolderForAdapterPosition(i).itemView;
            if (ticketId.equals(text(row, R.id.tv_ticket_id))) row.findViewById(R.id.btn_view).performClick();
        }
        TestServer.waitFor(() -> {
            // The chat is placed in MainActivity's static fragmentContainer, not among the Support
            // fragment's views.
            RecyclerView chat = MainActivity.fragmentContainer.findViewById(R.id.rv_chat);
            // The view can exist before its adapter is set, so both are checked.
            return chat != null && chat.getAdapter() != null;
        });
        RecyclerView chat = MainActivity.fragmentContainer.findViewById(R.id.rv_chat);
        chat.measure(0, 0);
        chat.layout(0, 0, 1080, 1920);
        return chat;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The app's toasts carry a custom view, so the text is read from its R.id.text child.
     */
    static String lastToast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.text);
    }

    @Test
    public void drawerShowsTheAccountsTickets() throws Exception {
        createTicket("1", "Deposit missing", "My ETH deposit has not arrived");
        String newest = createTicket("1", "Withdraw", "Withdraw pending");
        // A ticket on a second account checks that the list holds only the signed-in account's
        // tickets.
        String other = server.state().newAccount("Ann", "Lee", "ann@example.com", "Secret@123").id;
        createTicket(other, "Not mine", "Other account");

        RecyclerView tickets = openSupport();

        assertEquals(activity.getString(R.string.support_header), text(activity.findViewById(R.id.toolbar), R.id.tv_header_toolbar));
        // The two own tickets plus the extra item at position 0 give three.
        assertEquals(3, tickets.getAdapter().getItemCount());
        View row = tickets.findViewHolderForAdapterPosition(1).itemView;
        // The newest ticket is listed first, at position 1.
        assertEquals(newest, text(row, R.id.tv_ticket_id));
        assertEquals("Withdraw", text(row, R.id.tv_title));
        assertEquals("Withdraw pending", text(row, R.id.tv_message));
        // Date and time are shown in separate fields, shaped as yyyy-MM-dd and HH:mm:ss.
        assertTrue(text(row, R.id.tv_date).matches("\\d{4}-\\d\\d-\\d\\d"));
        assertTrue(text(row, R.id.tv_time).matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void createdTicketAppearsAfterConfirmation() {
        RecyclerView tickets = openSupport();
        // With no tickets the list is left without an adapter rather than with an empty one.
        assertNull(tickets.getAdapter());
        activity.findViewById(R.id.btn_create_ticket).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.edt_name)).setText("Login issue");
        ((EditText) form.findViewById(R.id.edt_message)).setText("Cannot log in on my tablet");
        form.findViewById(R.id.bt_submit).performClick();

        // The confirmation is the first dialog holding bt_ok; until it appears, the newest dialog
        // is still the form.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok) != null);
        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertTrue(text(confirmation.getWindow().getDecorView(), R.id.tv_title).startsWith("Ticket #"));
        confirmation.findViewById(R.id.bt_ok).performClick();

        // The list reloads only after the confirmation is acknowledged; the new adapter needs
        // another layout before its rows can be read.
        TestServer.waitFor(() -> tickets.getAdapter() != null);
        tickets.measure(0, 0);
        tickets.layout(0, 0, 1080, 1920);
        // One ticket plus the item at position 0.
        assertEquals(2, tickets.getAdapter().getItemCount());
        assertEquals("Login issue", text(tickets.findViewHolderForAdapterPosition(1).itemView, R.id.tv_title));
    }

    @Test
    public void ticketNeedsTitleAndMessage() {
        openSupport();
        activity.findViewById(R.id.btn_create_ticket).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        EditText name = form.findViewById(R.id.edt_name);
        EditText message = form.findViewById(R.id.edt_message);

        // A title of only spaces counts as empty.
        name.setText("   ");
        message.setText("Some text");
        form.findViewById(R.id.bt_submit).performClick();
        assertEquals(activity.getString(R.string.support_title_is_empty), lastToast());

        name.setText("Title");
        // tv_reset clears the form; the title is typed again below so that only the message is
        // missing.
        form.findViewById(R.id.tv_reset).performClick();
        assertEquals("", message.getText().toString());
        name.setText("Title");
        form.findViewById(R.id.bt_submit).performClick();
        assertEquals(activity.getString(R.string.support_message_is_empty), lastToast());
        // Failed validation keeps the form open.
        assertTrue(form.isShowing());
    }

    @Test
    public void viewOpensTheChatAndSendReloadsIt() throws Exception {
        String id = createTicket("1", "Fees", "Why was I charged twice?");
        RecyclerView tickets = openSupport();
        // the user's picture, as the profile load records it
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x4 PNG, so the image loader can decode it into a bitmap.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // The stored file's name is appended to BASE_IMAGE_URL, giving a URL that the image loader
        // fetches from the stub server.
        GetSet.setProfile_img(Utils.BASE_IMAGE_URL + server.storeFile("me.png", png.toByteArray()));

        RecyclerView chat = openChat(tickets, id);
        assertEquals(View.VISIBLE, MainActivity.fragmentContainer.getVisibility());
        View row = chat.findViewHolderForAdapterPosition(0).itemView;
        // The user's own messages use the right-hand layout, and the left one is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.chat_left_msg_layout).getVisibility());
        assertEquals("User", text(row, R.id.txt_username_right));
        assertEquals("Why was I charged twice?", text(row, R.id.chat_right_msg_text_view));
        ImageView avatar = row.findViewById(R.id.img_profileimage_right);
        // The image loader batches its results on a delay of the (paused) clock, so time is let pass.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return avatar.getDrawable() instanceof BitmapDrawable;
        });

        EditText input = MainActivity.fragmentContainer.findViewById(R.id.edt_message);
        MainActivity.fragmentContainer.findViewById(R.id.img_send).performClick();
        // An empty field is refused with a toast.
        assertEquals(activity.getString(R.string.chat_field_empty), lastToast());
        input.setText("Any news?");
        MainActivity.fragmentContainer.findViewById(R.id.img_send).performClick();
        // After a send, the chat reloads from the server; two items mean the ticket's message plus
        // the new one.
        TestServer.waitFor(() -> chat.getAdapter().getItemCount() == 2);
        assertEquals("", input.getText().toString());
        chat.measure(0, 0);
        chat.layout(0, 0, 1080, 1920);
        // The newest message sits at position 0, ahead of the ticket's first message.
        assertEquals("Any news?", text(chat.findViewHolderForAdapterPosition(0).itemView, R.id.chat_right_msg_text_view));

        // A full key press, down then up, is dispatched so that the activity's back handling sees
        // it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Idling runs the posted fragment transaction before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, MainActivity.fragmentContainer.getVisibility());
        // Back removes only the chat; Support stays in place beneath it.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ChatFragment"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SupportFragment"));
    }

    @Test
    public void adminReplyShowsOnTheLeft() throws Exception {
        String id = createTicket("1", "KYC", "How long does KYC take?");
        // The reply is stored on the server before the chat opens, so it is in the first load.
        SupportApi.reply(server, id, "Usually one day.");

        RecyclerView chat = openChat(openSupport(), id);
        // The ticket's message and the admin reply.
        assertEquals(2, chat.getAdapter().getItemCount());
        // Position 0 is the newest item, here the reply.
        View row = chat.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.chat_left_msg_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.chat_right_msg_layout).getVisibility());
        assertEquals("Admin", text(row, R.id.txt_username_left));
        assertEquals("Usually one day.", text(row, R.id.chat_left_msg_text_view));

        // The toolbar's back arrow hides the container, just as the back key does.
        MainActivity.fragmentContainer.findViewById(R.id.img_back_toolbar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, MainActivity.fragmentContainer.getVisibility());
    }

    /** Opens Support again from the drawer and returns it once its list request has answered. */
    SupportFragment reopenSupport() {
        // CURRENT_TAG is cleared before Support is opened again on the same activity. onDrawerItem
        // is called directly, and idling lets its fragment transaction run before the lookup by
        // tag.
        Utils.CURRENT_TAG = null;
        activity.onDrawerItem(R.id.support_header);
        shadowOf(Looper.getMainLooper()).idle();
        SupportFragment support = (SupportFragment) activity.getSupportFragmentManager().findFragmentByTag("SupportFragment");
        // Waiting on the loader covers success and failure alike, which
        // listAndTicketErrorsCloseTheLoader relies on.
        TestServer.waitFor(() -> !support.loaderDialog.isShowing());
        return support;
    }

    @Test
    public void listAndTicketErrorsCloseTheLoader() {
        // a result without a ticket list, a server error, a message other than success
        server.route("support", req -> StubServer.ok("support view listed", new LinkedHashMap<>()));
        // A success envelope without a ticket list leaves the list with no adapter.
        assertNull(reopenSupport().rvSupport.getAdapter());
        // A 500 envelope shows the generic error toast.
        server.route("support", req -> StubServer.envelope(500, "failure", "", "down", null));
        reopenSupport();
        assertEquals(activity.getString(R.string.somethig_wrong), lastToast());
        // A transport failure; reopenSupport returns only once the loader has been dismissed.
        server.route("support", req -> StubServer.fail("down"));
        reopenSupport();

        server.route("supportTicket", req -> StubServer.envelope(500, "failure", "", "down", null));
        SupportFragment support = reopenSupport();
        activity.findViewById(R.id.btn_create_ticket).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.edt_name)).setText("Login issue");
        ((EditText) form.findViewById(R.id.edt_message)).setText("Cannot log in on my tablet");
        // The list error above already left the same toast text, so the toast history is reset to
        // make the assertion depend on the submit alone.
        ShadowToast.reset();
        form.findViewById(R.id.bt_submit).performClick();
        TestServer.waitFor(() -> !support.loaderDialog.isShowing());
        assertEquals(activity.getString(R.string.somethig_wrong), lastToast());
    }

    @Test
    public void chatClosedWhileASendIsPendingIgnoresItsFailure() throws Exception {
        String id = createTicket("1", "Fees", "Why was I charged twice?");
        openChat(openSupport(), id);
        // Stopping the server first makes the send below fail.
        server.stop();
        ((EditText) MainActivity.fragmentContainer.findViewById(R.id.edt_message)).setText("Any news?");
        MainActivity.fragmentContainer.findViewById(R.id.img_send).performClick();
        ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().findFragmentByTag("ChatFragment");
        // commitNow removes the chat synchronously, so it is gone before the failure can be
        // delivered.
        activity.getSupportFragmentManager().beginTransaction().remove(chat).commitNow();

        // the failure arrives once the request has ended
        Dispatcher requests = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        // The dispatcher's running count reaches zero once the failed call has ended; idling then
        // delivers the failure callback to the removed fragment. The test has no assertion: it
        // passes when that delivery throws nothing.
        TestServer.waitFor(() -> requests.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
