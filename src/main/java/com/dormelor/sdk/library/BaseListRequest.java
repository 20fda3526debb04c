package com.dormelor.sdk.library;

/**
 * Base of a list request's state; T is its result listener.
 */
public class BaseListRequest<T> {
}
