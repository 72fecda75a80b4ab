package com.basgeekball.awesomevalidation;

/** Stand-in for the form validation library (not served on Maven Central): the style the app uses. */
public enum ValidationStyle {
    BASIC
}
