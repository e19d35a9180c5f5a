package com.jallatix.newmangment;

import com.jallatix.activity.MBaseActivity;

/**
 * Empty and deprecated; it adds nothing to MBaseActivity.
 */
@Deprecated
public class CreateMouldActivity extends MBaseActivity {

}
