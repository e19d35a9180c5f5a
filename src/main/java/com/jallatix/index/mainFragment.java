/*
 * Empty class marked deprecated, with no members.
 */
package com.jallatix.index;

@Deprecated
public class mainFragment {
}
