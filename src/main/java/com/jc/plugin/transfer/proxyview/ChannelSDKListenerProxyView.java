package com.jc.plugin.transfer.proxyview;

import com.jc.plugin.listeners.ProxyChannelSDKListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Stands behind the channel SDK's listener: each callback goes to the game's listener method of the same name.
 */
public class ChannelSDKListenerProxyView implements InvocationHandler {
	private final ProxyChannelSDKListener listener;

	public ChannelSDKListenerProxyView(ProxyChannelSDKListener listener) {
		this.listener = listener;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class) {
			return method.invoke(this, args);
		}
		return ProxyChannelSDKListener.class.getMethod(method.getName(), method.getParameterTypes()).invoke(listener, args);
	}
}
