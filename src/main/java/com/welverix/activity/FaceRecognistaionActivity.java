package com.welverix.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Face login and confirmation screen.
 */
public class FaceRecognistaionActivity extends AppCompatActivity {
}
