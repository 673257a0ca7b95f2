/*
 * Declares a class with no members, so instances hold no state.
 */
package com.app.mlounge;

public class ConsentActivity {
}
