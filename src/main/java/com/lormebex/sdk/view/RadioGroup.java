package com.lormebex.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

/** The radio group of the PayPal page. */
public class RadioGroup extends android.widget.RadioGroup {

	/**
	 * This two-argument constructor lets layouts inflate the view from XML.
	 */
	public RadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
