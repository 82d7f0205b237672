/*
 * Stand-in for the SocialAuth Android library (a sign-in service, not served here): what
 * SocialAuthAdapter tells of a sign-in.
 */
package org.brickred.socialauth.android;

import android.os.Bundle;

public interface DialogListener
{
	void onComplete(Bundle values);

	void onError(SocialAuthError error);

	void onCancel();

	void onBack();
}
