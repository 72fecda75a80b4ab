/*
 * Robolectric tests that drive the KYC screen against a stub server. Each test either seeds the
 * server's KYC record for user "1" through record() or leaves it absent. It then opens the
 * activity through openKyc, which waits until the loading dialog closes. From there it clicks
 * through the form, the date and country pickers, the photo slots and the finish button, and
 * checks both the views and what the server stored. setUp gives every test a fresh server and
 * grants camera and storage permissions before any activity is built; tearDown stops the server.
 * Photos are real JPEG bytes, decoded through the FdImageDecoder shadow so the slots can be
 * checked for bitmaps, and dates are computed from today so the age and expiry rules hold whenever
 * the suite runs.
 */
package com.welverix.kyc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.welverix.R;
import com.welverix.TestServer;
import com.welverix.activity.KycActivity;
import com.welverix.stubserver.ServerState;
import com.welverix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import javax.imageio.ImageIO;

// Real image decoding: the slots show the picked photo (ImageView.setImageURI) before uploading it.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FdImageDecoder.class)
public class KycTest {

    /**
     * Started anew for every test; tests seed its state, reroute its endpoints and read back what
     * the screen sent.
     */
    StubServer server;
    Application app;

    @Before
    public void setUp() {
        // A fresh server per test keeps seeded records and rerouted endpoints from leaking into
        // the next test.
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity exists, so the camera and gallery buttons in the photo tests
        // start their intents and the tests can pick them up with getNextStartedActivityForResult.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // PicassoProvider gives Picasso its context, so image loading in the activity works
        // without other setup.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the KYC screen for the demo user as the app does and waits for its record. */
    KycActivity openKyc() {
        // "1" is the key record() stores the KYC record under and the id of the demo account whose
        // names fill an empty form.
        Intent intent = new Intent(app, KycActivity.class).putExtra("user_id", "1");
        KycActivity kyc = Robolectric.buildActivity(KycActivity.class, intent).setup().get();
        // The dialog closes once the record fetch has answered or failed, so callers read fields
        // without racing the network.
        TestServer.waitFor(() -> !kyc.progressDialog.isShowing());
        return kyc;
    }

    static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes a blank 640×480 RGB image as JPEG. The gallery test compares picked files
        // against a fresh call, so it relies on equal images encoding to equal bytes.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * Today moved by whole years and then days, as yyyy-MM-dd. For example, date(-18, 0) is the
     * last birth date that is old enough, date(-18, 1) is one day too young, and date(0, 1) is
     * tomorrow.
     */
    static String date(int years, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        c.add(Calendar.DAY_OF_MONTH, days);
        // Locale.US keeps the digits and format fixed whatever the device locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** A record with the form filled (as updateKycData keeps it), photos as given. */
    ServerState.Kyc record(String status, byte[] photo, boolean front, boolean back, boolean proof) {
        // Stored under "1", it replaces any earlier record, so a test can call this twice to
        // change what the next openKyc sees.
        ServerState.Kyc k = new ServerState.Kyc();
        k.kyc_id = 1;
        k.fname = "ann";
        k.lname = "lee";
        // The expiry is three years ahead, so it passes the expiry picker's lower bound of
        // tomorrow.
        k.dob = "1990-04-01";
        k.country = "Japan";
        k.city = "Osaka";
        k.id_type = "Passport";
        k.id_number = "TK123";
        k.id_exp = date(3, 0);
        // One image is stored under three names; a false flag leaves the slot null, which the
        // screen treats as a missing photo. The stored path becomes a URL through server.url.
        k.front_img = front ? server.storeFile("front.jpg", photo) : null;
        k.back_img = back ? server.storeFile("back.jpg", photo) : null;
        k.identification_card_img = proof ? server.storeFile("proof.jpg", photo) : null;
        // null means the form was never submitted for review, "0" means pending and "1" means
        // approved, as the tests below show.
        k.status = status;
        server.state().kyc.put("1", k);
        return k;
    }

    /**
     * These values pass every field check as long as dob is at least 18 years back. The id type is
     * set as text, not by selecting from the dropdown.
     */
    void fillForm(KycActivity kyc, String dob) {
        kyc.firstNameInput.setText("Ann");
        kyc.lastNameInput.setText("Lee");
        kyc.dateOfBirthInput.setText(dob);
        kyc.countryInput.setText("Japan");
        kyc.cityInput.setText("Osaka");
        kyc.idProofSpinner.setText("Passport");
        kyc.idDocumentInput.setText("TK123");
        kyc.expiryDateInput.setText(date(3, 0));
    }

    static String toastText() {
        // Reads the text view with id text in the latest toast's view. It throws
        // NullPointerException if no toast has been shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void loadShowsThePendingRecordAndUpdateUnlocksIt() throws Exception {
        // A pending record with all three photos. The stored names are lower case, but the form
        // shows them capitalised ("ann" becomes "Ann").
        record("0", jpeg(), true, true, true);
        KycActivity kyc = openKyc();

        assertEquals("Ann", kyc.firstNameInput.getText().toString());
        assertEquals("Osaka", kyc.cityInput.getText().toString());
        assertEquals("Passport", kyc.idProofSpinner.getText().toString());
        assertEquals(app.getString(R.string.kyc_waiting_admin_approval), kyc.kycStatusText.getText().toString());
        assertEquals(View.VISIBLE, kyc.previewLayout.getVisibility());
        assertEquals(server.url(server.state().kyc.get("1").front_img), kyc.frontImageUrl);
        // Pending locks the form: the text fields lose focusability and the date field is disabled
        // until Update is pressed.
        assertFalse(kyc.firstNameInput.isFocusable());
        assertFalse(kyc.dateOfBirthInput.isEnabled());

        assertEquals(app.getString(R.string.kyc_update_kyc), kyc.nextButton.getText().toString());
        // The first click on Update only unlocks the form and turns the button back into Next;
        // nothing is sent.
        kyc.nextButton.performClick();
        assertEquals(app.getString(R.string.kyc_next), kyc.nextButton.getText().toString());
        assertEquals(View.GONE, kyc.previewLayout.getVisibility());
        assertTrue(kyc.firstNameInput.isFocusable());
        assertTrue(kyc.dateOfBirthInput.isEnabled());
    }

    @Test
    public void approvedStatusLocksTheForm() throws Exception {
        // "1" is approved: the status reads approved and the Next button is hidden entirely, so
        // the form cannot be unlocked.
        record("1", jpeg(), true, true, true);
        KycActivity kyc = openKyc();

        assertEquals(app.getString(R.string.kyc_admin_approved), kyc.kycStatusText.getText().toString());
        assertEquals(View.GONE, kyc.nextButton.getVisibility());
        assertFalse(kyc.firstNameInput.isFocusable());
        assertFalse(kyc.idProofSpinner.isEnabled());
    }

    @Test
    public void submittedFormMovesToThePhotos() {
        // With no record, the status line stays hidden and the names come from the account.
        KycActivity kyc = openKyc();
        assertEquals(View.GONE, kyc.kycStatusText.getVisibility());
        // no record yet: the account's names fill the form
        assertEquals("Demo", kyc.firstNameInput.getText().toString());
        assertEquals("User", kyc.lastNameInput.getText().toString());
        fillForm(kyc, "1990-04-01");

        kyc.nextButton.performClick();
        // The photo section appears only after the server has saved the form, so waiting for it
        // also waits for the request.
        TestServer.waitFor(() -> kyc.imageSectionLayout.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, kyc.kycDataLayout.getVisibility());
        ServerState.Kyc k = server.state().kyc.get("1");
        assertEquals("Ann", k.fname);
        assertEquals("Passport", k.id_type);
        assertEquals("1990-04-01", k.dob);
        // Submitting the form leaves the status unset; it becomes "0" only after the photo
        // uploads, as the camera and gallery test checks.
        assertNull(k.status);
    }

    @Test
    public void anAccountWithNoLastNameLeavesTheFieldEmpty() {
        // An account with no last name must show an empty field, not the text "null".
        server.state().account("1").lname = null;
        KycActivity kyc = openKyc();
        assertEquals("Demo", kyc.firstNameInput.getText().toString());
        assertEquals("", kyc.lastNameInput.getText().toString());
    }

    @Test
    public void underageOrEmptyOrNonLetterFieldsBlockTheSubmit() {
        KycActivity kyc = openKyc();
        // date(-18, 1) is one day short of 18 years, so it is rejected.
        fillForm(kyc, date(-18, 1));
        kyc.nextButton.performClick();
        assertEquals(app.getString(R.string.kyc_err_id_dob), kyc.dateOfBirthInput.getError().toString());

        // Exactly 18 today is accepted, which clears the dob error. A blank first name and a
        // country containing a digit are each flagged.
        fillForm(kyc, date(-18, 0));
        kyc.firstNameInput.setText(" ");
        kyc.countryInput.setText("Japan1");
        kyc.nextButton.performClick();
        assertNull(kyc.dateOfBirthInput.getError());
        assertEquals(app.getString(R.string.kyc_err_first_name_empty), kyc.firstNameInput.getError().toString());
        assertEquals(app.getString(R.string.kyc_err_country_empty), kyc.countryInput.getError().toString());

        // An empty id type is flagged with the proof-of-address message.
        kyc.idProofSpinner.setText("");
        kyc.nextButton.performClick();
        assertEquals(app.getString(R.string.kyc_err_proof_of_address), kyc.idProofSpinner.getError().toString());

        // Running the main looper lets any request the failed submits might have queued go out,
        // and the record map stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.state().kyc.isEmpty());
        assertEquals(View.VISIBLE, kyc.kycDataLayout.getVisibility());
    }

    @Test
    public void pickersLimitTheDatesAndFillTheFields() {
        KycActivity kyc = openKyc();

        kyc.dateOfBirthInput.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog birth = (DatePickerDialog) kyc.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // The birth picker's latest date is exactly 18 years ago.
        assertEquals(date(-18, 0), new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birth.getMaxDate().getTime()));
        birth.onDayOfMonthSelected(1990, Calendar.APRIL, 1);
        // onDayOfMonthSelected only moves the picker; notifyOnDateListener delivers the date to
        // the screen, which writes it as yyyy-MM-dd.
        birth.notifyOnDateListener();
        assertEquals("1990-04-01", kyc.dateOfBirthInput.getText().toString());
        birth.dismiss();
        // Dismissing and idling removes the birth picker, so the lookup by the same tag below
        // finds the expiry picker.
        shadowOf(Looper.getMainLooper()).idle();

        kyc.expiryDateInput.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog expiry = (DatePickerDialog) kyc.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // The expiry picker starts tomorrow, so expired and same-day documents cannot be picked.
        assertEquals(date(0, 1), new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(expiry.getMinDate().getTime()));

        kyc.countryInput.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Choosing a country code in the picker writes the country's name into the field.
        kyc.countryCodePicker.setCountryForNameCode("JP");
        assertEquals("Japan", kyc.countryInput.getText().toString());

        kyc.idProofSpinner.performClick();
        TestServer.waitFor(() -> kyc.idProofSpinner.isPopupShowing());
        // The dropdown offers exactly the id_proof array's entries.
        assertEquals(app.getResources().getStringArray(R.array.id_proof).length, kyc.idProofSpinner.getAdapter().getCount());
    }

    @Test
    public void threeDocumentPhotosAreUploadedByCameraAndGallery() throws Exception {
        // A filled record with no photos and no status, so the form opens editable and Next
        // submits it and moves on to the photo section.
        ServerState.Kyc k = record(null, jpeg(), false, false, false);
        KycActivity kyc = openKyc();
        kyc.nextButton.performClick();
        TestServer.waitFor(() -> kyc.imageSectionLayout.getVisibility() == View.VISIBLE);

        // front: the camera writes its photo into the MediaStore entry the app made
        kyc.frontImageLayout.performClick();
        // The slot's dialog offers camera or gallery; this takes a photo.
        ShadowDialog.getLatestDialog().findViewById(R.id.btntake_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(kyc).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app inserts a MediaStore row and passes its URI as the camera's output. Its DATA
        // column gives the file path, where the test writes a JPEG as the camera app would.
        try (Cursor row = app.getContentResolver().query(output, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            File photo = new File(row.getString(0));
            photo.getParentFile().mkdirs();
            Files.write(photo.toPath(), jpeg());
        }
        // A camera result carries no data intent, so the app has to read the photo from the output
        // URI it created.
        shadowOf(kyc).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The URL is set only after the upload finishes.
        TestServer.waitFor(() -> !kyc.frontImageUrl.isEmpty());

        // back and proof: picked from the gallery's images, which stay as they were
        File[] picked = new File[2];
        View[] slots = {kyc.backImageLayout, kyc.proofImageLayout};
        for (int i = 0; i < slots.length; i++) {
            picked[i] = File.createTempFile("picked", ".jpg");
            Files.write(picked[i].toPath(), jpeg());
            slots[i].performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnchoose_photo).performClick();
            ShadowActivity.IntentForResult gallery = shadowOf(kyc).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
            // A file URI, so the picked photo has a real path for the app to read.
            shadowOf(kyc).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked[i])));
        }
        TestServer.waitFor(() -> !kyc.backImageUrl.isEmpty() && !kyc.proofImageUrl.isEmpty());
        for (File photo : picked) {
            // The picked originals must come through the upload byte for byte unchanged.
            assertArrayEquals(jpeg(), Files.readAllBytes(photo.toPath()));
        }

