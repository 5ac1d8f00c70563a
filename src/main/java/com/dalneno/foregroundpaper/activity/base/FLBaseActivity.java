/*
 * Base activity that locks the screen to portrait and takes an optional title from the launching
 * intent. After every setContentView variant it looks up the subclass's toolbar and pushes the
 * stored title into it. setTitle always stores the title in a field, so a title set before the
 * layout exists is applied once the toolbar is bound. It also provides a guarded fragment replace.
 */
package com.dalneno.foregroundpaper.activity.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.foregroundpaper.view.toolbar.CustomToolbar;

public abstract class FLBaseActivity extends AppCompatActivity {

    public static final String INTENT_KEY_TITLE = "Title";

    protected CustomToolbar toolbar;
    protected CharSequence title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before the subclass calls setContentView, because that call is where
        // bindToolbar applies it.
        title = getIntent().getStringExtra(INTENT_KEY_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        setupToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setupToolbar();
    }

    /**
     * Returns the view id of the CustomToolbar in the subclass layout. If no such view exists,
     * findViewById yields null and titles are only stored.
     */
    protected abstract int getToolbarLayoutId();

    private void setupToolbar() {
        bindToolbar();
    }

    private void bindToolbar() {
        toolbar = (CustomToolbar) findViewById(getToolbarLayoutId());
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public void setTitle(int resId) {
        // Stores the resolved string so that a later bindToolbar applies the same title again.
        title = getString(resId);
        if (toolbar != null) {
            toolbar.setTitle(resId);
        }
    }

    public CustomToolbar getToolbar() {
        return toolbar;
    }

    protected void replaceFragment(int flContent, Fragment fragment) {
        // Skips null fragments and fragments that are already added, and does nothing once the
        // FragmentManager is destroyed. commitAllowingStateLoss lets the replace go through even
        // after state was saved, but then the change is not restored.
        if (fragment != null && !fragment.isAdded()) {
            FragmentManager fm = getSupportFragmentManager();
            if (fm != null && !fm.isDestroyed()) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(flContent, fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }
}
