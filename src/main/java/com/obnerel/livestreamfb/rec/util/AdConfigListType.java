package com.obnerel.livestreamfb.rec.util;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type of the stored AdConfig list.
 */
public class AdConfigListType extends TypeToken<ArrayList<AdConfig>> {
}
