/*
 * Empty deprecated class with no members, kept alongside this package's screens.
 */
package com.jallatix.index;

@Deprecated
public class MoreFragment {
}
