/*
 * Shows and edits the signed-in user's profile. On view creation it binds the fields and reads the
 * stored user id. It then registers validation rules and click handlers, fetches the profile
 * through Retrofit, and fills the fields and avatar from the response. The update button validates
 * again and posts the trimmed field values. Tapping the avatar opens a camera-or-gallery dialog,
 * and one request code follows that choice through permissions and activity results. The chosen
 * image is shrunk, turned upright from its EXIF orientation, saved to the media store and uploaded
 * as multipart. Network callbacks that touch views first check isAdded() and return when the
 * fragment is no longer attached.
 */
package com.welverix.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.welverix.R;
import com.welverix.activity.MainActivity;
import com.hbb20.CountryCodePicker;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomMaterialEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.GetSet;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.helper.imagezipper.ImageZipper;
import com.welverix.model.ProfileImageUploadModel;
import com.welverix.model.ProfileUpdateModel;
import com.welverix.model.ProfileViewModel;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements BackPressable and does nothing on back. It relies on the host activity for the
 * context, the toolbar and the static drawer views on MainActivity.
 */
public class MyAccountMyInfoFragment extends BaseFragment implements BackPressable {

    public String TAG = "MyAccountMyInfoFragment";
    /**
     * Set in onAttach and cleared in onDetach. It is the Context for dialogs, validation rules,
     * permission checks and the content resolver, so those calls expect the fragment to be
     * attached.
     */
    public AppCompatActivity activity;

    public View root_view;
    public CustomMaterialEditText edtFirstName, edtLastName, edtPhone, edtCountry, edtAddress;
    public CountryCodePicker ccp;
    public CustomButton btnUpdate;
    /**
     * Read from the preferences key userid in onCreateView and sent as the id in every request. It
     * is null when the key is absent.
     */
    public String userId;

    public AwesomeValidation mAwesomeValidation;
    public SharedPreferences.Editor putState;
    public SharedPreferences getStatePref;

    public CustomTextView tvToolbar;

    public RelativeLayout rlProfileImage;
    public ImageView ivProfile;
    /**
     * Request codes shared by startActivityForResult and requestPermissions. Camera codes stay at
     * or below 5 and gallery codes at or above 11, and that range is how onActivityResult and
     * onRequestPermissionsResult tell the two flows apart.
     */
    public static final int cameraFrontImage = 1;
    public static final int cameraBackImage = 2;
    public static final int galleryFrontImage = 11;
    public static final int galleryBackImage = 12;
    /**
     * The media store entry the camera writes into. cameraIntent creates it, and the camera branch
     * of onActivityResult reads it back. The gallery branch overwrites it with the picked URI.
     */
    public Uri fileUri;

    public MyAccountMyInfoFragment() {
        // Required empty public constructor
    }

    public static MyAccountMyInfoFragment newInstance() {
        MyAccountMyInfoFragment fragment = new MyAccountMyInfoFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an AppCompatActivity, or this cast throws ClassCastException during attach.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment leaves. Late network callbacks check
        // isAdded() before they use it.
        activity = null;
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root_view = inflater.inflate(R.layout.fragment_myaccount_myinfo, container, false);

        // Order matters here. The views must be bound before onClick attaches listeners, and
        // callProfileDetails writes into those same fields.
        initView(root_view);

        // The editor and the reader open the same private preferences file. requireNonNull fails
        // at once if the fragment has no host activity.
        putState = Objects.requireNonNull(getActivity()).getSharedPreferences("Montex", Context.MODE_PRIVATE).edit();
        getStatePref = getActivity().getSharedPreferences("Montex", Context.MODE_PRIVATE);
        userId = getStatePref.getString("userid", null);
        Log.i(TAG, "onCreateView: userid--->" + userId);

        //validation
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        callValidation();

        onClick();

        callProfileDetails();

        // Runs last and reads the toolbar from the host activity's layout, not from root_view.
        initToolbar();

        return root_view;
    }

    /**
     * Binds every view the fragment uses. Later methods call these fields without null checks, so
     * the layout must contain all of these ids.
     */
    private void initView(View root_view) {
        edtFirstName = root_view.findViewById(R.id.edt_first_name);
        edtLastName = root_view.findViewById(R.id.edt_last_name);
        edtPhone = root_view.findViewById(R.id.edt_phone);
        edtCountry = root_view.findViewById(R.id.edt_country);
        edtAddress = root_view.findViewById(R.id.edt_address);
        btnUpdate = root_view.findViewById(R.id.btn_update);
        ccp = root_view.findViewById(R.id.ccp);
        rlProfileImage = root_view.findViewById(R.id.rl_profile_image);
        ivProfile = root_view.findViewById(R.id.iv_profile);
    }

