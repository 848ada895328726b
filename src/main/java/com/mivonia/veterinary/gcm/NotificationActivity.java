package com.mivonia.veterinary.gcm;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written
public class NotificationActivity extends AppCompatActivity {
}