        assertEquals(server.url(k.front_img), kyc.frontImageUrl);
        assertEquals(server.url(k.back_img), kyc.backImageUrl);
        assertEquals(server.url(k.identification_card_img), kyc.proofImageUrl);
        // Once all three photos are in, the server marks the record pending.
        assertEquals("0", k.status);
        // Picasso batches its deliveries on the clock: let it run until each slot shows the server's copy
        for (ImageView slot : new ImageView[]{kyc.frontImage, kyc.backImage, kyc.proofImage}) {
            // Each tick moves the virtual clock 250 ms and sleeps 20 ms of real time for Picasso's
            // worker threads. At most 100 ticks are run, which is 25 s of virtual time and about 2
            // s of real time, before the assertion fails.
            for (int tick = 0; tick < 100 && !(slot.getDrawable() instanceof BitmapDrawable); tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                Thread.sleep(20);
            }
            assertTrue(slot.getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void finishNamesTheFirstMissingPhotoThenCloses() throws Exception {
        // The front photo is present but the back and proof are missing; back is the first one
        // missing in slot order.
        record(null, jpeg(), true, false, false);
        KycActivity kyc = openKyc();
        kyc.doneButton.performClick();
        assertEquals(app.getString(R.string.kyc_back_msg), toastText());
        // A missing photo keeps the screen open.
        assertFalse(kyc.isFinishing());

        // Replaces the record with a complete pending one for a second activity.
        record("0", jpeg(), true, true, true);
        KycActivity complete = openKyc();
        complete.doneButton.performClick();
        Dialog status = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.login_kyc_status), ((TextView) status.findViewById(R.id.tv_header)).getText().toString());
        status.findViewById(R.id.bt_ok).performClick();
        // Only the status dialog's OK button closes the screen.
        assertTrue(complete.isFinishing());
    }

