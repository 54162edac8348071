/*
 * Two refresh levels, REFRESH_LOW and REFRESH_HIGH, whose ordinals follow declaration order.
 */
package com.dortarex.AntiVirus.NetTraffic;

enum RefreshMode {
    REFRESH_LOW,
    REFRESH_HIGH
}
