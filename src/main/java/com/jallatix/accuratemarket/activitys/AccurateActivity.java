package com.jallatix.accuratemarket.activitys;

/**
 * Empty class kept only for its deprecated marker; it has no members.
 */
@Deprecated
public class AccurateActivity {
}
