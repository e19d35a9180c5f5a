/*
 * Subclass of NewHttpUtils that declares no members of its own.
 */
package com.jallatix.utils;

public class initXutils extends NewHttpUtils {
}
