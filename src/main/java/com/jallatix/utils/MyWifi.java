/*
 * Deprecated class with no members or behaviour.
 */
package com.jallatix.utils;

@Deprecated
public class MyWifi {
}
