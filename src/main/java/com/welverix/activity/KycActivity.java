/*
 * Collects a user's KYC details in two stages: a text form, then three document photos (front,
 * back and proof). onCreate binds the views, requests the stored KYC details and wires the
 * listeners. The Next button either unlocks the form for editing or validates it and submits it
 * through submitKycForm, whose success hides the form and shows the image section. Each image slot
 * opens a camera-or-gallery chooser, and its request code (1-3 for camera, 11-13 for gallery)
 * carries through the permission request and onActivityResult into uploadImage, which fills
 * frontImageUrl, backImageUrl or proofImageUrl. onSubmitClick only checks that those three are set
 * before confirming and closing.
 */
package com.welverix.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.hbb20.CountryCodePicker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.welverix.R;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomEditText;
import com.welverix.helper.CustomViews.CustomMaterialEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.CustomViews.MaterialBetterSpinner;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.KycFormUpdateModel;
import com.welverix.model.KycImageUploadModel;

import app.callback.BaseActivity;
import app.callback.KycCallback;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * showMessage is called as a static member of BaseActivity. progressDialog, showProgress,
 * setStatusBarColor and hideKeyboard are not declared in this class, so they are inherited through
 * BaseActivity.
 */
public class KycActivity extends BaseActivity {
    public String logTag = "KycActivity";

    // KYC Data Views
    public LinearLayout kycDataLayout;
    /**
     * dateOfBirthInput, countryInput and expiryDateInput are filled by pickers on click rather
     * than by typing. That is why setFieldsEditable toggles them with setEnabled, while the typed
     * fields use setFocusableInTouchMode.
     */
    public CustomMaterialEditText firstNameInput, lastNameInput, dateOfBirthInput, countryInput, cityInput, idDocumentInput, expiryDateInput;
    public CustomEditText messageInput;
    // KYC Data Buttons
    public CustomButton nextButton;
    // KYC Image Views
    public LinearLayout imageSectionLayout,proofImageLayout;
    public CustomTextView kycStatusText;
    public RelativeLayout frontImageLayout;
    public ImageView frontImage;
    public RelativeLayout backImageLayout;
    public ImageView backImage;
    // KYC Image Buttons
    public CustomButton doneButton;
    public CustomTextView backText;
    public CountryCodePicker countryCodePicker;
    // KYC Images view
    public LinearLayout previewLayout;
    /**
     * proofImage is the third upload slot, set alongside frontImage and backImage. The three
     * preview views sit inside previewLayout, which the Next button hides when editing starts.
     */
    public ImageView frontPreview, backPreview, proofPreview,proofImage;

    /**
     * Set just before launching the camera. The camera result is read back from this field, so it
     * must not be replaced until onActivityResult has run.
     */
    public Uri imageUri;
    public MaterialBetterSpinner idProofSpinner;
    public ArrayAdapter<String> idProofAdapter;
    /**
     * Read from the "user_id" intent extra in onCreate. It is sent as "id" in the details request,
     * as "user_id" in the form submit, and as a text part in every image upload.
     */
    public String userId;
    /**
     * An empty string means the slot has no accepted upload. A successful upload stores the
     * server's URL here, and a rejected one resets it to "". onSubmitClick requires all three URLs
     * to be non-empty.
     */
    public String frontImageUrl = "";
    public String backImageUrl = "";
    public String proofImageUrl = "";
    /**
     * Rules are registered by addValidationRules each time Next is pressed in submit mode, just
     * before validate() runs.
     */
    public AwesomeValidation validator;

    /**
     * The field passed in selects the bounds: the expiry field gets a minimum date, and any other
     * field gets a maximum date. Example: opened on day D of year Y, the birth-date picker opens
     * on day D of year Y-18 and allows nothing later.
     */
    public final void showDatePicker(CustomMaterialEditText editText) {

        // c serves as both the picker's starting selection and its bound, so both shifts below
        // must happen before year, month and day are read from it.
        final Calendar c = Calendar.getInstance();

        if (editText == expiryDateInput) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        } else {
            c.add(Calendar.YEAR, -18);
        }


