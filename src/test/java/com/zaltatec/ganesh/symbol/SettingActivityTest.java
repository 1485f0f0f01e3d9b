/*
 * Robolectric tests drive the settings screen through one activity built and set up as a field.
 * Each test clicks a preference by key and inspects the intent recorded as the next started
 * activity. List preferences are checked for their entry values, for matching label counts and for
 * a starting value of "0". The store, share and about entries are checked for the intents they
 * launch, and the about intent is then used to build a second activity whose text is read.
 */
package com.zaltatec.ganesh.symbol;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * JUnit makes a new test-class instance per test method, so each test gets its own freshly
     * set-up activity.
     */
    private final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

    private Intent click(String key) {
        activity.findPreference(key).performClick(activity.getPreferenceScreen());
        // Each call consumes the recorded intent, so successive clicks in one loop see their own
        // launches; it yields null when nothing started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertList(String key, String... values) {
        ListPreference list = (ListPreference) activity.findPreference(key);
        assertArrayEquals(values, list.getEntryValues());
        // Catches labels and values of different lengths, which comparing the values alone would
        // miss.
        assertEquals(list.getEntryValues().length, list.getEntries().length);
        assertEquals("0", list.getValue());
    }

    @Test
    public void listsEverySettingAndEntry() {
        assertList("change_rotate", "0", "1", "2");
        assertList("cross", "0", "1", "2", "3");
        assertList("texture", "0", "1", "2", "3", "4");
        assertTrue(((CheckBoxPreference) activity.findPreference("particle")).isChecked());
        for (String key : new String[]{"more", "rate", "share", "donate", "donate2", "about"}) {
            assertNotNull(key, activity.findPreference(key));
        }
    }

    @Test
    public void storeEntriesOpenTheirMarketLinks() {
        String[][] links = {
                {"more", "market://search?q=pub:Example Developer"},
                {"rate", "market://details?id=com.zaltatec.ganesh.symbol"},
                {"donate", "market://details?id=com.privolix.durga"},
                {"donate2", "market://details?id=com.privolix.shiv.lingam"}};
        for (String[] link : links) {
            Intent intent = click(link[0]);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link[1], intent.getDataString());
        }
    }

    @Test
    public void shareOpensAChooserAroundTheText() {
        Intent chooser = click("share");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, so the payload is read from
        // there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Check out 3D Ganesh Live Wallpaper", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://play.google.com/store/apps/details?id=com.zaltatec.ganesh.symbol",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutOpensTheFloatingWindow() {
        Intent about = click("about");
        assertEquals(FloatingActivity.class.getName(), about.getComponent().getClassName());
        // Passing the captured intent builds the activity as the settings click would launch it.
        FloatingActivity floating = Robolectric.buildActivity(FloatingActivity.class, about).setup().get();
        ViewGroup content = floating.findViewById(android.R.id.content);
        // Expects the first child of the content view to be a TextView showing the about string.
        assertEquals(floating.getString(R.string.about_text), ((TextView) content.getChildAt(0)).getText().toString());
    }
}
