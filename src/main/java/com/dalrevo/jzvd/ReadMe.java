/*
 * Empty public class with no fields or methods; it holds no code.
 */
package com.dalrevo.jzvd;

public class ReadMe {
}
