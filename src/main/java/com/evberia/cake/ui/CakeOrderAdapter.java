/*
 * Declares the CakeOrderAdapter class, a plain class with no fields or methods.
 */
package com.evberia.cake.ui;

public class CakeOrderAdapter {
}
