/*
 * Stand-in for the form validation library AwesomeValidation (com.basgeekball:awesome-validation),
 * which is not served on Maven Central: only the style the app uses.
 */
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC
}
