package com.dormelor.sdk.library;

/**
 * Base of an ad request's state; T is its result listener.
 */
public class BaseRequest<T> {
}
