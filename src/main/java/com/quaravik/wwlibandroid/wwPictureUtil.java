package com.quaravik.wwlibandroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Takes wwActivity's photo results: a taken or chosen photo goes on to the system's crop screen,
 * and the cropped image reaches the game as pixels.
 */
public class wwPictureUtil
{
	// The request codes' values in wwActivity.
	private static final int TAKE_PHOTO_CODE = 1234566;
	private static final int CHOOSE_PHOTO_CODE = 1234567;
	private static final int CROP_PICTURE = 1234568;

	private wwPictureUtil() { throw new AssertionError(); }

	public static native void JniPictureReceived( int[] pixels, int width, int height );
	public static native void JniNoPicture();

	public static void onActivityResult( int requestCode, int resultCode, Intent data, wwActivity activity )
	{
		wwUtil.Trace( "wwPictureUtil::onActivityResult - requestCode:" + requestCode + " resultCode:" + resultCode );
		if ( resultCode == Activity.RESULT_OK && data != null )
		{
			if ( requestCode == TAKE_PHOTO_CODE || requestCode == CHOOSE_PHOTO_CODE )
			{
				Uri uri = data.getData();
				if ( uri != null )
				{
					Intent crop = new Intent( "com.android.camera.action.CROP" );
					crop.setDataAndType( uri, "image/*" );
					crop.putExtra( "return-data", true );
					activity.startActivityForResult( crop, CROP_PICTURE );
					return;
				}
			}
			else if ( requestCode == CROP_PICTURE )
			{
				Bitmap bitmap = data.getParcelableExtra( "data" );
				if ( bitmap != null )
				{
					final int width = bitmap.getWidth();
					final int height = bitmap.getHeight();
					final int[] pixels = new int[width * height];
					bitmap.getPixels( pixels, 0, width, 0, 0, width, height );
					wwUtil.runOnMainThread( new Runnable()
					{
						@Override
						public void run()
						{
							JniPictureReceived( pixels, width, height );
						}
					} );
					return;
				}
			}
		}
		wwUtil.runOnMainThread( new Runnable()
		{
			@Override
			public void run()
			{
				JniNoPicture();
			}
		} );
	}
}