        // The chosen date is applied to a Calendar that still holds the current time of day; only
        // the yyyy-MM-dd text reaches the field. addValidationRules parses the birth date with the
        // same pattern, so the two formats must stay identical.
        DatePickerDialog.OnDateSetListener callbackMethod = (view, year, monthOfYear, dayOfMonth) -> {

            final Calendar myCalendar = Calendar.getInstance();
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            long startDate = myCalendar.getTimeInMillis();

            String myFormat = "yyyy-MM-dd";
            // Locale.US keeps the digits ASCII whatever the device locale is, so the text parses
            // back with the same format.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(myFormat, Locale.US);

            String formattedDate = simpleDateFormat.format(new Date(startDate));
            editText.setText(formattedDate);

            Log.i(logTag, "onDateSet: -->" + formattedDate);
        };

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog cdp = DatePickerDialog.newInstance(callbackMethod, year, month, day);
        cdp.setThemeDark(false);
        // The red, green and blue channels are rebuilt with alpha 255, so the accent is fully
        // opaque even if colorPrimary carries transparency.
        int colorPrimary = getResources().getColor(R.color.colorPrimary);
        int r = Color.red(colorPrimary);
        int g = Color.green(colorPrimary);
        int b = Color.blue(colorPrimary);
        cdp.setAccentColor(Color.argb(255, r, g, b));

        // Expiry dates start tomorrow, birth dates end 18 years ago
        if (editText == expiryDateInput) {
            cdp.setMinDate(c);
        } else {
            cdp.setMaxDate(c);
        }

