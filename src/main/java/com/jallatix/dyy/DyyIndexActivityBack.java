/*
 * Empty class marked deprecated, with no fields or methods.
 */
package com.jallatix.dyy;

@Deprecated
public class DyyIndexActivityBack {}
