/*
 * Deprecated placeholder type that declares no members and does nothing.
 */
package com.jallatix.jupianyi;

@Deprecated
public class JuPianYiActivity {
}
