package com.selviren.mobile.sdk.core.natives;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * This base class stores native view references.
 * It provides access to view-related containers and objects.
 *
 * @property webViewRef reference to the web view.
 */
public abstract class NativeViewRef {

    /**
     * Both views are held weakly, so this object never keeps them alive. Either reference may also
     * be null.
     */
    @Nullable
    private final WeakReference<ViewGroup> viewGroupRef;

    @Nullable
    private final WeakReference<WebView> webViewRef;

    /**
     * Implementation needs to resolve the view group from fields
     *
     * @return the resolved ViewGroup
     */
    @Nullable
    public abstract ViewGroup getViewGroup();

    public NativeViewRef(@Nullable WeakReference<ViewGroup> viewGroupRef, @Nullable WeakReference<WebView> webViewRef) {
        this.viewGroupRef = viewGroupRef;
        this.webViewRef = webViewRef;
    }

    @Nullable
    public final WeakReference<ViewGroup> getViewGroupRef() {
        return viewGroupRef;
    }

    /**
     * Returns null when no reference was given and also when the web view has been collected.
     */
    @Nullable
    public final WebView getWebView() {
        if (webViewRef != null) {
            return webViewRef.get();
        } else {
            return null;
        }
    }

    @Nullable
    public final WeakReference<WebView> getWebViewRef() {
        return webViewRef;
    }
}
