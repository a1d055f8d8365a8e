package com.quaravik.wwlibandroid;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts taking or choosing a photo for the game and takes wwActivity's photo results: a taken or
 * chosen photo goes on to the system's crop screen, and the cropped image reaches the game as pixels.
 */
public class wwPictureUtil
{
	// The request codes' values in wwActivity.
	private static final int TAKE_PHOTO_CODE = 1234566;
	private static final int CHOOSE_PHOTO_CODE = 1234567;
	private static final int CROP_PICTURE = 1234568;

	// The file that the camera writes the taken photo to.
	private static Uri m_photoUri = null;

	private wwPictureUtil() { throw new AssertionError(); }

	public static native void JniPictureReceived( int[] pixels, int width, int height );
	public static native void JniNoPicture();

	public static void TakePhoto()
	{
		wwUtil.Trace( "wwPictureUtil::TakePhoto" );
		m_photoUri = Uri.fromFile( new File( wwUtil.GetNativeActivity().getExternalCacheDir(), "photo.jpg" ) );
		Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
		intent.putExtra( MediaStore.EXTRA_OUTPUT, m_photoUri );
		StartForResult( intent, TAKE_PHOTO_CODE );
	}

	public static void ChoosePhoto()
	{
		wwUtil.Trace( "wwPictureUtil::ChoosePhoto" );
		Intent intent = new Intent( Intent.ACTION_PICK );
		intent.setType( "image/*" );
		StartForResult( intent, CHOOSE_PHOTO_CODE );
	}

	private static void StartForResult( final Intent intent, final int requestCode )
	{
		final NativeActivity activity = wwUtil.GetNativeActivity();
		activity.runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				activity.startActivityForResult( intent, requestCode );
			}
		} );
	}

	public static void onActivityResult( int requestCode, int resultCode, Intent data, wwActivity activity )
	{
		wwUtil.Trace( "wwPictureUtil::onActivityResult - requestCode:" + requestCode + " resultCode:" + resultCode );
		if ( resultCode == Activity.RESULT_OK )
		{
			if ( requestCode == TAKE_PHOTO_CODE || requestCode == CHOOSE_PHOTO_CODE )
			{
				// The camera wrote to the kept file and may return no data.
				Uri uri = ( requestCode == TAKE_PHOTO_CODE ) ? m_photoUri : ( data != null ? data.getData() : null );
				if ( uri != null )
				{
					Intent crop = new Intent( "com.android.camera.action.CROP" );
					crop.setDataAndType( uri, "image/*" );
					crop.putExtra( "return-data", true );
					activity.startActivityForResult( crop, CROP_PICTURE );
					return;
				}
			}
			else if ( requestCode == CROP_PICTURE && data != null )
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
