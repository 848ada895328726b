package com.mivonia.veterinary.ui;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written
public class DownloadActivity extends AppCompatActivity {
}
