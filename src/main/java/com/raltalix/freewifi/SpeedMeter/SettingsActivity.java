/*
 * Shows one switch bound to the boolean NOTIFICATION in the PREFS preferences file. The switch
 * starts from the stored value, or true when nothing is stored, and each toggle writes the new
 * value straight away. DataService reads the same key on every tick, so the change reaches the
 * notification within about a second.
 */
package com.raltalix.freewifi.SpeedMeter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.raltalix.freewifi.R;

/**
 * The Settings screen: whether DataService shows the speed notification (on by default).
 */
public class SettingsActivity extends AppCompatActivity {

    public static final String PREFS = "Settings";
    public static final String NOTIFICATION = "notification";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Switch switchNotification = findViewById(R.id.switchNotification);
        // This default of true must match the default in DataService, or an untouched switch and
        // the notification would disagree.
        switchNotification.setChecked(getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(NOTIFICATION, true));
        switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(NOTIFICATION, isChecked).apply();
            }
        });
    }
}
