/*
 * Stand-in for the form validation library AwesomeValidation (com.basgeekball:awesome-validation),
 * which is not served on Maven Central. Only the members the app calls, in the BASIC style: rules
 * on the activity's EditTexts (looked up by id when added; a view not found adds nothing),
 * validate() sets each failing visible field's error and focuses the first, clear() removes the
 * errors (the rules stay, as in the library).
 */
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AwesomeValidation {

    private static class Rule {
        EditText field;
        SimpleCustomValidation check;
        String errMsg;
    }

    private final List<Rule> rules = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
    }

    /** The field's whole text must match the regex. */
    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        addValidation(activity, viewId, Pattern.compile(regex), errMsgId);
    }

    public void addValidation(Activity activity, int viewId, Pattern pattern, int errMsgId) {
        addValidation(activity, viewId, input -> pattern.matcher(input).matches(), errMsgId);
    }

    /** The confirmation field's text must equal the other field's. */
    public void addValidation(Activity activity, int confirmationViewId, int viewId, int errMsgId) {
        View original = activity.findViewById(viewId);
        if (original instanceof EditText) {
            addValidation(activity, confirmationViewId, input -> input.equals(((EditText) original).getText().toString()), errMsgId);
        }
    }

    public void addValidation(Activity activity, int viewId, SimpleCustomValidation check, int errMsgId) {
        View view = activity.findViewById(viewId);
        if (view instanceof EditText) {
            Rule rule = new Rule();
            rule.field = (EditText) view;
            rule.check = check;
            rule.errMsg = activity.getString(errMsgId);
            rules.add(rule);
        }
    }

    public boolean validate() {
        boolean valid = true;
        for (Rule rule : rules) {
            if (rule.field.getVisibility() != View.VISIBLE) continue;
            boolean ok;
            try {
                ok = rule.check.compare(rule.field.getText().toString());
            } catch (Exception e) {
                ok = false;
            }
            if (!ok) {
                rule.field.setError(rule.errMsg);
                if (valid) {
                    rule.field.requestFocus();
                    rule.field.setSelection(rule.field.getText().length());
                }
                valid = false;
            }
        }
        return valid;
    }

    public void clear() {
        for (Rule rule : rules) {
            rule.field.setError(null);
        }
    }
}
