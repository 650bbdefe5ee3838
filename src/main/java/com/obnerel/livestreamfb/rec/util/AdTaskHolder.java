package com.obnerel.livestreamfb.rec.util;

/**
 * Type of an AdsManager field that nothing reads or writes.
 */
class AdTaskHolder {
}
