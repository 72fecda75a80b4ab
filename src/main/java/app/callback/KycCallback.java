/*
 * Fills the KYC form from the server's stored record for KycActivity, writing straight into its
 * public views and fields. A 200 or 201 whose message is "success" and whose success text is
 * "listing success" sets the status text and editability, fills the inputs, loads the document
 * images, selects the ID type and ends with finishLoading. Each field passes through
 * String.valueOf, so a missing value arrives as the text "null", which the checks below test for.
 * Each branch of both callbacks dismisses progressDialog, so the dialog shown while loading is
 * closed whatever the outcome.
 */
package app.callback;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.welverix.R;
import com.welverix.activity.KycActivity;
import com.welverix.helper.Utils;
import com.welverix.model.KycViewModel;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KycCallback implements Callback<KycViewModel> {
    private final KycActivity activity;

    public KycCallback(KycActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<KycViewModel> call, Throwable t) {
        // Cancels the call, shows the generic error toast and closes the dialog.
        call.cancel();
        BaseActivity.showMessage(activity, Toast.LENGTH_LONG, activity.getString(R.string.somethig_wrong));
        activity.progressDialog.dismiss();
    }

    @Override
    public void onResponse(Call<KycViewModel> call, Response<KycViewModel> response) {
        // The code is logged before any branch, for every response.
        Log.e(activity.logTag, "onResponse: response code--> " + response.code());
        if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
            // A switch on a null message throws NullPointerException.
            switch (Objects.requireNonNull(response.body()).getMessage()) {
                case "success":
                    // Any other success text only closes the dialog, leaving the form unfilled.
                    if (Objects.requireNonNull(response.body()).getSuccess().equals("listing success")) {
                        // String.valueOf makes a null field the text "null"; for example, a
                        // missing dob becomes "null" here.
                        String kycId = String.valueOf(Objects.requireNonNull(response.body()).getResult().getKycId());
                        String fname = String.valueOf(Objects.requireNonNull(response.body()).getResult().getFname());
                        String lname = String.valueOf(Objects.requireNonNull(response.body()).getResult().getLname());
                        String dob = String.valueOf(Objects.requireNonNull(response.body()).getResult().getDob());
                        String country = String.valueOf(Objects.requireNonNull(response.body()).getResult().getCountry());
                        String city = String.valueOf(Objects.requireNonNull(response.body()).getResult().getCity());
                        String idType = String.valueOf(Objects.requireNonNull(response.body()).getResult().getIdType());
                        String idNumber = String.valueOf(Objects.requireNonNull(response.body()).getResult().getIdNumber());
                        String idExpiry = String.valueOf(Objects.requireNonNull(response.body()).getResult().getIdExp());
                        String address = String.valueOf(Objects.requireNonNull(response.body()).getResult().getAddress());
                        String frontImg = String.valueOf(Objects.requireNonNull(response.body()).getResult().getFrontImg());
                        String backImg = String.valueOf(Objects.requireNonNull(response.body()).getResult().getBackImg());
                        String imgcard = String.valueOf(Objects.requireNonNull(response.body()).getResult().getIdentification_card_img());
                        String status = String.valueOf(Objects.requireNonNull(response.body()).getResult().getStatus());

                        Log.v("Kyc ", kycId);

                        // A "null" status means no status came back, so the status text is hidden.
                        if (!status.equals("null")) {
                            activity.kycStatusText.setVisibility(View.VISIBLE);
                            // Status "0" is pending, "1" approved and "2" rejected, going by the
                            // messages shown; any other value makes the status text visible
                            // without setting it.
                            switch (status) {
                                case "0":
                                    // With all three images present it shows waiting for approval,
                                    // shows the previews and renames the button to update; if any
                                    // one is missing it shows the proof image error and hides the
                                    // previews. Either way the fields are locked.
                                    if (!frontImg.equals("null") && !backImg.equals("null") && !imgcard.equals("null")) {
                                        activity.kycStatusText.setText(activity.getResources().getString(R.string.kyc_waiting_admin_approval));
                                        activity.previewLayout.setVisibility(View.VISIBLE);
                                        activity.nextButton.setText(activity.getString(R.string.kyc_update_kyc));
                                    } else {
                                        activity.kycStatusText.setText(activity.getResources().getString(R.string.kyc_proof_img_error));
                                        activity.previewLayout.setVisibility(View.GONE);
                                    }
                                    activity.setFieldsEditable(false);
                                    break;
                                case "1":
                                    activity.kycStatusText.setText(activity.getResources().getString(R.string.kyc_admin_approved));
                                    // Approved hides the next button as well as locking the
                                    // fields.
                                    activity.nextButton.setVisibility(View.GONE);
                                    activity.setFieldsEditable(false);
                                    break;
                                case "2":
                                    activity.kycStatusText.setText(activity.getResources().getString(R.string.kyc_admin_rejected));
                                    // Rejected leaves the fields and the button as they were, and
                                    // the image block below is skipped.
                                    break;
                            }
                        } else {
                            activity.kycStatusText.setVisibility(View.GONE);
                        }

                        // Names are capitalized through the activity's helpers, while the other
                        // inputs pass only through nullToEmpty.
                        fname = activity.capitalize(activity.nullToEmpty(fname));
                        lname = activity.capitalize(activity.nullToEmpty(lname));
                        // Inputs are filled for every status, including "null" and rejected.
                        activity.firstNameInput.setText(activity.nullToEmpty(fname));
                        activity.lastNameInput.setText(activity.nullToEmpty(lname));
                        activity.dateOfBirthInput.setText(activity.nullToEmpty(dob));
                        activity.countryInput.setText(activity.nullToEmpty(country));
                        activity.cityInput.setText(activity.nullToEmpty(city));
                        activity.idDocumentInput.setText(activity.nullToEmpty(idNumber));
                        activity.expiryDateInput.setText(activity.nullToEmpty(idExpiry));
                        activity.messageInput.setText(activity.nullToEmpty(address));

                        // Images load for every status except "2", including a "null" status; an
                        // image that is "null" or empty is skipped.
                        if (!status.equals("2")) {
                            // Each image is loaded twice, into its preview and its full view, with
                            // upload_icon as placeholder and error image.
                            if (!frontImg.equals("null") && !frontImg.isEmpty()) {
                                // Uri.parse takes the URL as given; unlike the profile image, no
                                // base URL is prepended.
                                RequestCreator previewRequest = Picasso.get().load(Uri.parse(frontImg));
                                previewRequest.placeholder(R.drawable.upload_icon);
                                previewRequest.error(R.drawable.upload_icon);
                                // A null callback means the load result is not observed here.
                                previewRequest.into(activity.frontPreview, null);
                                RequestCreator imageRequest = Picasso.get().load(Uri.parse(frontImg));
                                imageRequest.placeholder(R.drawable.upload_icon);
                                imageRequest.error(R.drawable.upload_icon);
                                imageRequest.into(activity.frontImage, null);
                                // The URL is kept only when the image is loaded, so otherwise
                                // frontImageUrl keeps whatever value it had.
                                activity.frontImageUrl = frontImg;
                            }

                            if (!backImg.equals("null") && !backImg.isEmpty()) {
                                RequestCreator previewRequest = Picasso.get().load(Uri.parse(backImg));
                                previewRequest.placeholder(R.drawable.upload_icon);
                                previewRequest.error(R.drawable.upload_icon);
                                previewRequest.into(activity.backPreview, null);
                                RequestCreator imageRequest = Picasso.get().load(Uri.parse(backImg));
                                imageRequest.placeholder(R.drawable.upload_icon);
                                imageRequest.error(R.drawable.upload_icon);
                                imageRequest.into(activity.backImage, null);
                                // The same rule as for the front image applies.
                                activity.backImageUrl = backImg;
                            }

                            if (!imgcard.equals("null") && !imgcard.isEmpty()) {
                                RequestCreator previewRequest = Picasso.get().load(Uri.parse(imgcard));
                                previewRequest.placeholder(R.drawable.upload_icon);
                                previewRequest.error(R.drawable.upload_icon);
                                previewRequest.into(activity.proofPreview, null);
                                RequestCreator imageRequest = Picasso.get().load(Uri.parse(imgcard));
                                imageRequest.placeholder(R.drawable.upload_icon);
                                imageRequest.error(R.drawable.upload_icon);
                                imageRequest.into(activity.proofImage, null);
                                activity.proofImageUrl = imgcard;
                            }
                        }

                        // Picks the first adapter item equal to the trimmed idType, so " Passport
                        // " matches "Passport"; with no match the spinner text is left unchanged.
                        for (int i = 0; i < activity.idProofAdapter.getCount(); i++) {
                            if (idType.trim().equals(activity.idProofAdapter.getItem(i))) {
                                activity.idProofSpinner.setText(activity.idProofAdapter.getItem(i));
                                break;
                            }
                        }

                        // The dialog closes before finishLoading runs.
                        activity.progressDialog.dismiss();
                        activity.finishLoading();
                    } else {
                        // Without "listing success" the form is left as it was and finishLoading
                        // is not called.
                        activity.progressDialog.dismiss();
                    }
                    break;
                case "Invalid Params":
                    // Shows the body's error; a null error shows the text "null".
                    BaseActivity.showMessage(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                    activity.progressDialog.dismiss();
                    break;
                default:
                    // Any other message closes the dialog without showing anything.
                    activity.progressDialog.dismiss();
                    break;
            }
        } else if (response.code() == Utils.RESPONSECODE_401) {
            // A 401 only dismisses the dialog. Other codes are a failed fetch.
            activity.progressDialog.dismiss();
        } else {
            // Other codes, such as 500, show the generic error.
            BaseActivity.showMessage(activity, Toast.LENGTH_LONG, activity.getString(R.string.somethig_wrong));
            activity.progressDialog.dismiss();
        }
    }
}
