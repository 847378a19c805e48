package com.jc.plugin.transfer;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Calls the channel SDK by reflection, so that the plug-in runs with or without it. A failed call is logged.
 */
public class ELVORIATransfer {
	private static final String TAG = "ELVORIATransfer";
	private static final String SDK_CLASS = "com.jc.gameAdapter.ChannelSDK";

	public static boolean isELVORIAReady() {
		try {
			Class.forName(SDK_CLASS);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * Calls the SDK's static method of that name and argument count; an argument may be null or a subclass.
	 */
	public static Object invoke(String methodName, Object... args) {
		try {
			for (Method method : Class.forName(SDK_CLASS).getMethods()) {
				if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
					return method.invoke(null, args);
				}
			}
			Log.e(TAG, "no method " + methodName);
		} catch (Exception e) {
			Log.e(TAG, "invoke " + methodName + " failed", e);
		}
		return null;
	}

	public static void invokeInitInterfaceMethod(InvocationHandler handler, String interfaceName, String methodName, Activity activity) {
		try {
			Class<?> type = Class.forName(interfaceName);
			invoke(methodName, activity, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "no interface " + interfaceName, e);
		}
	}
}