    /**
     * Keeps the country field and the picker in step. Tapping the field opens the picker dialog,
     * and choosing a country writes its display name back into the field.
     */
    private void onClick() {
        ccp.setOnCountryChangeListener(() -> {

            edtCountry.setText(ccp.getSelectedCountryName());

        });

        edtCountry.setOnClickListener(view -> {

            ccp.launchCountrySelectionDialog();

        });

        btnUpdate.setOnClickListener(view -> {
            // The rule set is cleared and added again right before each validate() call, so every
            // tap checks the current field values against one fresh set of rules.
            clearValidation();
            callValidation();
            if (mAwesomeValidation.validate()) {
                // This stops a second submit while the request is running. The button is enabled
                // again when the request ends, except on a 401.
                btnUpdate.setEnabled(false);
                callUpdateProfileDetails();
            } else {
                // After a failed check the button stays usable, so the user can fix the
                // highlighted fields and try again.
                btnUpdate.setEnabled(true);
            }

        });

        rlProfileImage.setOnClickListener(view -> {
            // The avatar flow always starts with the front camera code. The gallery button turns
            // it into galleryFrontImage through getGalleryId.
            showCameraOrGalleryDialog(cameraFrontImage);
        });

    }

    /**
     * Most rules only need one non-whitespace character somewhere, so "  Ann" passes and "   "
     * fails. The phone field gets a second pattern: an optional plus sign with digits, then
     * digits, spaces, parentheses and hyphens, as in +44 (20) 555-0100.
     */
    private void callValidation() {
        mAwesomeValidation.addValidation(activity, R.id.edt_first_name, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.myinfo_err_first_name);
        mAwesomeValidation.addValidation(activity, R.id.edt_last_name, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.myinfo_err_last_name);
        mAwesomeValidation.addValidation(activity, R.id.edt_phone, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.myinfo_err_phone);
        mAwesomeValidation.addValidation(activity, R.id.edt_phone, "(^\\+\\d+)?[0-9\\s()-]*", R.string.myinfo_err_phone);
        mAwesomeValidation.addValidation(activity, R.id.edt_country, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.myinfo_err_country);
        mAwesomeValidation.addValidation(activity, R.id.edt_address,"(?m)^\\s*\\S+[\\s\\S]*$", R.string.myinfo_err_chat_address);
    }

    private void clearValidation() {
        if (mAwesomeValidation != null) {
            mAwesomeValidation.clear();
        }
    }


