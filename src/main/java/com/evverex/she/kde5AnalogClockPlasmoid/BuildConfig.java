package com.evverex.she.kde5AnalogClockPlasmoid;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
