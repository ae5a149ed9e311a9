/*
 * Declares the CakeOrderActivity class, which holds no fields or methods and extends only Object.
 */
package com.evberia.cake.ui;

public class CakeOrderActivity {
}
