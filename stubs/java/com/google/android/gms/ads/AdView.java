/*
 * Stand-in for the Google Mobile Ads SDK's banner view (ad services are not rebuilt here, and no
 * ad server is reachable): once loaded it shows a placeholder ad, one solid blue rectangle at the
 * ad size's dimensions.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class AdView extends View
{
	private static final int PLACEHOLDER_COLOR = 0xFF1E5AC8;

	private AdSize mAdSize;
	private String mAdUnitId;
	private boolean mLoaded;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdSize(AdSize adSize)
	{
		mAdSize = adSize;
	}

	public void setAdUnitId(String adUnitId)
	{
		mAdUnitId = adUnitId;
	}

	public String getAdUnitId()
	{
		return mAdUnitId;
	}

	public void loadAd(AdRequest request)
	{
		mLoaded = true;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		int width = mAdSize.widthDp < 0 ? MeasureSpec.getSize(widthMeasureSpec) : Math.round(mAdSize.widthDp * density);
		setMeasuredDimension(width, Math.round(mAdSize.heightDp * density));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (mLoaded)
			canvas.drawColor(PLACEHOLDER_COLOR);
	}
}
