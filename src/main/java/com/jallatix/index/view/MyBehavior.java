/*
 * Declares a class with no fields or methods, so it carries no behaviour.
 */
package com.jallatix.index.view;

public class MyBehavior {
}
