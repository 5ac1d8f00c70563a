// Stand-in for Android-PickerView's TimePickerView: a dialog of plain Android date and time pickers with an OK button.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Dialog dialog;
    private final ViewGroup container;

    public TimePickerView(Context context, final OnTimeSelectListener listener, boolean[] type, int submitColor) {
        View root = LayoutInflater.from(context).inflate(R.layout.picker_view_time, null);
        container = (ViewGroup) root.findViewById(R.id.picker_container);
        final DatePicker datePicker = (DatePicker) root.findViewById(R.id.picker_date);
        final TimePicker timePicker = (TimePicker) root.findViewById(R.id.picker_time);
        timePicker.setIs24HourView(true);
        // Unlike Android-PickerView, which gives each of the six flags its own wheel, this stub
        // shows the whole date picker if any date flag is set and the time picker for hours or
        // minutes, and never shows seconds.
        datePicker.setVisibility(type[0] || type[1] || type[2] ? View.VISIBLE : View.GONE);
        timePicker.setVisibility(type[3] || type[4] ? View.VISIBLE : View.GONE);
        Button ok = (Button) root.findViewById(R.id.picker_ok);
        if (submitColor != 0) {
            ok.setTextColor(submitColor);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                listener.onTimeSelect(calendar.getTime(), v);
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
    }

    public void show() {
        dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }

    /** The picker content; its parent is a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }
}
