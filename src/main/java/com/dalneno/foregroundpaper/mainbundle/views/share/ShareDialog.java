/*
 * A full-width dialog at the bottom of the screen with five share-target icons and a dismiss
 * button. Each icon carries its SHARE_ constant as a view tag; a tap dismisses the dialog and
 * passes that constant to the ShareListener. A cancel stats event is reported from the dismiss
 * button and, once a listener is set, from a system cancel such as the back key.
 */
package com.dalneno.foregroundpaper.mainbundle.views.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.stats.StatsReporter2;

public class ShareDialog extends Dialog {

    /**
     * Values passed to ShareListener.onShareSelected and stored as tags on the matching icons.
     */
    public static final int SHARE_WX_FRIEND = 0;
    public static final int SHARE_WX_TIME_LINE = 1;
    public static final int SHARE_QQ_FRIENT = 2;
    public static final int SHARE_QQ_ZONE = 3;
    public static final int SHARE_SINA_WEIBO = 4;

    private ShareListener shareListener;
    private View dismissButton;

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
        // The cancel listener is installed here rather than in the constructor, so system cancels
        // are reported only after setShareListener has been called.
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                StatsReporter2.onEventWithLabel(getContext(), 120005, "取消");
            }
        });
    }

    public ShareDialog(Context context) {
        super(context, R.style.fp_dialog_fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_view_dialog_share);
        initViews();
        adjustWindowSize();
    }

    /**
     * Sets the window width to the full display width in pixels and anchors the window to the
     * bottom.
     */
    private void adjustWindowSize() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private void initViews() {
        dismissButton = findViewById(R.id.share_dialog_dismiss);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the cancel listener, so the event is reported here
                // explicitly.
                StatsReporter2.onEventWithLabel(getContext(), 120005, "取消");
                dismiss();
            }
        });

        View.OnClickListener onShareIconClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes the Integer tag set below; every icon using this listener is given one.
                int shareType = (int) v.getTag();
                onShareItemClicked(shareType);
            }
        };

        ImageView ivWxFriend = (ImageView) findViewById(R.id.iv_wx_friend);
        ivWxFriend.setOnClickListener(onShareIconClickListener);
        ivWxFriend.setTag(SHARE_WX_FRIEND);

        ImageView ivWxZone = (ImageView) findViewById(R.id.iv_wx_circle);
        ivWxZone.setOnClickListener(onShareIconClickListener);
        ivWxZone.setTag(SHARE_WX_TIME_LINE);

        ImageView ivQqFriend = (ImageView) findViewById(R.id.iv_qq);
        ivQqFriend.setOnClickListener(onShareIconClickListener);
        ivQqFriend.setTag(SHARE_QQ_FRIENT);

        ImageView ivQqZone = (ImageView) findViewById(R.id.iv_qzone);
        ivQqZone.setOnClickListener(onShareIconClickListener);
        ivQqZone.setTag(SHARE_QQ_ZONE);

        ImageView ivWeiBo = (ImageView) findViewById(R.id.iv_weibo);
        ivWeiBo.setOnClickListener(onShareIconClickListener);
        ivWeiBo.setTag(SHARE_SINA_WEIBO);

    }

    public void onShareItemClicked(int shareType) {
        // Dismissing does not count as a cancel, so no cancel event is recorded for a chosen
        // target; with a null listener the dialog just closes.
        dismiss();
        if (shareListener != null) {
            shareListener.onShareSelected(shareType);
        }
    }

    public interface ShareListener {
        void onShareSelected(int shareType);
    }
}
