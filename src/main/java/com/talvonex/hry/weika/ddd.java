/*
 * Declares an empty public class with no fields or methods.
 */
package com.talvonex.hry.weika;

public class ddd {}
