package com.zenririo;

import android.app.Activity;

/**
 * Base of the app's screens. It sets no content and leaves every callback to the subclasses.
 */
public class BaseActivity extends Activity {
}
