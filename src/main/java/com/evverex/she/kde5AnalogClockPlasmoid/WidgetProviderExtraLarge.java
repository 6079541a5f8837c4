/*
 * Inherits MyWidgetProvider unchanged, as a separate provider class for this size.
 */
package com.evverex.she.kde5AnalogClockPlasmoid;

public class WidgetProviderExtraLarge extends MyWidgetProvider{}
