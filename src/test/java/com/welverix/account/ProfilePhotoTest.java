/*
 * Tests how the profile photo is picked from the camera or the gallery and uploaded.
 * DeviceMediaStore is registered under MediaStore's authority, so image inserts create real JPEG
 * files in the cache directory. Each test stores a user id, builds MainActivity on the account
 * tab, and opens the photo dialog. It reads the intent the screen started, writes a JPEG, and
 * answers that intent with RESULT_OK. It then waits for the uploaded image URL and the loaded
 * avatars, or for the "please try again" toast.
 */
package com.welverix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.welverix.R;
import com.welverix.TestServer;
import com.welverix.activity.MainActivity;
import com.welverix.helper.GetSet;
import com.welverix.helper.Utils;
import com.welverix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The profile photo from the camera or the gallery; the device's media store keeps real files. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoTest {

    /** The device's media store: each inserted image is a file, its DATA column the file's path. */
    public static class DeviceMediaStore extends ContentProvider {
        /**
         * Row id n maps to files.get(n - 1); rows are never removed.
         */
        final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        File file(Uri uri) {
            // An id with no inserted file throws IndexOutOfBoundsException; for example, row 1
            // reads files.get(0).
            return files.get((int) ContentUris.parseId(uri) - 1);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Names follow insert order: the first insert makes IMG_1.jpg, the second IMG_2.jpg.
            File file = new File(getContext().getCacheDir(), "IMG_" + (files.size() + 1) + ".jpg");
            files.add(file);
            Uri row = ContentUris.withAppendedId(uri, files.size());
            // Robolectric's content resolver opens output streams only for URIs that have a
            // registered supplier. This makes openOutputStream(row) write into the row's file.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the projection and selection and always returns one row holding the file's
            // path in the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates report one changed row, and deletes report none.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    StubServer server;
    Application app;
    MainActivity main;
    DeviceMediaStore media;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        media = Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        // Picasso.get() takes its context from PicassoProvider, so the provider must be set up
        // before any image loads.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Maps the .jpg extension to image/jpeg so MimeTypeMap lookups on the picked file name
        // find a type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void openProfile(String userId) {
        // The user id is written before MainActivity is built, so the test chooses which stub
        // account the screen loads.
        app.getSharedPreferences("Montex", Context.MODE_PRIVATE).edit().putString("userid", userId).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNavigation.setSelectedItemId(R.id.bottom_nav_account);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void writePhoto(OutputStream out) throws IOException {
        // An 800×600 solid blue JPEG at quality 90. The stream is closed so the file is complete
        // before the result is delivered.
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** Answers the intent the screen started last with this result. */
    void answer(Intent data) {
        // getNextStartedActivity consumes the intent. receiveResult then hands RESULT_OK and the
        // data to the activity for that same intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraPhotoBecomesTheAvatar() throws IOException {
        openProfile("1");
        main.findViewById(R.id.rl_profile_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btntake_photo).performClick();

        // peek leaves the intent queued, so answer() can still take it.
        Intent capture = shadowOf(main).peekNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output URI comes from DeviceMediaStore.insert, so writing to it fills the cache file
        // the app reads back.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(app.getContentResolver().openOutputStream(output));
        // A camera result carries no data; the photo is already at the output URI.
        answer(null);

        // A successful upload stores a profile image URL under the stub's uploads path.
        TestServer.waitFor(() -> GetSet.getProfile_img() != null && GetSet.getProfile_img().startsWith(Utils.BASE_IMAGE_URL + "uploads/"));
        ImageView avatar = MainActivity.navProfileImage;
        ImageView form = main.findViewById(R.id.iv_profile);
        // Picasso's dispatcher batches its results with a delay on the device clock
        TestServer.waitFor(() -> {
            // Advancing 250 ms of device time on each poll lets Picasso's delayed batches reach
            // the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return avatar.getDrawable() instanceof BitmapDrawable && form.getDrawable() instanceof BitmapDrawable;
        });
        // The 800-pixel-wide source shown at 500 pixels or less shows the image was scaled down
        // before display.
        assertTrue(((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() <= 500);
    }

    @Test
    public void galleryPhotoUploadFailsForAnUnknownUser() throws IOException {
        // GetSet holds the image URL in static state, so it is cleared first. The final check then
        // shows the failed upload stored nothing.
        GetSet.setProfile_img(null);
        // User "99" has no stub account, so the upload is refused.
        openProfile("99");
        File picked = new File(app.getCacheDir(), "picked.jpg");
        writePhoto(new FileOutputStream(picked));
        main.findViewById(R.id.rl_profile_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnchoose_photo).performClick();

        assertEquals(Intent.ACTION_PICK, shadowOf(main).peekNextStartedActivity().getAction());
        answer(new Intent().setData(Uri.fromFile(picked)));

        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null && main.getString(R.string.please_try_again).equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString()));
        assertEquals(null, GetSet.getProfile_img());
    }

    @Test
    public void uploadAnsweredWithAServerErrorAsksToTryAgain() throws IOException {
        // The upload route answers with a 500 reply, which should lead to the same "please try
        // again" toast.
        server.route("imageUpload", req -> StubServer.envelope(500, "failure", "", "down", null));
        openProfile("1");
        File picked = new File(app.getCacheDir(), "picked.jpg");
        writePhoto(new FileOutputStream(picked));
        main.findViewById(R.id.rl_profile_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnchoose_photo).performClick();
        answer(new Intent().setData(Uri.fromFile(picked)));

        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null && main.getString(R.string.please_try_again).equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString()));
    }
}
