/*
 * Configuration screen for the clock effect, subtype 1048577. It offers an on/off switch, two mode
 * cells (normal is subtype 1, countdown is subtype 2) and two accuracy cells (second is 1,
 * millisecond is 2). onCreate reads the current config, binds the views, builds the time picker
 * and then marks the current choices. Each handler changes the shared config object in place and
 * calls applyConfig. buildConfig returns null, so the base onConfigChanged only saves.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.config;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.views.ClockConfigItemView;

import java.util.Date;

/**
 * 时钟动态壁纸配置Activity.
 */
public class FPClockConfigActivity extends FPBaseConfigActivity {

    private ImageView switchView;

    private ClockConfigItemView normalCell;
    private ClockConfigItemView countdownCell;

    private ClockConfigItemView secondCell;
    private ClockConfigItemView millisecondCell;

    private TimePickerView timePicker;

    /**
     * This is the controller's current config object. Every handler changes it in place instead of
     * reloading it.
     */
    private PaperConfig config;
    /**
     * Mirrors the switch state. Handlers that pick a mode or accuracy force it back to true.
     */
    private boolean enabled = true;

    public FPClockConfigActivity() {
        super(1048577);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_config_clock);
        // initConfig must run before refreshSelection, which reads config and enabled.
        initConfig();
        bindViews();
        initTimePicker();
        refreshSelection();

        StatsReporter2.report(FPClockConfigActivity.this, 120000);
    }

    @Override
    protected PaperConfig buildConfig() {
        // Returning null makes the base onConfigChanged skip applying and only save the
        // controller's config.
        return null;
    }

    /**
     * 绑定界面元素
     */
    public void bindViews() {
        switchView = (ImageView) findViewById(R.id.fp_iv_clock_switch);
        normalCell = (ClockConfigItemView) findViewById(R.id.fp_cell_clock_normal);
        countdownCell = (ClockConfigItemView) findViewById(R.id.fp_cell_clock_countdown);
        secondCell = (ClockConfigItemView) findViewById(R.id.fp_cell_accuracy_second);
        millisecondCell = (ClockConfigItemView) findViewById(R.id.fp_cell_accuracy_mil_second);

        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSwitch();
            }
        });
        normalCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNormalClicked();
            }
        });
        countdownCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCountdownClicked();
            }
        });
        secondCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSecondClicked();
            }
        });
        millisecondCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMillisecondClicked();
            }
        });
    }

    /**
     * 初始化当前Config数据
     */
    private void initConfig() {
        config = getConfigController().getCurrentConfig();
        enabled = getConfigController().isEnabled(config);
    }

    /**
     * 重置选中状态
     */
    private void refreshSelection() {
        // Does nothing before bindViews has run. Once switchView is found, the other four cells
        // are used without checks.
        if (null != switchView) {
            switchView.setSelected(enabled);
            normalCell.setSelected(config.getSubType() == 1);
            countdownCell.setSelected(config.getSubType() == 2);

            secondCell.setSelected(config.getClockAccuracy() == 1);
            millisecondCell.setSelected(config.getClockAccuracy() == 2);
        }
    }

    /**
     * Normal Cell点击
     */
    private void onNormalClicked() {
        StatsReporter2.report(this, 120002, "时钟");
        updateSubType(1);
    }

    /**
     * Countdown Cell点击
     */
    private void onCountdownClicked() {
        // The picker is null until initTimePicker has built it.
        if (null != timePicker)
            timePicker.show();
    }

    private void onCountdownPicked(Date time) {
        StatsReporter2.report(this, 120002, "倒计时");
        // Stores the chosen time as epoch milliseconds before switching to countdown mode.
        config.setClockTargetTime(time.getTime());
        updateSubType(2);
    }

    private void initTimePicker() {
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked time is applied first, even if it has already passed; the toast that
                // follows only warns.
                onCountdownPicked(date);
                long currentTime = new Date().getTime();
                // A negative difference means the chosen moment is earlier than now.
                if (date.getTime() - currentTime < 0) {//判断是否选择了已过去的时间
                    Toast.makeText(FPClockConfigActivity.this,
                            getString(R.string.fp_cutdown_time_outmoded),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, true})
                .isDialog(true)
                .setSubmitColor(Color.parseColor("#d9000000"))
                .setCancelColor(Color.parseColor("#73000000"))
                .setTextColorCenter(getResources().getColor(R.color.fp_dialog_positive))
                .build();

        // Only in dialog mode is the picker container stretched to full width and anchored at the
        // bottom, with a slide animation.
        Dialog mDialog = timePicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    private void updateSubType(int subType) {
        // Picking a mode always turns the effect on, and the refresh then selects the switch.
        // Because of this, the check below always passes.
        enabled = true;
        config.setSubType(subType);
        refreshSelection();
        if (enabled) {
            applyConfig(config);
        }
    }

    /**
     * Second Cell点击
     */
    private void onSecondClicked() {
        StatsReporter2.report(this, 120003, "秒");
        setAccuracy(1);
    }

    /**
     * MilliSecond Cell点击
     */
    private void onMillisecondClicked() {
        StatsReporter2.report(this, 120003, "毫秒");
        setAccuracy(2);
    }

    private void setAccuracy(int accuracy) {
        // As with picking a mode, choosing an accuracy turns the effect back on and then applies
        // it.
        enabled = true;
        this.config.setClockAccuracy(accuracy);
        refreshSelection();
        if (enabled) {
            applyConfig(this.config);
        }
    }

    /**
     * 切换switch状态
     */
    private void toggleSwitch() {
        // The new state comes from the switch view's selected flag, not from the enabled field.
        enabled = !switchView.isSelected();
        switchView.setSelected(enabled);
        if (enabled) {
            applyConfig(config);
        } else {
            // Turning the switch off leaves config in memory, so turning it on again reapplies the
            // same mode and accuracy.
            getConfigController().disableEffect(this);
        }
        StatsReporter2.report(this, 120001, enabled ? "开" : "关");
    }
}
