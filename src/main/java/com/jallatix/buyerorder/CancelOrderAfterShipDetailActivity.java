/*
 * Declares an empty class with no fields or methods.
 */
package com.jallatix.buyerorder;

public class CancelOrderAfterShipDetailActivity {
}
