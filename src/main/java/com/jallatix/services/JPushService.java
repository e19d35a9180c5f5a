/*
 * Declares an empty service class with no fields or methods.
 */
package com.jallatix.services;

public class JPushService {
}
