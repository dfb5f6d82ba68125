package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback: a(T) onSuccess, a() onCancel,
 * a(FacebookException) onError.
 */
public interface h<T> {

    void a(T result);

    void a();

    void a(FacebookException error);
}
