/*
 * Settings screen built from the R.xml.setting preference resource. PreferenceActivity saves
 * changed values to the default shared preferences, the same store KRenderer and CrossOptions
 * read. onCreate looks up six preferences by key and makes them act as links. Four open store
 * pages through market URIs, one opens a share chooser with a store link, and one opens
 * FloatingActivity. Each key must exist in the resource, or findPreference returns null and the
 * next call throws NullPointerException.
 */
package com.zaltatec.ganesh.symbol;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class SettingActivity extends PreferenceActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.setting);
        // Giving a Preference an Intent makes a tap on it start that intent, so no click listener
        // is needed.
        Preference getMoreLauncher = findPreference("more");
        // A market search URI opens the store app's search for the listed publisher name.
        getMoreLauncher.setIntent( new Intent(
                android.content.Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:Example Developer")));

        Preference rateLauncher = findPreference("rate");
        rateLauncher.setIntent( new Intent(
                android.content.Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.zaltatec.ganesh.symbol") ) );

        final Preference shareLauncher = findPreference("share");
        // A listener is used instead of setIntent because the share intent is wrapped in a
        // chooser, letting the user pick the target app each time.
        shareLauncher.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Plain text type, so any app that accepts shared text can be offered; the subject
                // and the link are sent as extras.
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out 3D Ganesh Live Wallpaper");
                String shareMessage = "http://play.google.com/store/apps/details?id=com.zaltatec.ganesh.symbol";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(shareIntent, "Share"));
                // Returning true marks the click as handled.
                return true;
            }
        });

        // other apps
        Preference donateLauncher = findPreference("donate");
        // Each of these points at another app's store page by package id.
        donateLauncher.setIntent(new Intent(
                android.content.Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.privolix.durga")));
        Preference donateLauncher2 = findPreference("donate2");
        donateLauncher2.setIntent(new Intent(
                android.content.Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.privolix.shiv.lingam")));


        // About
        final Preference aboutLauncher = findPreference("about");
        aboutLauncher.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // An explicit intent to FloatingActivity within this app.
                Intent aboutIntent = new Intent(SettingActivity.this,
                        FloatingActivity.class);
                startActivity(aboutIntent);
                return true;
            }
        });
    }
}
