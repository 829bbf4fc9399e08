// Stand-in for the part of React Native that joins packages to JavaScript (React Native is not
// served here): what a React Native host does with a ReactPackage, done from Java.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Asks each package for its native modules and view managers with one context, keeps them under
 * the names they give (as JavaScript's NativeModules and native components find them), registers
 * the modules with the context, and calls a module's {@link ReactMethod} by name as JavaScript
 * would: the arguments JavaScript passes, then the Callback or Promise that stands for its
 * function or promise. Calls run on the caller's thread. Two modules or view managers under one
 * name are refused.
 */
public class NativeModuleHost {
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();

    public NativeModuleHost(ReactApplicationContext context, ReactPackage... packages) {
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                if (modules.put(module.getName(), module) != null) {
                    throw new IllegalStateException("Two native modules are named " + module.getName());
                }
                context.registerNativeModule(module);
            }
            for (ViewManager viewManager : reactPackage.createViewManagers(context)) {
                if (viewManagers.put(viewManager.getName(), viewManager) != null) {
                    throw new IllegalStateException("Two view managers are named " + viewManager.getName());
                }
            }
        }
    }

    public Set<String> getModuleNames() {
        return Collections.unmodifiableSet(modules.keySet());
    }

    public Set<String> getViewManagerNames() {
        return Collections.unmodifiableSet(viewManagers.keySet());
    }

    public NativeModule getModule(String name) {
        return modules.get(name);
    }

    public ViewManager getViewManager(String name) {
        return viewManagers.get(name);
    }

    /**
     * Calls the {@link ReactMethod} of that name and argument count; what it throws is thrown
     * here, as React Native reports it to the host.
     */
    public void call(String moduleName, String methodName, Object... args) {
        NativeModule module = modules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module named " + moduleName);
        }
        Method method = findReactMethod(module.getClass(), methodName, args.length);
        if (method == null) {
            throw new IllegalArgumentException(moduleName + " has no @ReactMethod " + methodName
                    + " taking " + args.length + " arguments");
        }
        try {
            method.setAccessible(true);
            method.invoke(module, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Method findReactMethod(Class<?> type, String name, int argumentCount) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(ReactMethod.class) && method.getName().equals(name)
                        && method.getParameterTypes().length == argumentCount) {
                    return method;
                }
            }
        }
        return null;
    }
}
