/*
 * Single-method contract that answers a back press with a boolean.
 */
package com.welverix.fragment;

public interface BackPressable {
    boolean onBackPressed();
}
