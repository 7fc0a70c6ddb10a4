// Stand-in for Google's User Messaging Platform (consent), which no registry serves. Consent is kept in the
// app's preferences, so it lasts across launches: it is not required here, so ads may be requested once the consent
// info is updated.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static Context application;
    private static ConsentInformation consentInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (application != context.getApplicationContext()) {
            application = context.getApplicationContext();
            consentInformation = new ConsentInformation(application);
        }
        return consentInformation;
    }

    /** No consent form is required, so none is shown and the listener hears at once that there was no error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // This stub calls the listener synchronously; the real call loads the form over the
        // network and reports afterwards.
        listener.onConsentFormDismissed(null);
    }
}
