package com.pelmeria.newsroom.common.utils;

/**
 * The network checks of base.utils.NetworkUtils under this package's name.
 */
public class NetworkUtils extends com.pelmeria.newsroom.base.utils.NetworkUtils {
}
