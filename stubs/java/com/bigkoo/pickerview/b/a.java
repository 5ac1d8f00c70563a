// Stand-in for Android-PickerView's TimePickerBuilder: builds the date and time picker dialog.
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.d.e;
import com.bigkoo.pickerview.f.b;

public class a {

    private final Context context;
    private final e listener;
    private boolean[] type = {true, true, true, true, true, false};
    private int submitColor;

    public a(Context context, e listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Shown fields: year, month, day, hours, minutes, seconds. */
    public a a(boolean[] type) {
        this.type = type;
        return this;
    }

    /** Always shown as a dialog. */
    public a a(boolean dialog) {
        return this;
    }

    /** Centre text colour: the plain pickers keep their own. */
    public a a(int color) {
        return this;
    }

    /** Outer text colour: the plain pickers keep their own. */
    public a b(int color) {
        return this;
    }

    /** Colour of the OK button. */
    public a c(int color) {
        submitColor = color;
        return this;
    }

    public b a() {
        return new b(context, listener, type, submitColor);
    }
}
