/*
 * An empty, deprecated activity that adds nothing to BaseActivty.
 */
package com.jallatix.newmangment;

import com.jallatix.activity.BaseActivty;

@Deprecated
public class CreateMouldActivity extends BaseActivty {

}