    //Profile Details
    private void callProfileDetails() {

        HashMap<String, Object> map = new HashMap<>();

        // The request body has a single id entry. If userId is null, the map holds a null value
        // under that key.
        map.put("id", userId);

        Log.i("callLogin", "~~~~" + map);
        // The loader is shown before the call is queued. Every branch of both callbacks dismisses
        // it, unless the fragment is already detached and the callback returns early.
        showLoaderDialog(activity);
        ApiClient.getClient().create(ApiInterface.class).doApiGetProfileDetails("YOUR_API_TOKEN", map).enqueue(new Callback<ProfileViewModel>() {
            @Override
            public void onResponse(Call<ProfileViewModel> call, Response<ProfileViewModel> response) {
                // Retrofit calls back after the request ends, which may be after the user has left
                // this screen. Returning here keeps getString and the views from being used
                // without a host.
                if (!isAdded()) return;

                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                // The code is compared with the Utils response constants. 200 and 201 are handled
                // the same way. On 401 the loader is dismissed without a message; other codes are
                // a failed request.
                int code = response.code();
                if (code == Utils.RESPONSECODE_200 || code == Utils.RESPONSECODE_201) {
                    String message = Objects.requireNonNull(response.body()).getMessage();
                    if (message.equals("success")) {
                        // The fields are filled only when message is "success" and success is
                        // "listing success". Any other success text just dismisses the loader and
                        // leaves the form as it was.
                        if (Objects.requireNonNull(response.body()).getSuccess().equals("listing success")) {

                            // String.valueOf turns a missing field into the text "null". That is
                            // why address, country, phone and img are compared against that string
                            // rather than checked for null.
                            String id = String.valueOf(Objects.requireNonNull(response.body()).getResult().getId());
                            String firstName = String.valueOf(Objects.requireNonNull(response.body()).getResult().getFname());
                            String lastName = String.valueOf(Objects.requireNonNull(response.body()).getResult().getLname());
                            String email = String.valueOf(Objects.requireNonNull(response.body()).getResult().getEmail());
                            String address = String.valueOf(Objects.requireNonNull(response.body()).getResult().getAddress());
                            String chatName = String.valueOf(Objects.requireNonNull(response.body()).getResult().getChatName());
                            String country = String.valueOf(Objects.requireNonNull(response.body()).getResult().getCountry());
                            String phone = String.valueOf(Objects.requireNonNull(response.body()).getResult().getPhone());

                            // Only the two names go through decodeUnicode before they are shown.
                            // Every other field is set as received.
                            String fname = decodeUnicode(firstName);
                            String lname = decodeUnicode(lastName);

                            edtFirstName.setText(fname);
                            edtLastName.setText(lname);

                            if (!address.equals("null")) {
                                edtAddress.setText(address);
                            }

                            if (!country.equals("null")) {
                                edtCountry.setText(country);
                            }

                            if (!phone.equals("null")) {
                                edtPhone.setText(phone);
                            }

                            String img = String.valueOf(Objects.requireNonNull(response.body()).getResult().getImg());

                            if (!img.equals("null")) {
                                // The server sends a path, which is appended to
                                // Utils.BASE_IMAGE_URL. The splash logo shows while the image
                                // loads and if it fails, and the full URL is also stored through
                                // GetSet.setProfile_img.
                                RequestCreator imageRequest = Picasso.get().load(Uri.parse(Utils.BASE_IMAGE_URL + img));
                                imageRequest.placeholder(R.drawable.splash_logo);
                                imageRequest.error(R.drawable.splash_logo);
                                imageRequest.into(ivProfile, null);
                                GetSet.setProfile_img(Utils.BASE_IMAGE_URL + img);
                            }
                            dismissLoaderDialog();

                        } else {
                            dismissLoaderDialog();
                        }
                    } else if (message.equals("Invalid Params")) {
                        // Shows the server's error field as-is. If that field is absent, the toast
                        // reads "null".
                        commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                        dismissLoaderDialog();
                    } else {
                        dismissLoaderDialog();
                    }

                } else if (code == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(Call<ProfileViewModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    //Profile Details Update
    private void callUpdateProfileDetails() {

        // Every value is trimmed, so leading or trailing spaces that validation accepts are not
        // sent.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id",userId);
        map.put("first_name",edtFirstName.getText().toString().trim());
        map.put("last_name", edtLastName.getText().toString().trim());
        map.put("phone",edtPhone.getText().toString().trim());
        map.put("country",edtCountry.getText().toString().trim());
        // chatname is filled from the first name field, so the chat name follows the first name on
        // every update.
        map.put("chatname",edtFirstName.getText().toString().trim());
        map.put("address",edtAddress.getText().toString().trim());

        Log.i(TAG, "callUpdateProfileDetails~~~~" + map);
        showLoaderDialog(activity);
        ApiClient.getClient().create(ApiInterface.class).doApiProfileUpdateDetails("YOUR_API_TOKEN", map).enqueue(new Callback<ProfileUpdateModel>() {
            @Override
            public void onResponse(Call<ProfileUpdateModel> call, Response<ProfileUpdateModel> response) {
                if (!isAdded()) return;

                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                int code = response.code();
                if (code == Utils.RESPONSECODE_200 || code == Utils.RESPONSECODE_201) {
                    String message = Objects.requireNonNull(response.body()).getMessage();
                    if (message.equals("success")) {
                        // On "profile updated" a confirmation dialog appears. The drawer's name
                        // label, a static view on MainActivity, gets the untrimmed first and last
                        // names joined by one space.
                        if (Objects.requireNonNull(response.body()).getSuccess().equals("profile updated")) {
                            dismissLoaderDialog();
                            showCustomDialog(getString(R.string.myaccount_header_myinfo),
                            getString(R.string.myaccount_your_profile_updates));
                            MainActivity.navUsernameView.setText((edtFirstName.getText().toString() + " " + edtLastName.getText().toString()));
                        } else {
                            dismissLoaderDialog();
                        }
                        btnUpdate.setEnabled(true);
                    } else if (message.equals("Invalid Params")) {
                        commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                        dismissLoaderDialog();
                        btnUpdate.setEnabled(true);
                    } else {
                        dismissLoaderDialog();
                        btnUpdate.setEnabled(true);
                    }

                } else if (code == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                    btnUpdate.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<ProfileUpdateModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
                btnUpdate.setEnabled(true);
            }
        });
    }

    /**
     * type is a camera request code. The gallery button converts it with getGalleryId, so each
     * flow carries its own code. When permissions are missing, the dialog closes and that code
     * goes to requestPermissions, so onRequestPermissionsResult can start the matching intent.
     */
    private void showCameraOrGalleryDialog(int type) {

        Dialog mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_upload_photo);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.setCancelable(false);

        Window window = mDialog.getWindow();
        android.view.WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        ImageButton imgbtnBack = mDialog.findViewById(R.id.imgbtn_back);
        imgbtnBack.setOnClickListener(view -> mDialog.dismiss());

        mDialog.findViewById(R.id.btntake_photo).setOnClickListener(view -> {

            // Below Android 6.0 permissions are granted at install time, so the camera starts
            // straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The camera path needs all three permissions at once. If any one is missing, all
                // three are requested again.
                if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    mDialog.dismiss();
                    cameraIntent(type);

                } else {

                    Log.i(TAG, "onClick: permission camera---" + type);
                    mDialog.cancel();
                    requestPermissions(new String[]{Manifest.permission.CAMERA
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , Manifest.permission.READ_EXTERNAL_STORAGE}, type);
                }
            } else {
                mDialog.dismiss();
                cameraIntent(type);

            }

        });

        mDialog.findViewById(R.id.btnchoose_photo).setOnClickListener(view -> {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The gallery path checks both storage permissions and leaves camera permission
                // out.
                if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&
                        activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // permissions granted.
                    mDialog.dismiss();
                    galleryIntent(getGalleryId(type));
                } else {
                    mDialog.cancel();
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, getGalleryId(type));
                }
            } else {
                mDialog.dismiss();
                galleryIntent(getGalleryId(type));
            }
        });
        mDialog.show();
        // setCanceledOnTouchOutside(true) also makes the dialog cancelable again. From here on,
        // both the back key and a touch outside close it, despite setCancelable(false) above.
        mDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Inserts an empty media store entry first and passes its URI as EXTRA_OUTPUT, so the camera
     * writes the photo there. The result Intent is not read for camera shots, so onActivityResult
     * depends on fileUri still holding this entry.
     */
    private void cameraIntent(int type) {

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Image File name");
        fileUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, type);
        return;

    }

    /**
     * Opens a picker over the internal images collection. The chosen item comes back in
     * data.getData() in onActivityResult, under the same request code.
     */
    private void galleryIntent(int type) {

        Log.i(TAG, "galleryIntent: type --->" + type);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        startActivityForResult(intent, type);

    }

    /**
     * Writes the bitmap into the media store as a new image and returns that entry's content URI,
     * which imageUpload turns back into a file path. Each call adds one more image to the device's
     * collection.
     */
    public Uri getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    private void imageUpload(int type, Uri fileUri) {

        // The user id travels as a text/plain form part next to the image part.
        RequestBody id = RequestBody.create(MediaType.parse("text/plain"), userId);
        Log.i(TAG, "imageUpload: type--->" + type);

        // Spaces in the file name become hyphens, so "IMG 1.jpg" is sent as "IMG-1.jpg". The MIME
        // type comes from the resolved path's extension, and the file goes up as the form part
        // named avatar.
        File imgeFile = new File(getRealPathFromURI(fileUri));
        String name = imgeFile.getName();
        name = name.replaceAll(" ", "-");

        MultipartBody.Part imgBody;
        if (type == cameraFrontImage) {
            String mimeType = getMimeType(getRealPathFromURI(fileUri));
            imgBody = MultipartBody.Part.createFormData("avatar", name, RequestBody.create(MediaType.parse(mimeType), imgeFile));
        } else {

            String mimeType = getMimeType(getRealPathFromURI(fileUri));
            imgBody = MultipartBody.Part.createFormData("avatar", name, RequestBody.create(MediaType.parse(mimeType), imgeFile));
        }

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<ProfileImageUploadModel> imagemodel;

        if(type == cameraFrontImage){
            imagemodel = apiService.doApiProfileImageUpload(

                    "YOUR_API_TOKEN", id, imgBody);
        }else{
            imagemodel = apiService.doApiProfileImageUpload(

                    "YOUR_API_TOKEN", id, imgBody);
        }
        imagemodel.enqueue(new Callback<ProfileImageUploadModel>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<ProfileImageUploadModel> call, Response<ProfileImageUploadModel> response) {
                if (!isAdded()) return;

                // An error status has no body, and counts as a failed upload.
                if (response.body() != null && response.body().getSuccess().equalsIgnoreCase("file uploaded")) {
                    // Only the front codes update the on-screen avatar, the drawer image and the
                    // stored profile URL.
                    if (type == cameraFrontImage || type == galleryFrontImage) {
                        String img = response.body().getResult().getPicture();
                        Picasso.get().load(Uri.parse(Utils.BASE_IMAGE_URL + img)).into(ivProfile);

                        // The drawer image and the stored URL change only when the returned path
                        // is not the text "null". ivProfile was already loaded just above.
                        if (!img.equals("null")) {
                            RequestCreator imageRequest = Picasso.get().load(Uri.parse(Utils.BASE_IMAGE_URL + img));
                            imageRequest.placeholder(R.drawable.splash_logo);
                            imageRequest.error(R.drawable.splash_logo);
                            imageRequest.into(MainActivity.navProfileImage, null);

                            GetSet.setProfile_img(Utils.BASE_IMAGE_URL + img);
                        }
                    }

                } else {
                    // Any response without "file uploaded", including an error status, shows a
                    // retry toast. For front codes it also puts the avatar back to the
                    // placeholder.
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.please_try_again));

                    if (type == cameraFrontImage || type == galleryFrontImage) {
                        ivProfile.setImageResource(R.drawable.ic_profile_placeholder);
                    }
                }
            }

