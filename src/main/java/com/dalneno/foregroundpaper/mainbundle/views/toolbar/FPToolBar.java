/*
 * Extends the centred-title toolbar with a back image pinned to the left and a hairline divider
 * along the bottom. Both are added in the constructor after the parent has added its title.
 * Tapping the back image walks the view's context up to the enclosing activity and finishes it. If
 * no activity is found, the tap does nothing.
 */
package com.dalneno.foregroundpaper.mainbundle.views.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.view.toolbar.CustomToolbar;

/**
 * The app's toolbar: a back item on the left that finishes the host activity, and a line along
 * the bottom.
 */
public class FPToolBar extends CustomToolbar {

    private ImageView backItem;
    private View bottomLine;

    public FPToolBar(Context context) {
        this(context, null);
    }

    public FPToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        backItem = new ImageView(context);
        backItem.setImageResource(R.drawable.fp_ui_back);
        backItem.setScaleType(ImageView.ScaleType.CENTER);
        backItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        addView(backItem, new LayoutParams((int) (48 * density), LayoutParams.MATCH_PARENT,
                Gravity.LEFT | Gravity.CENTER_VERTICAL));

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(0xFFE5E5E5);
        // At least 1 px high, so the half-dp line never truncates to zero on low-density screens.
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density)),
                Gravity.BOTTOM));
    }

    /**
     * A view's context may be wrapped, so the loop peels off ContextWrapper layers until it meets
     * an Activity. A context that is not a wrapper ends the walk with null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public ImageView getBackItem() {
        return backItem;
    }

    public void setBottomLineGone(boolean gone) {
        bottomLine.setVisibility(gone ? GONE : VISIBLE);
    }
}
