package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Stand-in for the form validation library (not served on Maven Central), with the members the app
 * calls: rules on EditTexts looked up in the activity, validate() setting each failing field's
 * error, clear() removing the errors. Like the library, a field not found is skipped and clear()
 * keeps the rules.
 */
public class AwesomeValidation {

    private static class Rule {
        EditText field;
        Pattern pattern;
        EditText same;
        String message;
    }

    private final List<Rule> rules = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
    }

    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        addValidation(activity, viewId, Pattern.compile(regex), errMsgId);
    }

    public void addValidation(Activity activity, int viewId, Pattern pattern, int errMsgId) {
        Rule rule = rule(activity, viewId, errMsgId);
        if (rule != null) {
            rule.pattern = pattern;
        }
    }

    /** The field must hold the same text as the one with sameAsViewId. */
    public void addValidation(Activity activity, int viewId, int sameAsViewId, int errMsgId) {
        Rule rule = rule(activity, viewId, errMsgId);
        if (rule != null) {
            rule.same = activity.findViewById(sameAsViewId);
        }
    }

    private Rule rule(Activity activity, int viewId, int errMsgId) {
        EditText field = activity.findViewById(viewId);
        if (field == null) {
            return null;
        }
        Rule rule = new Rule();
        rule.field = field;
        rule.message = activity.getString(errMsgId);
        rules.add(rule);
        return rule;
    }

    /** Checks every rule; each failing field shows its first failing rule's message. */
    public boolean validate() {
        clear();
        boolean valid = true;
        for (Rule rule : rules) {
            String text = rule.field.getText().toString();
            boolean ok = rule.pattern != null ? rule.pattern.matcher(text).matches()
                    : rule.same != null && text.equals(rule.same.getText().toString());
            if (!ok) {
                if (rule.field.getError() == null) {
                    rule.field.setError(rule.message);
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
