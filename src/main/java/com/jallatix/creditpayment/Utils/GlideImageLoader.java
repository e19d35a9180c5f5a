/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package com.jallatix.creditpayment.Utils;

public class GlideImageLoader {}
