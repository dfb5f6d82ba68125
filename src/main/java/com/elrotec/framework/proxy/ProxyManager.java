/*
 * Maps the plugin component named in an Intent to a host proxy class. The plugin class is found
 * through classFinder, and its superclass chain is walked until it reaches a known plugin base
 * class. Activity bases map to fixed proxy activities, while the service base takes a proxy
 * service class from a pool of ProxyService1, ProxyService2 and so on. Each allocated service is
 * indexed by its actual class name, so repeated requests reuse the same proxy until
 * releaseProxyService returns it to the pool. classFinder must be set before getProxyClass is
 * called.
 */
package com.elrotec.framework.proxy;

import android.content.ComponentName;
import android.content.Intent;

import com.elrotec.framework.foundation.PluginClassFinder;
import com.elrotec.framework.foundation.ProxyServiceBase;
import com.elrotec.framework.plugable.Logger;
import com.huawei.ambp.ability.utils.strings.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class ProxyManager 
{
	private static final String TAG = "ProxyManager";
	
	private static final String FAKE_CLASS_PROXY_FRAGMENT_ACTIVITY = 
			"com.elrotec.framework.extend.support.BasePluginFragmentActivity";
	private static final String FAKE_CLASS_PROXY_ACTIVITY = 
			"com.elrotec.framework.foundation.BasePluginActivity";
	private static final String FAKE_CLASS_PROXY_SERVICE =
			"com.elrotec.framework.foundation.BasePluginService";
	
	private static final int maxTryTimes = 100;
	
	private static ProxyManager instance = new ProxyManager();
	
	/**
	 * Must be assigned before the first lookup; while it is null, getProxyClass fails inside its
	 * try block and returns null.
	 */
	public static PluginClassFinder classFinder = null;
	
	public static ProxyManager getInstance() 
	{
		return instance;
	}
	
	/**
	 * Pool of idle proxy service classes; popping allocates one and pushing releases it.
	 */
	private Stack<Class> proxyServices = new Stack<Class>();
	private Map<String, Class<?>> proxyActivityMaps = new HashMap<String, Class<?>>();
	/**
	 * Key is the plugin service's class name and value is the proxy class currently serving it.
	 */
	private Map<String, Class<?>> runningProxyServiceIndex = new HashMap<String, Class<?>>();
	
	private ProxyManager() 
	{
		registerProxyServices();
		registerProxyActivities();
	}
	
	private void registerProxyActivities()
	{
		// If a proxy class cannot be loaded, null is stored; the map lookup then yields null and
		// the walk treats that base as unmatched.
		proxyActivityMaps.put(FAKE_CLASS_PROXY_FRAGMENT_ACTIVITY, createProxyClass("com.elrotec.framework.extend.support.ProxyFragmentActivity"));
		proxyActivityMaps.put(FAKE_CLASS_PROXY_ACTIVITY, createProxyClass("com.elrotec.framework.proxy.ProxyActivity"));
	}
	
	private Class<?> createProxyClass(String proxyClassName) 
	{
		Class<?> ppc = null;
		try {
			ppc = Class.forName(proxyClassName);
		} catch(ClassNotFoundException e) {
		}
	    return ppc;
	}
	
	public Class getProxyClass(Intent intent)
	{
		if(intent == null) {
			Logger.i(TAG, "Get proxy class, intent is null, no need to proxy.");
			return null;
		}
		
		ComponentName cn = intent.getComponent();
		if(cn == null) {
			Logger.i(TAG, "Get proxy class, componentName is null, no need to proxy.");
			return null;
		}
		
		String destClassName = cn.getClassName();
		if(destClassName == null) {
			Logger.i(TAG, "Get proxy class, destClassName is null, no need to proxy.");
			return null;
		}
		
		try {
			Logger.d(TAG, "Get proxy class, destClassName is " + destClassName);
			
			// Checked before the class walk, so a service that is already running returns its
			// proxy without taking a second one from the pool.
			Class result = getRunningProxyService(destClassName);
			if(result != null) {
				Logger.v(TAG, "Proxy service still running, result: " + result);
				return result;
			}
			
			Class<?> clz = classFinder.findAllClass(
					destClassName, null);
			
			if(clz == null) {
				Logger.i(TAG, "Get proxy class, no class found,  no need to proxy.");
				return null;
			}
			
			result = getProxyClass(clz, clz);
			
			Logger.d(TAG, "Get proxy class, result: " + result);
			return result;
			
		} catch (Exception e) {
			Logger.e(TAG, "Get proxy class, exception occurs: ", e);
			return null;
		}
	}
	
	private Class allocProxyService(Class<?> originClass) 
	{
		if(proxyServices.empty()) {
			Logger.w(TAG, "There is no idle proxy service left, service cannot start");
			return null;
		}
		
		Class clz = proxyServices.pop();
		// Keyed by the plugin's own class name, not the base class, because getRunningProxyService
		// and releaseProxyService look up that name.
		runningProxyServiceIndex.put(originClass.getName(), clz);
		Logger.v(TAG, "Alloc proxy service: " + clz 
				+ ", actual service: " + originClass.getName());
		return clz;
	}
	
	public void releaseProxyService(ProxyServiceBase service) 
	{
		Logger.v(TAG, "Release proxy service: " + service);
		
		String actualClassName = service.getActualServiceClassName();
		
		// An empty name leaves the index untouched, but the proxy class still goes back to the
		// pool.
		if(!StringUtils.isEmpty(actualClassName)) {
			runningProxyServiceIndex.remove(actualClassName);
		}
		
		proxyServices.push(service.getClass());
	}
	
	private Class getProxyClass(Class<?> realClass, Class<?> originClass) 
	{
		// The walk stops at Object, or at null for a class with no superclass, meaning no proxy
		// applies.
		if(realClass == null || realClass == Object.class) {
			Logger.v(TAG, "Getting proxy class process finished: " + realClass);
			return null;
		}
		
		Class<?> proxy = proxyActivityMaps.get(realClass.getName());
		if(proxy != null) {
			return proxy;
		} else {
			if(FAKE_CLASS_PROXY_SERVICE.equals(realClass.getName())) {
				return allocProxyService(originClass);
			}
			// originClass is passed through unchanged so allocation records the plugin class that
			// was actually requested.
			return getProxyClass(realClass.getSuperclass(), originClass);
		}
	}
	
	private void registerProxyServices()
	{
		tryRegisterProxyService(1);
	}
	
	/**
	 * Loads ProxyService1, ProxyService2 and onward until the first missing index or index 99. The
	 * recursive call comes before the push, so higher indexes are pushed first: with classes 1 to
	 * 3, the pushes run 3, 2, 1 and leaves ProxyService1 on top to be allocated first.
	 */
	private void tryRegisterProxyService(int index) 
	{
		if(index >= maxTryTimes) return;
		
		try {
			Class<?> clz = Class.forName("com.elrotec.framework.proxy.ProxyService" + index);
			tryRegisterProxyService(index + 1);
			proxyServices.push(clz);
		} catch (ClassNotFoundException e) {
		}
	}
	
	private Class getRunningProxyService(String actualServiceClassName)
	{
		return runningProxyServiceIndex.get(actualServiceClassName);
	}
}
