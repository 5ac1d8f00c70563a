/*
 * Static helpers that detect the device maker and read a system property through reflection;
 * neither lets an exception reach the caller.
 */
package com.dalneno.android.keepalive.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AndroidUtil {

	public static boolean isHuawei() {
		boolean result=false;
		try {
			// Case-insensitive substring match on the maker or the model, so a match in either
			// field alone gives true.
			if(Build.MANUFACTURER.toLowerCase().contains("huawei") ||
					Build.MODEL.toLowerCase().contains("huawei")) {
				result=true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@SuppressLint("PrivateApi")
	public static String getEMUI(Context context) {
		try {
			// android.os.SystemProperties is a hidden class, so it is reached through reflection.
			// Its get(String) is static, so the receiver passed to invoke is ignored.
			Class<?> c=Class.forName("android.os.SystemProperties");
			Method set=c.getDeclaredMethod("get", String.class);
			String ver= (String) set.invoke(c, "ro.build.version.emui");
			return ver;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Returned only when reflection fails. When the call succeeds, its own result is returned
		// even if the property is unset.
		return "1.0";
	}
}
