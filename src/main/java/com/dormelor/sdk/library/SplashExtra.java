package com.dormelor.sdk.library;

/**
 * Extra settings of a splash ad.
 */
public class SplashExtra {
}
