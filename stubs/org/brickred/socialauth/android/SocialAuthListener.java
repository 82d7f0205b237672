/*
 * Stand-in for the SocialAuth Android library (a sign-in service, not served here): what
 * SocialAuthAdapter tells of a request.
 */
package org.brickred.socialauth.android;

public interface SocialAuthListener<T>
{
	void onExecute(String provider, T result);

	void onError(SocialAuthError error);
}
