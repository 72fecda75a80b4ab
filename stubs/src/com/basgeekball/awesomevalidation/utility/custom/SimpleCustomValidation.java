package com.basgeekball.awesomevalidation.utility.custom;

/**
 * Stand-in for the form-validation library (not served on Maven Central): a rule given as code,
 * true when the field's text is valid.
 */
public interface SimpleCustomValidation {
    boolean compare(String input);
}
