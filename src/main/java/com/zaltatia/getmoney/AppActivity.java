/*
 * Activity that adds no behaviour of its own; creation is handled by FrameworkActivity.
 */
package com.zaltatia.getmoney;

import android.os.Bundle;

import com.zaltatia.baseframework.FrameworkActivity;

public class AppActivity extends FrameworkActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
