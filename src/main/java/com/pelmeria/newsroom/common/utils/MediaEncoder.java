/*
 * Declares an empty class with no fields or methods.
 */
package com.pelmeria.newsroom.common.utils;

public class MediaEncoder {}
