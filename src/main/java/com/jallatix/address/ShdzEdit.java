package com.jallatix.address;

import com.jallatix.activity.MBaseActivity;

/**
 * Empty and deprecated; Shdz opens AddressEditActivity to edit addresses.
 */
@Deprecated
public class ShdzEdit extends MBaseActivity {
}
