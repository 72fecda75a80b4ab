/*
 * Shared base for fragments: it keeps the host activity from onAttach until onDetach and offers
 * helpers for tab spacing, fonts, dialogs, toasts, input cleanup, number formatting and balance
 * storage. onAttach passes the framework a context wrapped by LocaleHelper with "en", while the
 * activity field keeps the unwrapped host, so helpers that use that field work only while
 * attached. The static string fields build up, piece by piece, one compiled email-matching
 * pattern. Balances are stored as one JSON array string under key "token" in the "Montex"
 * preferences; saveBalance writes it and getBalanceList reads it.
 */
package com.welverix.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.welverix.R;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomEditText;
import com.welverix.helper.LoaderDailog;
import com.welverix.helper.LocaleHelper;
import com.welverix.helper.Utils;
import com.welverix.model.walletbalance.Balance;

import androidx.appcompat.app.AppCompatActivity;

import com.rengwuxian.materialedittext.MaterialEditText;

import shared.common.helper.support.ApiHelper;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class BaseFragment extends Fragment {

    /**
     * The trailing &&[^...] intersection removes the listed characters from the class; the string
     * is meant to sit inside brackets, so it is concatenated into larger classes below.
     */
    public static String UCS_CHAR = "[\u00A0-\uD7FF\uF900-\uFDCF\uFDF0-\uFFEF"
            + "\uD800\uDC00-\uD83F\uDFFD\uD840\uDC00-\uD87F\uDFFD\uD880\uDC00-\uD8BF\uDFFD"
            + "\uD8C0\uDC00-\uD8FF\uDFFD\uD900\uDC00-\uD93F\uDFFD\uD940\uDC00-\uD97F\uDFFD"
            + "\uD980\uDC00-\uD9BF\uDFFD\uD9C0\uDC00-\uD9FF\uDFFD\uDA00\uDC00-\uDA3F\uDFFD"
            + "\uDA40\uDC00-\uDA7F\uDFFD\uDA80\uDC00-\uDABF\uDFFD\uDAC0\uDC00-\uDAFF\uDFFD"
            + "\uDB00\uDC00-\uDB3F\uDFFD"
            + "\uDB44\uDC00-\uDB7F\uDFFD&&[^\u00A0[\u2000-\u200A]\u2028\u2029\u202F\u3000]]";
    public static String WORD_BOUNDARY = "(?:\\b|$|^)";
    public static String LABEL_CHAR = "a-zA-Z0-9" + UCS_CHAR;
    /**
     * Local-part characters are the label characters plus the escaped + - _ % and '.
     */
    public static String EMAIL_CHAR = LABEL_CHAR + "\\+\\-_%'";
    /**
     * One allowed character, optionally followed by up to 62 that may include dots and a final
     * non-dot, so the local part is 1 to 64 characters and never starts or ends with a dot.
     */
    public static String EMAIL_ADDRESS_LOCAL_PART = "[" + EMAIL_CHAR + "](?:["
            + EMAIL_CHAR + "\\.]{0,62}[" + EMAIL_CHAR + "])?";
    /**
     * Label of 1 to 63 characters that starts and ends with a label character; underscores and
     * hyphens may appear only in the middle.
     */
    public static String IRI_LABEL = "[" + LABEL_CHAR + "](?:[" + LABEL_CHAR
            + "_\\-]{0,61}[" + LABEL_CHAR + "]){0,1}";
    /**
     * An xn-- label of 5 to 63 characters: the 4-character prefix, 0 to 58 word characters or
     * hyphens, then a final word character.
     */
    public static String PUNYCODE_TLD = "xn\\-\\-[\\w\\-]{0,58}\\w";
    public static String TLD_CHAR = "a-zA-Z" + UCS_CHAR;
    public static String TLD = "(" + PUNYCODE_TLD + "|" + "[" + TLD_CHAR
            + "]{2,63}" + ")";
    /**
     * One or more labels, each followed by a dot, then the top-level label; "a.bc" matches as
     * label a, then TLD bc.
     */
    public static String HOST_NAME = "(" + IRI_LABEL + "\\.)+" + TLD;
    /**
     * The lookahead consumes nothing; it only requires whitespace or end of input to occur within
     * the next 1 to 255 characters.
     */
    public static String EMAIL_ADDRESS_DOMAIN = "(?=.{1,255}(?:\\s|$|^))" + HOST_NAME;
    /**
     * The whole address is captured as group 1 and must sit at a word boundary or at either end of
     * the input on both sides.
     */
    public static Pattern AUTO_LINK_EMAIL_ADDRESS = Pattern.compile("(" + WORD_BOUNDARY + "(?:" + EMAIL_ADDRESS_LOCAL_PART + "@"
            + EMAIL_ADDRESS_DOMAIN + ")" + WORD_BOUNDARY + ")");
    /**
     * Replaced on each showLoaderDialog call; dismissLoaderDialog needs it already set.
     */
    public Dialog loaderDialog;

    public static BaseFragment newInstance() {
        return new BaseFragment();

    }

    /**
     * Nothing in this class assigns it, which is why dismissNoInternetDialog checks for null.
     */
    public Dialog dialogNoInternet;

    public AppCompatActivity activity;

    @Override
    public void onAttach(Context context) {
        // The framework gets the LocaleHelper-wrapped context, but the field keeps the original
        // host; the cast throws if that host is not an AppCompatActivity.
        super.onAttach(LocaleHelper.onAttach(context, "en"));
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Start and end margins, unlike left and right, swap sides under right-to-left layout.
     */
    private void settingMargin(ViewGroup.MarginLayoutParams layoutParams, int start, int end) {
        layoutParams.setMarginStart(start);
        layoutParams.setMarginEnd(end);
    }

    /**
     * Static, so ChangeLanguageFragment calls it with its own activity; the toast shows the
     * inflated custom view, and duration takes Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    public static void commonToast(Activity activity, int duration, String message) {

        // inflate the custom toast layout
        LayoutInflater inflater = activity.getLayoutInflater();
        View customToastroot = inflater.inflate(R.layout.toast_custom, (ViewGroup) activity.findViewById(R.id.custom_toast_layout_id));

        // set a message
        TextView text = (TextView) customToastroot.findViewById(R.id.text);
        text.setText(message);

        // Toast...
        Toast toast = new Toast(activity);
        toast.setDuration(duration);
        toast.setView(customToastroot);
        toast.show();
    }

    /**
     * Treats the TabLayout's first child as the strip of tab views and does nothing if it is not a
     * ViewGroup. With three tabs, external 16 and internal 8, the first tab gets start 16 and end
     * 8, the middle one 8 and 8, the last 8 and 16. A single tab matches i == 0 first, so it gets
     * the external start and the internal end.
     */
    public void wrapTabIndicatorToTitle(TabLayout tabLayout, int externalMargin, int internalMargin) {
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            int childCount = ((ViewGroup) tabStrip).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View tabView = tabStripGroup.getChildAt(i);
                //set minimum width to 0 for instead for small texts, indicator is not wrapped as expected
                tabView.setMinimumWidth(0);
                // set padding to 0 for wrapping indicator as title
                tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());
                // setting custom margin between tabs
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                    if (i == 0) {
                        // left
                        settingMargin(layoutParams, externalMargin, internalMargin);
                    } else if (i == childCount - 1) {
                        // right
                        settingMargin(layoutParams, internalMargin, externalMargin);
                    } else {
                        // internal
                        settingMargin(layoutParams, internalMargin, internalMargin);
                    }
                }
            }
            // One layout pass after all margins have changed, so the new spacing takes effect.
            tabLayout.requestLayout();
        }
    }

    public void setExternalFonts(MaterialEditText tv, Activity activity) {
        // Loads the typeface from assets on every call, by the path in the App_Font string; the
        // next method differs only in the widget type it accepts.
        Typeface externalCustomFont = Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.App_Font));
        tv.setTypeface(externalCustomFont);
    }

    public void setExternalFontsEdt(EditText tv, Activity activity) {
        Typeface externalCustomFont = Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.App_Font));
        tv.setTypeface(externalCustomFont);
    }

    public String nfConvert(Double value) {
        try {
            // Formats with Utils.df, parses that text back to a double, then formats again with
            // Utils.nf. Any exception, including a null value, returns "0.0".
            String check_value = Utils.df.format(new BigDecimal(value.doubleValue()));
            Double new_parseDouble_value = Double.parseDouble(check_value);
            return String.valueOf(Utils.nf.format(new_parseDouble_value));
        } catch (Exception e) {
            return "0.0";
        }
    }

    public String decodeUnicode(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        return new String(bytes, StandardCharsets.UTF_8);
    }


    public void debounceEffectForClick(final View view) {
        // Blocks clicks for 500 ms, then re-enables them from the view's own handler; a second
        // call within that window queues its own re-enable at its own time.
        view.setClickable(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 500);
    }

    public void removeFirstEmptySpace(final EditText edtText) {
        // this will remove empty space from first char
        edtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String enteredText = edtText.getText().toString();
                // Acts only when the text starts with a space. trim also removes trailing blanks,
                // so " ab " becomes "ab" and "  " becomes "". setText fires this watcher again,
                // but the trimmed text no longer starts with a space, so it stops there.
                if (enteredText.startsWith(" ")) {
                    edtText.setText(enteredText.trim());
                }
            }
        });

    }

    public void showLoaderDialog(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each call makes a new dialog and overwrites the field, so dismissLoaderDialog closes
            // only the latest one.
            loaderDialog = LoaderDailog.getLoaderDiloag(activity);
        }
        loaderDialog.show();
    }

    public void dismissLoaderDialog() {
        loaderDialog.dismiss();
    }

    public void dismissNoInternetDialog() {
        if (dialogNoInternet != null) {
            dialogNoInternet.dismiss();
        }
    }

    public void setEnableButton(CustomButton btn, Boolean b) {
        btn.setEnabled(b);
    }

    public void hideKeyBoard() {
        // Closes the keyboard of the focused view's window and does nothing without focus; it
        // needs activity set, that is, the fragment attached.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Tries int first, then double, after trimming: " 42 " gives "int", "4.2", "1e3" or
     * "99999999999" (beyond int range) give "double", and "abc" gives "string". Each call also
     * prints the input and the outcome to standard output.
     */
    public String getTypeOfVariable(String text) {

        System.out.print("Original '" + text + "'  ");
        // Remove trailing and leading blanks
        String trimmed = text.trim();
        try {
            int i = Integer.parseInt(trimmed);
            System.out.println("It's an integer: " + i);
            return "int";
        } catch (NumberFormatException nfe1) {
            // Wasn't an integer
            try {
                double d = Double.parseDouble(trimmed);
                System.out.println("It's a double: " + d);
                return "double";
            } catch (NumberFormatException nfe2) {
                // Wasn't a double
                System.out.println("It's a String: " + trimmed);
                return "string";

            }
        }

    }

    public void clearEditText(EditText editText){
        editText.setText("");
    }

    /**
     * Logs the request and returns the API of the app's client, as ApiHelper.initApiRequest.
     */
    public <T> T callRetrofit(String label, HashMap<String, Object> map, String tag, Class<T> api) {
        return ApiHelper.initApiRequest(label, map, tag, api);
    }

    public List<Balance> getBalanceList(Context context) {
        // Returns null when the key is absent. Otherwise it parses the JSON array and copies it
        // into an ArrayList, because Arrays.asList returns a fixed-size list.
        SharedPreferences getBalance = context.getSharedPreferences("Montex", Context.MODE_PRIVATE);
        String set = "token";
        if (getBalance.contains(set)) {
            String balanceJson = getBalance.getString(set, null);
            Balance[] balances = new Gson().fromJson(balanceJson, Balance[].class);
            List<Balance> balanceList = Arrays.asList(balances);
            balanceList = new ArrayList<Balance>(balanceList);
            return balanceList;
        }
        return null;
    }

    public void saveBalance(SharedPreferences.Editor editorBalance, Context context, List<Balance> balanceList) {
        // Overwrites the whole stored list under "token"; commit writes synchronously before
        // returning.
        String balanceJson = new Gson().toJson(balanceList);
        editorBalance.putString("token", balanceJson);
        editorBalance.commit();
    }

    public void clearAllEditext(ViewGroup group) {
        // Recurses into nested groups and clears only CustomEditText leaves; other EditText types
        // keep their text.
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = group.getChildAt(i);
            if (view instanceof ViewGroup)
                clearAllEditext((ViewGroup) view);
            else if (view instanceof CustomEditText) {
                ((CustomEditText) view).setText("");
            }
        }
    }
}
