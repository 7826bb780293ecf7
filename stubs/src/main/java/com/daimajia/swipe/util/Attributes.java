/*
 * Plain replacement of the outside swipe row's Attributes (com.daimajia.swipe.util) for this
 * project, written from the app's calls: how many rows of a swipe adapter may be open at once.
 */
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode {
        /** One open row at a time: opening a row closes the others. */
        Single,
        /** Any number of open rows. */
        Multiple
    }
}