    /** A photo app's provider whose rows name the picture but give no file path (no DATA column). */
    public static class PathlessPhotos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The only column is the display name, so a lookup for a file path column finds
            // nothing.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"passport.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedPhotoWithNoFilePathIsReportedNotUploaded() {
        // Registered under the authority that the picked URI below uses.
        Robolectric.setupContentProvider(PathlessPhotos.class, "com.welverix.test.photos");
        KycActivity kyc = openKyc();
        kyc.frontImageLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnchoose_photo).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(kyc).getNextStartedActivityForResult();
        shadowOf(kyc).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.welverix.test.photos/images/7")));

        // No file path means no upload is started: the progress dialog stays closed and the slot
        // keeps an empty URL.
        assertFalse(kyc.progressDialog.isShowing());
        assertEquals(app.getString(R.string.please_try_again), toastText());
        assertEquals("", kyc.frontImageUrl);
    }

    @Test
    public void serverErrorsAndFailuresCloseTheProgress() {
        // A 500 reply to the record fetch is reported with a toast while the form stays usable.
        server.route("kyc/kycDetails", req -> StubServer.envelope(500, "failure", "", "down", null));
        KycActivity kyc = openKyc();
        assertEquals(app.getString(R.string.somethig_wrong), toastText());

        // the form's submit: a server error, then messages other than success
        fillForm(kyc, "1990-04-01");
        // Three failure kinds in turn: a server error, invalid parameters, and a plain failure
        // message. Each one is routed before its click.
        for (StubServer.Reply reply : new StubServer.Reply[]{StubServer.envelope(500, "failure", "", "down", null),
                StubServer.invalidParams("The dob is invalid."), StubServer.fail("Not saved")}) {
            server.route("updateKycData", req -> reply);
            kyc.nextButton.performClick();
            TestServer.waitFor(() -> !kyc.progressDialog.isShowing());
            // Each failure must close the progress dialog and enable Next again, and the form
            // stays on screen.
            assertTrue(kyc.nextButton.isEnabled());
        }
        assertEquals(View.VISIBLE, kyc.kycDataLayout.getVisibility());

        // the record's fetch fails on the network
        server.stop();
        // With the server down the fetch fails on the network. openKyc's wait returns only once
        // the dialog has closed.
        openKyc();
    }
}
