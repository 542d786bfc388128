/*
 * Constants that TipPopup copies into its fields when it is constructed and again in
 * resetToDefaults.
 */
package ui.popup;

public interface TipDefaults {

   float defaultAlphaEnd = 0.0F;

   float defaultAlphaStart = 1.0F;

   int defaultDuration = 1000;

   int defaultEndOffsetY = 60;

   int defaultHeightPadding = 60;

   int defaultOffsetX = 0;

   int defaultStartOffsetY = 0;

   String defaultText = "";

   int defaultTextColor = -16777216;

   int defaultTextSize = 16;

}
