/*
 * Stand-in for the Cocos2d-x engine's host activity (the engine is not rebuilt here): it only
 * sets a plain View as content where the engine's GL surface would be.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(new View(this));
	}
}
