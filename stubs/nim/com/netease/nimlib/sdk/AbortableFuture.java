// Plain stand-in for the NetEase IM SDK's cancellable call (com.netease.nimlib.sdk.AbortableFuture).
package com.netease.nimlib.sdk;

/**
 * Has no abort(), unlike the SDK.
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {
}
