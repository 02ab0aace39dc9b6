/*
 * Declares a utility class that has no fields or methods.
 */
package com.prirofen.utils;

public class DateUtil {
}
