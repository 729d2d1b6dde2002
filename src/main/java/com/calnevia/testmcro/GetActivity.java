package com.calnevia.testmcro;

/**
 * Same lookup as the AmengNew plug-in's GetActivity.getActivityByContext.
 */
public class GetActivity extends com.ZalneRix.AmengNew.Util.GetActivity {
}
