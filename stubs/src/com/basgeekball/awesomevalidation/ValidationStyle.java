package com.basgeekball.awesomevalidation;

/**
 * Stand-in for the form-validation library (not served on Maven Central): how errors are shown.
 * BASIC sets each failing field's error text.
 */
public enum ValidationStyle {
    BASIC
}
