/*
 * Stand-in for the form validation library AwesomeValidation (com.basgeekball:awesome-validation),
 * which is not served on Maven Central: a rule written as code, given the field's text.
 */
package com.basgeekball.awesomevalidation.utility.custom;

public interface SimpleCustomValidation {
    boolean compare(String input);
}
