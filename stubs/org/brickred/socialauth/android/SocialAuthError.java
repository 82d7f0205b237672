/*
 * Stand-in for the SocialAuth Android library (a sign-in service, not served here): a failed
 * sign-in or request.
 */
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception
{
	public SocialAuthError(String message, Exception cause)
	{
		super(message, cause);
	}
}
