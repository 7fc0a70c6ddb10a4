// Stand-in for the User Messaging Platform (see UserMessagingPlatform): nothing fails, so nothing creates one.
package com.google.android.ump;

public class FormError {
}
