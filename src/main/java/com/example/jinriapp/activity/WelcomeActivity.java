package com.example.jinriapp.activity;

import android.app.Activity;

// SKELETON (a helper replaces this whole file)
public class WelcomeActivity extends Activity {
}
