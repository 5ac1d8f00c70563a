// Stand-in for Android-PickerView's OnTimeSelectListener: told the picked moment.
package com.bigkoo.pickerview.d;

import android.view.View;

import java.util.Date;

public interface e {
    void a(Date date, View v);
}
