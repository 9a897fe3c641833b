/*
 * The single method takes the result as a plain Object for the caller to cast.
 */
package com.syteno.stencil.global.model;

/**
 * Told the value an operation succeeded with.
 */
public interface ISuccessCallback {
    void onSuccess(Object o);
}
