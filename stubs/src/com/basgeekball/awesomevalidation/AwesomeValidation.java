package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.widget.EditText;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Stand-in for the form-validation library (not served on Maven Central), with the members the
 * app calls: rules on EditText fields found by id in the activity (a regular expression the
 * whole text must match, or a custom check), validate() setting each failing field's error, and
 * clear() removing the errors (the rules stay, as in the library).
 */
public class AwesomeValidation {

    private final List<EditText> fields = new ArrayList<>();
    private final List<SimpleCustomValidation> rules = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
    }

    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        Pattern pattern = Pattern.compile(regex);
        addValidation(activity, viewId, input -> pattern.matcher(input).matches(), errMsgId);
    }

    public void addValidation(Activity activity, int viewId, SimpleCustomValidation rule, int errMsgId) {
        EditText field = activity.findViewById(viewId);
        if (field != null) {
            fields.add(field);
            rules.add(rule);
            errors.add(activity.getString(errMsgId));
        }
    }

    /** Checks every rule; a field keeps the error of its first failing rule. */
    public boolean validate() {
        clear();
        boolean valid = true;
        for (int i = 0; i < fields.size(); i++) {
            EditText field = fields.get(i);
            if (field.getError() == null && !rules.get(i).compare(field.getText().toString())) {
                field.setError(errors.get(i));
                valid = false;
            }
        }
        return valid;
    }

    public void clear() {
        for (EditText field : fields) {
            field.setError(null);
        }
    }
}
