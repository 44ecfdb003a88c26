package com.pelmeria.newsroom.im.tencent.qcloud.tim;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the IM screens (contacts, profiles, blacklist, chat). Each screen sets its own layout,
 * bindings and status bar.
 */
public class BaseActivity extends AppCompatActivity {
}
