/*
 * Common base of the app's screens. onCreate applies getThemeResId before the superclass sets up
 * the window, then finishes at once when checkOptions refuses. Subclasses then call setupActivity
 * to install their layout and title. Except on a primary screen, setupActivity also turns on the
 * Up arrow, which onOptionsItemSelected answers by finishing.
 */
package com.GarneTro.New4KWallpaper.Black.background;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: theme, options check, content, title and the action bar's Up.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract boolean checkOptions();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected abstract String getActivityType();

    protected boolean isPrimaryActivity() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    public int getThemeResId() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    public void reloadAds() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate, or the chosen theme does not apply to the
        // views created afterwards.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        if (!checkOptions()) {
            finish();
        }
    }

    protected void setupActivity() {
        setContentLayout();
        setTitle(getActivityTitle());
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !isPrimaryActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up only finishes this screen, so the user returns to whatever screen lies beneath it; no
        // parent screen is started.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Options that open a screen. "none" means the screen is open to all.
     */
    public static final class Options {
        /**
         * Only the exact string "none" passes; any other value, null included, returns false.
         */
        public boolean check(Activity activity, String option) {
            return "none".equals(option);
        }
    }
}
