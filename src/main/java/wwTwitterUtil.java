import com.quaravik.wwlibandroid.wwUtil;

/**
 * Hands the Twitter login outcome to the game. wwResolveTwitterLoginActivity finds this class by
 * the name "wwTwitterUtil", so it stays in the unnamed package.
 */
public class wwTwitterUtil
{
	private wwTwitterUtil() { throw new AssertionError(); }

	public static native void JniCompleteLogin( String pin );
	public static native void JniLoginFailed();

	public static void CompleteLogin( final String pin )
	{
		wwUtil.Trace( "wwTwitterUtil::CompleteLogin" );
		wwUtil.runOnMainThread( new Runnable()
		{
			@Override
			public void run()
			{
				JniCompleteLogin( pin );
			}
		} );
	}

	public static void LoginFailed()
	{
		wwUtil.Trace( "wwTwitterUtil::LoginFailed" );
		wwUtil.runOnMainThread( new Runnable()
		{
			@Override
			public void run()
			{
				JniLoginFailed();
			}
		} );
	}
}