            // A network failure is only logged. The avatar keeps the image it showed before.
            @Override
            public void onFailure(Call<ProfileImageUploadModel> call, Throwable t) {
                {
                    Log.e(TAG, "onFailure: KycImageUploadModel~~"+t.toString() );
                }
            }
        });
    }

    public String getRealPathFromURI(Uri contentUri) {
        try {
            String[] filedata = {MediaStore.Images.Media.DATA};
            Cursor cursor = activity.getContentResolver().query(contentUri, filedata, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return contentUri.getPath();
        }
    }

    /**
     * Works from the extension alone, so /x/photo.jpg gives image/jpeg. The result is null when no
     * known extension is found.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Maps camera codes to their gallery codes: 1 gives 11 and 2 gives 12. Any other input gives
     * 0, which falls in the camera range (at most 5) of both result handlers.
     */
    public int getGalleryId(int type) {

        if (type == cameraFrontImage) {
            return galleryFrontImage;
        } else if (type == cameraBackImage) {
            return galleryBackImage;
        } else {
            return 0;

        }

    }

    // Applies the EXIF orientation value to the bitmap
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {

        // Orientations with no matching transform, such as normal or undefined, return the input
        // as is. Otherwise a new bitmap is built with the matrix and the input is recycled, so
        // callers must not use the original afterwards. On OutOfMemoryError the result is null and
        // the input is not recycled.
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                // A vertical flip is built as a 180 degree turn followed by a horizontal mirror.
                // Transpose and transverse below likewise pair a 90 degree turn with a mirror.
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        try {
            Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expects a document URI whose id has the form type:id, so "image:42" gives 42. That id is
     * then looked up in the external images collection, and the result is an empty string when no
     * row matches.
     */
    private String getPathOfImage(Uri uri) {

        String[] fileidDocId = DocumentsContract.getDocumentId(uri).split(":");
        String fileId = fileidDocId[1];
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        String imagePath = "";
        // Get the cursor
        Cursor cursor = activity.getContentResolver()
                .query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        filePathColumn,
                        MediaStore.Images.Media._ID + "=?",
                        new String[]{fileId},
                        null);

        // Move to first row
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        if (cursor.moveToFirst()) {
            imagePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return imagePath;

    }

    /**
     * Queries every column of the picked URI and reads DATA from the first row. A null cursor
     * falls back to the URI's path component.
     */
    private String getRealPathFromGalleryURI(Uri contentUri) {
        Cursor cursor = activity.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(index);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivity Result----", String.valueOf(requestCode) + resultCode + data);

        // Only RESULT_OK is handled. A cancelled camera or picker leaves fileUri and the avatar
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {

            // For camera codes the photo is read from fileUri, because the camera wrote into that
            // entry, not into the result Intent.
            if (requestCode <= 5) {
                String realPathFromURI = getRealPathFromURI(fileUri);

                Log.i(TAG, "onActivityResult: insideer-->" + realPathFromURI);
                File file = new File(realPathFromURI);
                Bitmap compressedImageBitmap = null;
                try {
                    // Camera photos are shrunk to at most 500 by 500 at quality 10. If compression
                    // fails, the bitmap stays null and the rotate step below gets null.
                    compressedImageBitmap = new ImageZipper(activity)
                            .setQuality(10)
                            .setMaxWidth(500)
                            .setMaxHeight(500)
                            .compressToBitmap(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    // The orientation is read from the original file, because a decoded Bitmap
                    // carries no EXIF data. The upright bitmap is then saved as a new media entry
                    // and uploaded under the same request code.
                    Bitmap bitmap = rotateBitmap(compressedImageBitmap,
                            new ExifInterface(realPathFromURI).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
                    imageUpload(requestCode, getImageUri(activity, bitmap));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if(requestCode >= 11) {

                // For gallery codes the picked URI comes from data. Without it nothing happens.
                if (data != null && data.getData() != null) {

                    Uri selectedImage = data.getData();

                    Log.i(TAG, "onActivityResult: selected image-->" + selectedImage.toString());
                    String mSelectedFilePath;

                    if (!selectedImage.toString().equals("null")) {
                        System.out.println("greater 19:kitkat");
                        mSelectedFilePath = getRealPathFromGalleryURI(selectedImage);
                        System.out.println("mSelectedFissslssePath res" + mSelectedFilePath);
                    } else {
                        System.out.println("greater 19:not kitkat");
                        mSelectedFilePath = getPathOfImage(selectedImage);
                        System.out.println("mSelectedFissslePath res" + mSelectedFilePath);
                    }

                    File file = new File(mSelectedFilePath);
                    Log.e(TAG, "File~~~: " + file);
                    try {
                        // Gallery picks are shrunk to at most 200 by 200 at quality 10, a smaller
                        // bound than camera photos.
                        Bitmap compressedImageBitmap = new ImageZipper(activity)
                                .setQuality(10)
                                .setMaxWidth(200)
                                .setMaxHeight(200)
                                .compressToBitmap(file);

                        Log.e(TAG, "ImageZipper~~: " + compressedImageBitmap);

                        // fileUri now points at the picked image rather than a camera entry.
                        fileUri = data.getData();

                        Bitmap bitmap = rotateBitmap(compressedImageBitmap, new ExifInterface(mSelectedFilePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
                        imageUpload(requestCode, getImageUri(activity, bitmap));

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

    }

    //Custom Dialog
    private void showCustomDialog(String headerTitle, String errorTitle) {
        // Shows a message dialog with one OK button. The header and body text come from the
        // arguments, and the window is sized to wrap its content.
        Dialog mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_custom);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.setCancelable(false);

        android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
        layoutParams.copyFrom(mDialog.getWindow().getAttributes());

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //Header
        CustomTextView tvHeader = mDialog.findViewById(R.id.tv_header);

        //Title
        CustomTextView tvTitle = mDialog.findViewById(R.id.tv_title);

        //OK Button
        CustomButton btnOk = mDialog.findViewById(R.id.bt_ok);

        tvHeader.setText(headerTitle);
        tvTitle.setText(errorTitle);

        //OK Button Listener
        btnOk.setOnClickListener(v -> mDialog.dismiss());

        mDialog.show();
        // The copied layout params are applied only after show(), on the window that is now
        // showing.
        mDialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false on every call; the fragment adds no back handling of its own.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("permission", "Request Code: " + requestCode);
        // The code from showCameraOrGalleryDialog picks which flow to restart. Only
        // grantResults[0] is checked, which is the camera permission for camera codes and write
        // storage for gallery codes. An empty array counts as denied.
        if (requestCode <= 5) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraIntent(requestCode);
            } else {
                commonToast(activity, Toast.LENGTH_SHORT, "Please provide permission to use camera");
            }
        } else if (requestCode >= 11) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                galleryIntent(requestCode);
            } else {
                commonToast(activity, Toast.LENGTH_SHORT, "Please provide permission to use gallery");
            }

        }
    }

    /**
     * Looks up the title view inside the host activity's toolbar, so the host layout must contain
     * both toolbar ids. It runs from onCreateView, after onAttach has set activity.
     */
    public void initToolbar() {

        tvToolbar = activity.findViewById(R.id.toolbar).findViewById(R.id.tv_header_toolbar);
        tvToolbar.setText(getString(R.string.personal_details));

    }
}
