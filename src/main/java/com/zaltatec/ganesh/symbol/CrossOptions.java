/*
 * Picks which model the wallpaper shows from the "cross" setting in the default shared
 * preferences, and builds a new Cross from one of four XML resources. Each getCross call rereads
 * the setting, so a changed choice takes effect the next time it is called.
 */
package com.zaltatec.ganesh.symbol;

import android.content.Context;
import android.preference.PreferenceManager;

import com.privolix.objects.Cross;

public class CrossOptions {
    private static final String CROSS = "cross";
    private final Context context;
    private Cross cross;
    private int crossOption;

    public CrossOptions(Context context) {
        this.context = context;
    }

    public Cross getCross() {
        // The setting is stored as a string, so it is parsed here; a stored value that is not a
        // whole number makes Integer.valueOf throw NumberFormatException.
        crossOption = Integer.valueOf(
                PreferenceManager.getDefaultSharedPreferences(context).getString(CROSS, "0"));
        switch (crossOption) {
        case 1:
            cross = new Cross(context.getResources().getXml(R.xml.k07));
            break;

        case 2:
            cross = new Cross(context.getResources().getXml(R.xml.k08));
            break;

        case 3:
            cross = new Cross(context.getResources().getXml(R.xml.k09));
            break;
        // Any value other than 1, 2 or 3, including the missing-key default "0", falls back to the
        // k06 resource.
        default:
            cross = new Cross(context.getResources().getXml(R.xml.k06));
            break;
        }
        return cross;
    }
}