        cdp.show(getSupportFragmentManager(), "Datepickerdialog");

    }

    /**
     * When isEditable is true, a fresh adapter is built from R.array.id_proof and replaces the
     * spinner's current one. When it is false, the adapter is left as it is. This class itself
     * only calls the method with true, from the Next button.
     */
    public void setFieldsEditable(boolean isEditable) {
        firstNameInput.setFocusableInTouchMode(isEditable);
        firstNameInput.setFocusable(isEditable);

        lastNameInput.setFocusableInTouchMode(isEditable);
        lastNameInput.setFocusable(isEditable);

        // The picker fields are disabled rather than made non-focusable in touch mode, which also
        // stops their click listeners from opening the date or country pickers.
        dateOfBirthInput.setEnabled(isEditable);
        dateOfBirthInput.setFocusable(isEditable);

        countryInput.setEnabled(isEditable);
        countryInput.setFocusable(isEditable);

        cityInput.setFocusableInTouchMode(isEditable);
        cityInput.setFocusable(isEditable);

        idDocumentInput.setFocusableInTouchMode(isEditable);
        idDocumentInput.setFocusable(isEditable);

        expiryDateInput.setEnabled(isEditable);
        expiryDateInput.setFocusable(isEditable);

        messageInput.setEnabled(isEditable);
        messageInput.setFocusable(isEditable);

        idProofSpinner.setEnabled(isEditable);
        idProofSpinner.setFocusable(isEditable);

        if (isEditable) {
            String[] id_proof_list = getResources().getStringArray(R.array.id_proof);
            idProofAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, id_proof_list);
            idProofSpinner.setAdapter(idProofAdapter);
        }
    }

    /**
     * ACTION_PICK with gallery request codes 11-13. setDataAndType replaces the URI given to the
     * constructor with the device's image collection. The picked image comes back through
     * data.getData(), not imageUri.
     */
    public final void openGallery(int requestCode) {
        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(i, requestCode);
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column of the first row.
     * With no cursor, no row or no DATA column it falls back to the URI's own path.
     */
    public final String getFilePathFromUri(Uri uri) {
        String filePath;
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            filePath = uri.getPath();
        } else {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            filePath = cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : uri.getPath();
            cursor.close();
        }
        return filePath;
    }

    /**
     * Maps the literal text "null" to an empty string and returns any other text unchanged. A real
     * null argument throws NullPointerException, because equals is called on it.
     */
    public String nullToEmpty(String value) {
        return value.equals("null") ? "" : value;
    }

    /**
     * Writes a downscaled copy of the image file to the cache, then uploads that copy to the
     * endpoint for its slot. imageType 1/11 is front, 2/12 is back, 3/13 is proof.
     */
    public final void uploadImage(int imageType, String uriPath) {
        // The progress dialog opens before any work is done. The catch branch and both network
        // callbacks each dismiss it.
        showProgress(KycActivity.this);

        // userId travels as a text/plain form part next to the image part.
        RequestBody uId = RequestBody.create(MediaType.parse("text/plain"), userId);
        Log.i(logTag, "imageUpload: type--->" + imageType);
        File file = new File(uriPath);
        try {
            // With inJustDecodeBounds set, this first pass only fills outWidth and outHeight and
            // allocates no pixels. The stream is then reopened for the real decode.
            BitmapFactory.Options BitOpt = new BitmapFactory.Options();
            BitOpt.inJustDecodeBounds = true;
            BitOpt.inSampleSize = 6;
            FileInputStream inputream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputream, null, BitOpt);
            inputream.close();
            /*	here w is the desired minimum width and height*/
            int w = 75;
            /*	here we try to find the sample size that will help us reach the desired width,
            height as close as possible, while being a power of 2*/
            int sampleSize = 1;
            // The loop doubles sampleSize while both halved sides stay at least 75. Example: for
            // 4000 by 3000 the steps are 1, 2, 4, 8, 16 and 32, stopping because 3000/32/2 is 46.
            // The decode then comes out at about 125 by 93. An image with a side under 150 keeps
            // sampleSize 1.
            while (BitOpt.outWidth / sampleSize / 2 >= w && BitOpt.outHeight / sampleSize / 2 >= w)
                sampleSize *= 2;
            BitmapFactory.Options resizeBitmap = new BitmapFactory.Options();
            resizeBitmap.inSampleSize = sampleSize;
            inputream = new FileInputStream(file);
            // decodeStream returns null for data it cannot decode. requireNonNull turns that into
            // an exception, which is handled by the catch below.
            Bitmap bitmap = BitmapFactory.decodeStream(inputream, null, resizeBitmap);
            inputream.close();

            // The downscaled JPEG goes to a file of the same name in the cache, leaving the
            // source file at uriPath as it was, and that copy is what gets uploaded.
            file = new File(getCacheDir(), file.getName());
            // If a cache file with this name already exists, createNewFile returns false, and
            // FileOutputStream then truncates it. So two uploads from files with the same name
            // share one cache copy.
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);
            // The copy is always written as JPEG at quality 100, whatever the source format was.
            Objects.requireNonNull(bitmap).compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (Exception e) {
            // An image that can't be read, resized or written is not uploaded.
            BaseActivity.showMessage(KycActivity.this, Toast.LENGTH_SHORT, getString(R.string.please_try_again));
            progressDialog.dismiss();
            return;
        }
        // Only the multipart file name has its spaces replaced with hyphens; the cached file keeps
        // its original name.
        final String fileName = file.getName().replaceAll(" ", "-");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // Camera and gallery codes for the same slot build identical calls: 1 and 11 send
        // front_img, 2 and 12 send back_img, and 3 and 13 send identification_card. Any other type
        // leaves call null, and nothing is sent.
        Call<KycImageUploadModel> call = null;
        if (imageType == 1) {
            MultipartBody.Part imageData = MultipartBody.Part.createFormData("front_img", fileName, image);
            call = apiService.doApiFrontImageUpload(
                    "YOUR_API_KEY",
                    uId,
                    imageData);

        } else if (imageType == 2) {

            MultipartBody.Part imageData = MultipartBody.Part.createFormData("back_img", fileName, image);
            call = apiService.doApiBackImageUpload(
                    "YOUR_API_KEY",
                    uId,
                    imageData);
        } else if (imageType == 3) {
            MultipartBody.Part imageData = MultipartBody.Part.createFormData("identification_card", fileName, image);
            call = apiService.doApiProofImageUpload(
                    "YOUR_API_KEY",
                    uId,
                    imageData);

        } else if (imageType == 11) {
            MultipartBody.Part imageData = MultipartBody.Part.createFormData("front_img", fileName, image);
            call = apiService.doApiFrontImageUpload(
                    "YOUR_API_KEY",
                    uId,
                    imageData);

        } else if (imageType == 12) {

            MultipartBody.Part imageData = MultipartBody.Part.createFormData("back_img", fileName, image);
            call = apiService.doApiBackImageUpload(
                    "YOUR_API_KEY",
                    uId,
                    imageData);
        } else if (imageType == 13) {
            MultipartBody.Part imageData = MultipartBody.Part.createFormData("identification_card", fileName, image);
            call = apiService.doApiProofImageUpload(
                    "YOUR_API_KEY",
                    uId,
                    imageData);

        }

        if (call != null) {
            call.enqueue(new Callback<KycImageUploadModel>() {
                @Override
                public void onResponse(Call<KycImageUploadModel> call, Response<KycImageUploadModel> response) {
                    // Retrofit leaves body() null for an unsuccessful HTTP status. Such a response
                    // skips all handling except dismissing the progress dialog.
                    if (response.body() != null) {
                        Toast.makeText(KycActivity.this, "API Success " + response.body().getMessage(), Toast.LENGTH_LONG).show();

                        // The outcome comes from the success field, not message, and the
                        // comparison ignores case. The slot branches below treat 12 like 2, and
                        // send every type other than front or back (3 or 13) to the proof slot.
                        if (response.body().getSuccess().equalsIgnoreCase("file uploaded")) {

                            if (imageType == 1 || imageType == 11) {
                                frontImageUrl = response.body().getResult().getFrontImg();
                                // Picasso replaces the locally picked image with the server copy,
                                // using upload_icon both while it loads and if the load fails.
                                RequestCreator requestCreator = Picasso.get()
                                        .load(Uri.parse(frontImageUrl));
                                requestCreator.placeholder(R.drawable.upload_icon);
                                requestCreator.error(R.drawable.upload_icon);
                                requestCreator.into(frontImage, null);
                            } else if (imageType == 2 || imageType == 12) {
                                backImageUrl = response.body().getResult().getBackImg();
                                RequestCreator requestCreator = Picasso.get()
                                        .load(Uri.parse(backImageUrl));
                                requestCreator.placeholder(R.drawable.upload_icon);
                                requestCreator.error(R.drawable.upload_icon);
                                requestCreator.into(backImage, null);

                            } else {
                                proofImageUrl = response.body().getResult().getIdentification_card_img();
                                RequestCreator requestCreator = Picasso.get()
                                        .load(Uri.parse(proofImageUrl));
                                requestCreator.placeholder(R.drawable.upload_icon);
                                requestCreator.error(R.drawable.upload_icon);
                                requestCreator.into(proofImage, null);
                            }

                        } else {
                            // A rejected upload clears both the slot's picture and its URL, so
                            // onSubmitClick will ask for that image again.
                            BaseActivity.showMessage(KycActivity.this, Toast.LENGTH_SHORT, getString(R.string.please_try_again));
                            if (imageType == 1 || imageType == 11) {
                                frontImage.setImageResource(R.drawable.upload_icon);
                                frontImageUrl = "";
                            } else if (imageType == 2 || imageType == 12) {
                                backImage.setImageResource(R.drawable.upload_icon);
                                backImageUrl = "";

                            } else {
                                proofImage.setImageResource(R.drawable.upload_icon);
                                proofImageUrl = "";
                            }
                        }
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<KycImageUploadModel> call, Throwable t) {
                    // On a network failure the URL field is left unchanged, so an earlier accepted
                    // upload for this slot still satisfies onSubmitClick. The image view keeps the
                    // picture set in onActivityResult.
                    Log.e(logTag, "onFailure: KycImageUploadModel~~" + t.toString());
                    Toast.makeText(KycActivity.this, "API Failure ", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Checks front, then back, then proof, and shows only the first missing one's message. When
     * all three are set, no request is sent here. It shows a non-cancelable confirmation, and its
     * OK button closes the activity.
     */
    public void onSubmitClick(View view) {
        if (frontImageUrl.equals("")) {
            BaseActivity.showMessage(KycActivity.this, Toast.LENGTH_LONG, getString(R.string.kyc_front_msg));
        } else if (backImageUrl.equals("")) {
            BaseActivity.showMessage(KycActivity.this, Toast.LENGTH_LONG, getString(R.string.kyc_back_msg));
        } else if (proofImageUrl.equals("")) {
            BaseActivity.showMessage(KycActivity.this, Toast.LENGTH_LONG, getString(R.string.kyc_proof_msg));
        } else {

            String str_title = getString(R.string.login_kyc_status);
            String str_msg = getString(R.string.kyc_submit);
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_custom);
            Window window = Objects.requireNonNull(dialog.getWindow());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.CENTER;
            // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog from being darkened.
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);

            // The width and height set here take effect through the second setAttributes call,
            // which runs after show().
            wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            CustomTextView tv_header = (CustomTextView) dialog.findViewById(R.id.tv_header);
            CustomTextView tv_mesage = (CustomTextView) dialog.findViewById(R.id.tv_title);
            CustomButton bt_yes = dialog.findViewById(R.id.bt_ok);

            tv_header.setText(str_title);
            tv_mesage.setText(str_msg);

            // setCancelable(false) means this button is the only way to dismiss the dialog, and it
            // always finishes the activity.
            bt_yes.setOnClickListener(v -> {
                dialog.dismiss();
                finish();
            });
            dialog.show();
            dialog.getWindow().setAttributes(wlp);

        }
    }

    /**
     * imageSelectionType is the slot code 1, 2 or 3. The camera path uses it directly as the
     * request code. The gallery path maps it to 11-13, so both onRequestPermissionsResult and
     * onActivityResult can tell camera (5 or less) from gallery (11 or more) by the code alone.
     */
    public final void showImageSourceDialog(int imageSelectionType) {
        Log.i(logTag, "showCameraOrGalleryDialog: type--->" + imageSelectionType);
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_upload_photo);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.findViewById(R.id.imgbtn_back).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btntake_photo).setOnClickListener(v -> {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On Android M and later, the camera opens only when every listed permission is
                // already granted. Otherwise the dialog closes and permissions are requested with
                // the slot code, and onRequestPermissionsResult then opens the camera itself.
                if (checkSelfPermission(Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    dialog.dismiss();
                    openCamera(imageSelectionType);
                } else {
                    Log.i(logTag, "onClick: permission camera---" + imageSelectionType);
                    dialog.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // MANAGE_EXTERNAL_STORAGE is added to the request only on Android R and
                        // later.
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE}, imageSelectionType);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, imageSelectionType);
                    }
                }
            } else {

                dialog.dismiss();
                openCamera(imageSelectionType);
            }

        });
        // Mirrors the camera path, but it checks storage permissions only and passes the mapped
        // gallery code into both openGallery and requestPermissions.
        dialog.findViewById(R.id.btnchoose_photo).setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    dialog.dismiss();

                    Log.i(logTag, "showCameraOrGalleryDialog: inside type--->" + imageSelectionType);

                    // Example: the front slot passes 1, so openGallery receives 11, and the result
                    // returns to onActivityResult as requestCode 11.
                    openGallery(toGalleryRequestCode(imageSelectionType));

                    Log.i(logTag, "showCameraOrGalleryDialog: gallery type type--->" + toGalleryRequestCode(imageSelectionType));

                } else {
                    dialog.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE}, toGalleryRequestCode(imageSelectionType));
                    } else {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, toGalleryRequestCode(imageSelectionType));
                    }
                }
            } else {
                dialog.dismiss();
                openGallery(toGalleryRequestCode(imageSelectionType));
            }
        });
        dialog.show();
        // Called after show(), so tapping outside also closes the chooser, besides the imgbtn_back
        // button.
        dialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Only RESULT_OK results are handled; a cancelled camera or gallery leaves every slot as it
     * was. Codes 6 to 10 fall through both branches and are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivity Result----", String.valueOf(requestCode) + resultCode + data);
        // Camera codes read imageUri because the camera wrote into the EXTRA_OUTPUT location set
        // in openCamera. Gallery codes read data.getData() instead.
        if (resultCode == RESULT_OK) {
            if (requestCode <= 5) {
                if (requestCode == 1) {
                    frontImage.setImageURI(imageUri);
                } else if (requestCode == 2) {
                    backImage.setImageURI(imageUri);
                } else if (requestCode == 3) {
                    proofImage.setImageURI(imageUri);
                }
                // The local preview is shown before the upload starts. uploadImage may later
                // replace it with the server image or the upload icon.
                uploadImage(requestCode, getFilePathFromUri(imageUri));
            } else if (requestCode >= 11) {
                // A gallery result with no intent or no URI is dropped without uploading anything.
                if (data != null && data.getData() != null) {
                    if (requestCode == 11) {
                        frontImage.setImageURI(data.getData());
                    } else if (requestCode == 12) {
                        backImage.setImageURI(data.getData());
                    } else if (requestCode == 13) {
                        proofImage.setImageURI(data.getData());
                    }
                    uploadImage(requestCode, getFilePathFromUri(data.getData()));

                }
            }
        }
    }

    /**
     * The views must be bound before the detail request and the listeners below, since both touch
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc);
        setStatusBarColor(KycActivity.this, R.color.colorAccent);

        idProofSpinner = findViewById(R.id.sp_proof_of_address);

        // KYC Data Views
        kycDataLayout = findViewById(R.id.ll_kyc_data_view);
        firstNameInput = findViewById(R.id.edt_first_name);
        lastNameInput = findViewById(R.id.edt_last_name);
        dateOfBirthInput = findViewById(R.id.edt_date_of_birth);
        countryInput = findViewById(R.id.edt_country);
        cityInput = findViewById(R.id.edt_city);
        idDocumentInput = findViewById(R.id.edt_id_document_no);
        messageInput = findViewById(R.id.edt_message);
        expiryDateInput = findViewById(R.id.edt_id_exp);
        // KYC Data Buttons
        nextButton = findViewById(R.id.btn_next);
        // KYC Image Views
        imageSectionLayout = findViewById(R.id.ll_kyc_image_view);
        kycStatusText = findViewById(R.id.tv_kyc_status);
        frontImageLayout = findViewById(R.id.rl_front_image);
        frontImage = findViewById(R.id.iv_front_image);

        backImageLayout = findViewById(R.id.rl_back_image);
        backImage = findViewById(R.id.iv_back_image);
        // KYC Image Buttons
        doneButton = findViewById(R.id.btn_done);
        backText = findViewById(R.id.tv_back);
        countryCodePicker = findViewById(R.id.ccp);

        previewLayout = findViewById(R.id.ll_kyc_image_view_view);
        frontPreview = findViewById(R.id.iv_front_image_view);
        backPreview = findViewById(R.id.iv_back_image_view);
        proofPreview = findViewById(R.id.iv_proof_image_view);

        proofImage = findViewById(R.id.iv_proof_image);
        proofImageLayout = findViewById(R.id.ll_proof_image);

        // If the extra is missing, userId is null, and that null then goes into the details map
        // and every later request.
        userId = getIntent().getStringExtra("user_id");

        validator = new AwesomeValidation(ValidationStyle.BASIC);

        String[] id_proof_list = getResources().getStringArray(R.array.id_proof);
        idProofAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, id_proof_list);
        idProofSpinner.setAdapter(idProofAdapter);

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", userId);
        Log.i("callKycViewDetails", "~~~~" + map);

        // The progress dialog opens before the details request, whose response is handed to a
        // KycCallback built with this activity.
        showProgress(KycActivity.this);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.doApiGetKycDetails("YOUR_API_KEY", map).enqueue(new KycCallback(this));


        // The country field is filled only from the picker's selected name; clicking the field
        // opens the picker's dialog.
        countryCodePicker.setOnCountryChangeListener(() -> {
            countryInput.setText(countryCodePicker.getSelectedCountryName());
        });

        countryInput.setOnClickListener(v -> countryCodePicker.launchCountrySelectionDialog());

        dateOfBirthInput.setOnClickListener(v -> {
            hideKeyboard();

            showDatePicker(dateOfBirthInput);
        });

        expiryDateInput.setOnClickListener(v -> {
            hideKeyboard();

            showDatePicker(expiryDateInput);
        });

        // Each slot passes its fixed code (front 1, back 2, proof 3), which selects the upload
        // field later on.
        frontImageLayout.setOnClickListener(v -> showImageSourceDialog(1));
        backImageLayout.setOnClickListener(v -> showImageSourceDialog(2));
        proofImageLayout.setOnClickListener(v -> showImageSourceDialog(3));


        doneButton.setOnClickListener(this::onSubmitClick);

        backText.setOnClickListener(view -> finish());

        // The button's current label picks the mode, compared without regard to case. If it equals
        // kyc_update_kyc, the form is unlocked for editing. Otherwise the fields are validated and
        // submitted.
        nextButton.setOnClickListener(v -> {
            String btnText = nextButton.getText().toString().toLowerCase();
            String updateBtnText = getString(R.string.kyc_update_kyc).toLowerCase();

            // Edit mode hides the previews and renames the button to kyc_next, so the next press
            // submits. It then unlocks the fields, puts the cursor at the end of the first name
            // and asks for the soft keyboard.
            if (btnText.equals(updateBtnText)) {

                previewLayout.setVisibility(View.GONE);

                nextButton.setText(getString(R.string.kyc_next));

                setFieldsEditable(true);

                firstNameInput.requestFocus();
                firstNameInput.setSelection(Objects.requireNonNull(firstNameInput.getText()).length());
                kycStatusText.setVisibility(View.GONE);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(firstNameInput, InputMethodManager.SHOW_IMPLICIT);

            } else {

                // Runs clearValidationErrors and then addValidationRules before each validate(),
                // so a failed check shows only the current errors.
                clearValidationErrors();
                addValidationRules();

                if (validator.validate()) {
                    // The button is re-enabled in both outcomes; submitKycForm's callbacks manage
                    // it after that.
                    nextButton.setEnabled(true);
                    submitKycForm();
                } else {
                    nextButton.setEnabled(true);

                }
            }
        });

    }

    /**
     * Only grantResults[0] is checked: CAMERA for camera requests and READ_EXTERNAL_STORAGE for
     * gallery requests. An empty result, as from an interrupted request, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        Log.i("permission", "Request Code: " + requestCode);

        // Camera codes reopen the camera with the same slot code. Gallery codes arrive already
        // mapped to 11-13, so openGallery receives them unchanged.
        if (requestCode <= 5) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                openCamera(requestCode);
            } else {
                BaseActivity.showMessage(KycActivity.this, Toast.LENGTH_SHORT, "Please provide permission to use camera");
            }

        } else if (requestCode >= 11) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                openGallery(requestCode);
            } else {
                BaseActivity.showMessage(KycActivity.this, Toast.LENGTH_SHORT, "Please provide permission to use gallery");
            }

        }
    }

    /**
     * Every field's text is sent as a string, and requireNonNull throws if any getText() returns
     * null. id_type is the spinner's displayed text, and the dates are in the yyyy-MM-dd form
     * written by showDatePicker.
     */
    public final void submitKycForm() {

        HashMap<String, Object> map = new HashMap<>();
        map.put("first_name", Objects.requireNonNull(firstNameInput.getText()).toString());
        map.put("last_name", Objects.requireNonNull(lastNameInput.getText()).toString());
        map.put("dob", Objects.requireNonNull(dateOfBirthInput.getText()).toString());
        map.put("city", Objects.requireNonNull(cityInput.getText()).toString());
        map.put("country", Objects.requireNonNull(countryInput.getText()).toString());
        map.put("id_number", Objects.requireNonNull(idDocumentInput.getText()).toString());
        map.put("id_type", idProofSpinner.getText().toString());
        map.put("id_exp", Objects.requireNonNull(expiryDateInput.getText()).toString());
        map.put("user_id", userId);
        Log.i("KycFormUpdate", "~~~~" + map);

        // The progress dialog opened here is dismissed in every response branch and in onFailure.
        showProgress(KycActivity.this);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<KycFormUpdateModel> call = apiService.doApiKycFormUpdate("YOUR_API_KEY", map);
        call.enqueue(new Callback<KycFormUpdateModel>() {
            @Override
            public void onResponse(Call<KycFormUpdateModel> call, Response<KycFormUpdateModel> response) {
                Log.i(logTag, "onResponse: response code--> " + response.code());

                // HTTP 200 and 201 are both accepted as success. A 401 only re-enables the button,
                // and other codes are a failed submit.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    // Under 200 or 201 the body is required to be non-null, so a status without a
                    // body throws inside the callback.
                    String message = Objects.requireNonNull(response.body()).getMessage();
                    String success = Objects.requireNonNull(response.body()).getSuccess();
                    // Both fields must match exactly, case included. message "success" together
                    // with success "kyc submitted" or "Kyc updated" hides the form and reveals the
                    // image section. Any other success value shows the message text.
                    if (message.equals("success")) {
                        if (success.equals("kyc submitted")) {

                            progressDialog.dismiss();

                            kycDataLayout.setVisibility(View.GONE);
                            imageSectionLayout.setVisibility(View.VISIBLE);

                        } else if (success.equals("Kyc updated")) {

                            progressDialog.dismiss();

                            kycDataLayout.setVisibility(View.GONE);
                            imageSectionLayout.setVisibility(View.VISIBLE);

                        } else {
                            BaseActivity.showMessage(KycActivity.this, Toast.LENGTH_LONG, response.body().getMessage());

                            progressDialog.dismiss();

                            nextButton.setEnabled(true);
                        }
                        // After any "success" message the button is enabled again, whichever inner
                        // branch ran.
                        nextButton.setEnabled(true);
                    } else if (message.equals("Invalid Params")) {
                        // String.valueOf shows a null error as the text "null" instead of
                        // throwing.
                        BaseActivity.showMessage(KycActivity.this, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                        progressDialog.dismiss();
                    } else {
                        BaseActivity.showMessage(KycActivity.this, Toast.LENGTH_LONG, response.body().getMessage());
                        progressDialog.dismiss();
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    nextButton.setEnabled(true);
                    progressDialog.dismiss();
                } else {
                    BaseActivity.showMessage(KycActivity.this, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    progressDialog.dismiss();
                    nextButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<KycFormUpdateModel> call, Throwable t) {
                // The failed call is cancelled before the generic error is shown and the button is
                // re-enabled.
                call.cancel();
                BaseActivity.showMessage(KycActivity.this, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                progressDialog.dismiss();
                nextButton.setEnabled(true);
            }
        });

    }

    /**
     * The first-name, last-name, country, city and ID-number rules use one pattern that needs at
     * least one non-whitespace character, so empty or blank-only text fails.
     */
    public final void addValidationRules() {
        validator.addValidation(KycActivity.this, R.id.edt_first_name, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.kyc_err_first_name_empty);
        validator.addValidation(KycActivity.this, R.id.edt_last_name, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.kyc_err_last_name_empty);
        validator.addValidation(KycActivity.this, R.id.edt_country, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.kyc_err_country_empty);
        // Country gets a second rule allowing only ASCII letters and whitespace, and it shares the
        // error message of the non-empty rule.
        validator.addValidation(KycActivity.this, R.id.edt_country, "[a-zA-Z\\s]+", R.string.kyc_err_country_empty);
        validator.addValidation(KycActivity.this, R.id.edt_city, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.kyc_err_city_empty);
        validator.addValidation(KycActivity.this, R.id.edt_id_document_no, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.kyc_err_id_document_number);
        // The birth date passes only if the user is at least 18. Example: a birth year 18 before
        // the current year passes once the current month is later, or it is the same month with
        // the day reached or passed. Unparseable or empty text throws ParseException and falls
        // through to false.
        validator.addValidation(KycActivity.this, R.id.edt_date_of_birth, input -> {
            try {
                Calendar current = Calendar.getInstance();
                Calendar dob = Calendar.getInstance();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                dob.setTime(Objects.requireNonNull(sdf.parse(input)));
                // The age is the plain difference of the calendar years; the month and day checks
                // below settle only the exactly-18 case.
                int age = current.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

                if (age > 18) {
                    return true;
                } else if (age == 18) {
                    if (current.get(Calendar.MONTH) > dob.get(Calendar.MONTH)) {
                        return true;
                    } else if (current.get(Calendar.MONTH) == dob.get(Calendar.MONTH)) {
                        return current.get(Calendar.DAY_OF_MONTH) >= dob.get(Calendar.DAY_OF_MONTH);
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return false;

        }, R.string.kyc_err_id_dob);
        // Rejects empty text and text equal to the kyc_expiry_date string resource.
        validator.addValidation(KycActivity.this, R.id.edt_id_exp, validation -> !validation.equals(getResources().getString(R.string.kyc_expiry_date)) && !validation.isEmpty(), R.string.kyc_err_ex_date);
        // The spinner has the same check against the kyc_proof_of_address string, so it fails
        // until an entry other than that text is chosen.
        validator.addValidation(KycActivity.this, R.id.sp_proof_of_address, validation -> !validation.equals(getResources().getString(R.string.kyc_proof_of_address)) && !validation.isEmpty(), R.string.kyc_err_proof_of_address);

    }

    /**
     * A new MediaStore row supplies the content URI the camera writes into. It is stored in
     * imageUri, which onActivityResult reads for camera codes 5 or less, so a second launch before
     * the result arrives would replace it.
     */
    public final void openCamera(int requestCode) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Image File name");
        imageUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra("android.intent.extras.CAMERA_FACING", 1);
        i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(i, requestCode);
    }

    /**
     * The null check lets this run even if onCreate has not yet created the validator.
     */
    public final void clearValidationErrors() {
        if (validator != null) {
            validator.clear();
        }
    }

    // Maps a camera request code (1-3) to its gallery counterpart (11-13)
    public int toGalleryRequestCode(int requestCode) {
        int finalPosition;

        if (requestCode == 1) {
            finalPosition = 11;
        } else if (requestCode == 2) {

            finalPosition = 12;

        } else if (requestCode == 3) {
            finalPosition = 13;
        } else {
            // Any code other than 1, 2 or 3 maps to 0. onActivityResult and
            // onRequestPermissionsResult treat 0 as a camera code, since it is 5 or less.
            finalPosition = 0;
        }
        return finalPosition;
    }

}
