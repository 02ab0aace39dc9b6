/*
 * Builds four shared Crouton styles once, when the class loads; each starts from a library base
 * style and adds a background colour, height, text size and one common configuration, and callers
 * pass these constants when showing a Crouton.
 */
package com.android.lib.utils;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Style;

public class CroutonStyle {

	public static final int NOT_SET = -1;
	/**
	 * Colours are opaque ARGB ints, so they go through setBackgroundColorValue rather than as
	 * resource ids.
	 */
	private static final int holoRedLight = 0xffff4444;
	private static final int holoGreenLight = 0xff99cc00;
	private static final int holoBlueLight = 0xff33b5e5;
	
	public static final Style ERROR;
	public static final Style SUCCESS;
	public static final Style INFO;
	public static final Style WARNING;
	
	static {
		// One configuration, shared by all four styles, keeps each Crouton shown for 3000
		// milliseconds.
		Configuration con = new Configuration.Builder().setDuration(3000).build();
		ERROR = new Style.Builder(Style.ALERT).setBackgroundColorValue(holoRedLight).setHeight(80).setTextSize(16)
				.setConfiguration(con).build();
		
		SUCCESS = new Style.Builder(Style.CONFIRM).setBackgroundColorValue(holoGreenLight).setHeight(80).setTextSize(16)
				.setConfiguration(con).build();
		
		INFO = new Style.Builder(Style.INFO).setBackgroundColorValue(holoBlueLight).setHeight(80).setTextSize(16)
				.setConfiguration(con).build();
		
		// Built from the same base style and colour as INFO, so it looks the same.
		WARNING = new Style.Builder(Style.INFO).setBackgroundColorValue(holoBlueLight).setHeight(80).setTextSize(16)
				.setConfiguration(con).build();
	}
}
