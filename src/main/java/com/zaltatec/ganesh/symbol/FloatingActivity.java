package com.zaltatec.ganesh.symbol;

import android.app.Activity;
import android.os.Bundle;

/**
 * The about window: a dialog-themed activity (see the manifest) with a short text.
 */
public class FloatingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.floating);
    }
}
